"""Stand-in for the app's web API, a PHP server of its makers that can't be had here.

It serves, on 127.0.0.1, the paths that the app calls, with the answers that its callers read, from state kept
in memory: the users who register, their wallets, the payments that it was told were received, the add money
requests and the withdrawals. Every path refuses a request without the stand-in's own API key.

    python3 stubs/webapi.py --port 18765 --key stand-in-key [--refer-status active --refer-message TEXT]
        [--payment bkash_number=01700000000 ...] [--received TXNID=AMOUNT ...]

It prints "ready" once it listens.
"""
import argparse
import json
import secrets
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAYMENT_FIELDS = ("bkash_number", "nagad_number", "rocket_number", "addmoney", "roomid", "matchjoin",
                  "gpay_number", "phonepe_number", "paytm_number")


class WebApi:
    def __init__(self, settings):
        self.settings = settings
        self.payment = {field: "" for field in PAYMENT_FIELDS}
        self.payment.update(pair.split("=", 1) for pair in settings.payment)
        self.received = {txnid: int(amount) for txnid, amount in (pair.split("=", 1) for pair in settings.received)}
        self.used_txnids = set()
        self.pending_requests = []
        self.users = {}
        self.lock = threading.Lock()

    def user(self, body):
        user = self.users.get(int(body.get("user_id", -1)))
        return user if user and user["password"] == body.get("password") else None

    def register(self, form):
        missing = [field for field in ("username", "password", "email", "phone") if not form.get(field)]
        if missing:
            return {"message": "Missing: " + ", ".join(missing)}
        if any(user["username"] == form["username"] for user in self.users.values()):
            return {"message": "Username already taken"}
        referer = next((uid for uid, user in self.users.items() if user["username"] == form.get("referedperson")), None)
        user_id = len(self.users) + 1
        self.users[user_id] = {"username": form["username"], "password": form["password"], "email": form["email"],
                               "phone": form["phone"], "deviceid": form.get("deviceid"),
                               "country": form.get("country", ""), "referer_id": referer, "balance": 0,
                               "withdrawableamount": 0, "transaction": 0}
        return {"token": secrets.token_hex(16), "user_id": user_id, "country": form.get("country", "")}

    def refer_information(self, _):
        return {"success": True, "data": [{"status": self.settings.refer_status,
                                           "refermessage": self.settings.refer_message}]}

    def payment_instruction(self, _):
        return {"success": True, "data": [self.payment]}

    def add_money_auto(self, body):
        user, txnid = self.user(body), body.get("txnid")
        if user is None:
            return {"error": "Wrong user or password"}
        if txnid not in self.received or txnid in self.used_txnids:
            return {"error": "No unused payment with this transaction ID"}
        self.used_txnids.add(txnid)
        user["balance"] += self.received[txnid]
        user["withdrawableamount"] += self.received[txnid]
        user["transaction"] += 1
        return {"success": "Added %d to the wallet" % self.received[txnid]}

    def add_money_request(self, body):
        if body.get("txnid") in self.used_txnids:
            return {"success": False, "error": "Transaction ID already used"}
        self.used_txnids.add(body.get("txnid"))
        self.pending_requests.append(body)
        return {"success": True, "message": "Your request is pending until it is checked"}

    def wallet(self, query):
        user = self.users.get(int(query.get("user_id", "-1")))
        if user is None:
            return {"message": "User not found"}
        return {"username": user["username"], "balance": user["balance"], "amountwon": 0, "bonus": 0, "kill": 0,
                "paid": 0, "totalplayed": 0, "transaction": user["transaction"],
                "withdrawableamount": user["withdrawableamount"], "referer_id": user["referer_id"]}

    def withdraw(self, body):
        user, amount = self.user(body), int(body.get("amount", 0))
        if user is None:
            return {"success": False, "error": "Wrong user or password"}
        if amount <= 0 or amount > user["withdrawableamount"]:
            return {"success": False, "error": "You can withdraw up to %d" % user["withdrawableamount"]}
        user["balance"] -= amount
        user["withdrawableamount"] -= amount
        user["transaction"] += 1
        return {"success": True, "txnid": "W" + secrets.token_hex(5).upper()}


ROUTES = {"/register.php": WebApi.register, "/referinformation.php": WebApi.refer_information,
          "/payment_instruction.php": WebApi.payment_instruction, "/addmoneyauto.php": WebApi.add_money_auto,
          "/addmoney_request.php": WebApi.add_money_request, "/get_wallet_balance.php": WebApi.wallet,
          "/request_withdraw_yes.php": WebApi.withdraw, "/indian_withdraw_yes.php": WebApi.withdraw}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def serve(self, arguments):
        url = urlparse(self.path)
        route = ROUTES.get(url.path)
        if route is None:
            return self.answer(404, {"error": "No such path"})
        if self.headers.get("API-Key") != self.server.api.settings.key:
            return self.answer(403, {"error": "Invalid API key"})
        if arguments is None:
            arguments = {name: values[0] for name, values in parse_qs(url.query).items()}
        with self.server.api.lock:
            self.answer(200, route(self.server.api, arguments))

    def do_GET(self):
        self.serve(None)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        if self.headers.get("Content-Type", "").startswith("application/json"):
            self.serve(json.loads(raw or "{}"))
        else:
            self.serve({name: values[0] for name, values in parse_qs(raw).items()})

    def log_message(self, *_):
        pass


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's web API")
    parser.add_argument("--port", type=int, required=True)
    parser.add_argument("--key", required=True)
    parser.add_argument("--refer-status", default="inactive")
    parser.add_argument("--refer-message", default="")
    parser.add_argument("--payment", action="append", default=[], metavar="FIELD=VALUE")
    parser.add_argument("--received", action="append", default=[], metavar="TXNID=AMOUNT")
    settings = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", settings.port), Handler)
    server.api = WebApi(settings)
    print("ready", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
