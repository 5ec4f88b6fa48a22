/*
 * Lets a signed-in user request a payout of their withdrawable balance. On creation it reads the
 * user id, password and country saved in MyAppPrefs, shows that country's payment-method cards,
 * fetches the wallet from the server and also observes the locally cached wallet. Tapping a card
 * stores the chosen method string. The withdraw button validates the inputs, shows a blocking
 * progress dialog and posts the request. Every reply path dismisses that dialog, and a success
 * triggers a fresh balance fetch.
 */
package play.team.khelaghor.ffunity.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.limited.encryptlib.StringEncryptionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import database.WalletDao;
import database.WalletEntity;
import play.team.khelaghor.ffunity.R;
import play.team.khelaghor.ffunity.Model.ApiDatabase;
import play.team.khelaghor.ffunity.Model.NativeUtils;

public class MyWithdraw extends AppCompatActivity {

    public MaterialCardView bkashCard, nagadCard, rocketCard,gpayCard,paytmCard,phonpeCard;
    /**
     * Holds the exact string passed to selectPaymentMethod, or null until a card is tapped.
     * onWithdrawClick refuses to submit while it is null, and it is sent unchanged as the
     * request's method field.
     */
    public String selectedMethod = null;
    public TextView balanceText;
    public TextInputEditText mobileInput, amountInput;
    public Button withdrawButton;
    public SharedPreferences prefs;
    public ProgressDialog progressDialog;
    public WalletDao walletRepository;
    public ApiDatabase database;
    /**
     * Overwritten by every submitWithdraw call with the endpoint for the current country; it
     * starts empty and is read only within that call.
     */
    public static String withdrawUrl = "";
    public String password;
    public String country;
    public LinearLayout bangladeshLayout,indiaLayout;
    public RequestQueue requestQueue;

    /**
     * Computed once when the class loads and used as the API-Key header for withdraw posts; the
     * balance request builds the same value again on each call.
     */
    public static final String apiKey = StringEncryptionUtil.a(NativeUtils.getApiKey());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.my_withdraw);
        requestQueue = Volley.newRequestQueue(this);
        balanceText = findViewById(R.id.availableBalanceText);
        mobileInput = findViewById(R.id.mobileNumberInput);
        amountInput = findViewById(R.id.amountInput);
        withdrawButton = findViewById(R.id.withdraw);
        database = ApiDatabase.getInstance(this);
        walletRepository = database.walletDao();

        prefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);
        // This is -1 when no user id has been saved. The value is captured here and handed to both
        // the balance fetch and the click handler, so it is never reread.
        int userId = prefs.getInt("user_id", -1);
        password = prefs.getString("password","");
        country = prefs.getString("country","");
        bangladeshLayout = findViewById(R.id.bangladeshLayout);
        indiaLayout = findViewById(R.id.indiaLayout);
        // Only these two exact strings switch layouts; any other country, including the empty
        // default, leaves both layouts as the layout file sets them.
        if (country.equals("Bangladesh")) {
            bangladeshLayout.setVisibility(View.VISIBLE);
            indiaLayout.setVisibility(View.GONE);
        }
        else if (country.equals("India")) {
            indiaLayout.setVisibility(View.VISIBLE);
            bangladeshLayout.setVisibility(View.GONE);
        }
        // Initialize ProgressDialog
        progressDialog = new ProgressDialog(this);
        // Initialize cards
        bkashCard = findViewById(R.id.bkashCard);
        nagadCard = findViewById(R.id.nagadCard);
        rocketCard = findViewById(R.id.rocketCard);
        gpayCard = findViewById(R.id.gpayCard);
        phonpeCard = findViewById(R.id.phonpeCard);
        paytmCard = findViewById(R.id.paytmCard);
        // Set click listeners
        bkashCard.setOnClickListener(this::selectBkash);
        nagadCard.setOnClickListener(this::selectNagad);
        rocketCard.setOnClickListener(this::selectRocket);
        gpayCard.setOnClickListener(this::selectGpay);
        phonpeCard.setOnClickListener(this::selectPhonpe);
        paytmCard.setOnClickListener(this::selectPaytm);

        // Both the network fetch and the database observer write balanceText. The observer fires
        // again once the fetched wallet is cached, so the label shows whichever value arrives
        // last.
        fetchWalletBalance(userId);
        observeWallet();

        withdrawButton.setOnClickListener(view -> onWithdrawClick(userId, view));

    }

    public final void fetchWalletBalance(int userId) {
        String url = StringEncryptionUtil.a(NativeUtils.getWebsiteURL()) + "/get_wallet_balance.php?user_id=" + userId;

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> onBalanceResponse(userId, response),
                this::onBalanceError
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("API-Key", StringEncryptionUtil.a(NativeUtils.getApiKey()));
                return headers;
            }
        };

        requestQueue.add(request);
    }

    public final void onBalanceResponse(int userId, JSONObject response) {
        try {
            // Only the balance key is checked. If any other getInt key is missing, a JSONException
            // is thrown and the catch below shows the parsing toast without touching the cache.
            // Only referer_id is optional, falling back to -1.
            if (response.has("balance")) {
                String username = response.getString("username");
                int depositeBalance = response.getInt("balance");
                int amountWon = response.getInt("amountwon");
                int bonus = response.getInt("bonus");
                int kill = response.getInt("kill");
                int paid = response.getInt("paid");
                int totalPlayed = response.getInt("totalplayed");
                int transaction = response.getInt("transaction");
                int withdrawableAmount = response.getInt("withdrawableamount");
                int referId = response.optInt("referer_id", -1); // optional

                // Shows withdrawableamount, not the deposit balance.
                balanceText.setText("Amount: " + withdrawableAmount);

                // The entity is built on the main thread and then written on a separate thread, so
                // the database work stays off the UI thread.
                WalletEntity wallet = new WalletEntity(
                        userId,
                        username,
                        amountWon,
                        depositeBalance,
                        bonus,
                        kill,
                        paid,
                        totalPlayed,
                        transaction,
                        withdrawableAmount,
                        referId
                );

                // Cache in the local database
                new Thread(() -> cacheWallet(wallet)).start();

            } else {
                Toast.makeText(this, "No wallet data found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error parsing wallet data", Toast.LENGTH_SHORT).show();
        }
    }
    public final void onBalanceError(VolleyError error) {
        error.printStackTrace();
        Toast.makeText(this, "Error fetching wallet data", Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes before inserting, so the table holds only the latest wallet. It is called off the
     * main thread from onBalanceResponse.
     */
    public final void cacheWallet(WalletEntity wallet) {
        walletRepository.deleteAll();
        walletRepository.insert(wallet);
    }

    public final void observeWallet() {
        // Observes with this activity as lifecycle owner. A null entity, as when the table is
        // empty, leaves the label unchanged.
        walletRepository.getApi().observe(this, walletEntity -> {
            if (walletEntity != null) {
                balanceText.setText("Amount: " + walletEntity.withdrawableAmount);
            }
        });
    }

    public final void selectBkash(View view) {
        selectPaymentMethod("bKash");
    }

    private void selectNagad(View view) {
        selectPaymentMethod("Nagad");
    }

    public final void selectRocket(View view) {
        selectPaymentMethod("Rocket");
    }

    public final void selectGpay(View view) {
        selectPaymentMethod("gpay");
    }
    public final void selectPhonpe(View view) {
        selectPaymentMethod("phonpe");
    }
    public final void selectPaytm(View view) {
        selectPaymentMethod("paytm");
    }

    /**
     * Gives the matching card a border width of 8 and every other card 0, and checks only that
     * card. The match is exact and case-sensitive: selectPaymentMethod("Nagad") makes nagadCard
     * width 8 and checked, and the other five width 0 and unchecked. A string matching no card
     * clears every card but is still stored.
     */
    public final void selectPaymentMethod(String method) {
        selectedMethod = method;
        // Update UI for card selection
        bkashCard.setStrokeWidth(method.equals("bKash") ? 8 : 0);
        nagadCard.setStrokeWidth(method.equals("Nagad") ? 8 : 0);
        rocketCard.setStrokeWidth(method.equals("Rocket") ? 8 : 0);
        gpayCard.setStrokeWidth(method.equals("gpay") ? 8 : 0);
        phonpeCard.setStrokeWidth(method.equals("phonpe") ? 8 : 0);
        paytmCard.setStrokeWidth(method.equals("paytm") ? 8 : 0);

        bkashCard.setChecked(method.equals("bKash"));
        nagadCard.setChecked(method.equals("Nagad"));
        rocketCard.setChecked(method.equals("Rocket"));
        gpayCard.setChecked(method.equals("gpay"));
        phonpeCard.setChecked(method.equals("phonpe"));
        paytmCard.setChecked(method.equals("paytm"));
    }

    public final void submitWithdraw(int userId,int amount) {
        // Any country other than Bangladesh, including an empty one, uses the second endpoint.
        if (country.equals("Bangladesh")) {
            withdrawUrl = StringEncryptionUtil.a(NativeUtils.getWebsiteURL()) + "/request_withdraw_yes.php";
        }
        else {
            withdrawUrl = StringEncryptionUtil.a(NativeUtils.getWebsiteURL()) + "/indian_withdraw_yes.php";
        }

        // The number is read again here and trimmed; onWithdrawClick only checked that it was
        // non-empty.
        String mobileNumber = mobileInput.getText().toString().trim();

        // If building the body fails, no request is queued, so this path must dismiss the dialog
        // that onWithdrawClick already showed.
        JSONObject postData = new JSONObject();
        try {
            postData.put("user_id", userId);
            postData.put("mobile_number", mobileNumber);
            postData.put("amount", amount);
            postData.put("method", selectedMethod);
            postData.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error creating request data", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                withdrawUrl,
                postData,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first, so the dialog closes on every outcome, including a
                        // reply that fails to parse.
                        progressDialog.dismiss();
                        try {
                            // A missing success flag counts as failure. On success, a missing
                            // txnid throws and ends in the parsing toast, and the balance is not
                            // refreshed.
                            boolean success = response.optBoolean("success", false);
                            if (success) {
                                String transactionId = response.getString("txnid");
                                Toast.makeText(MyWithdraw.this, "Withdrawal successful. TXNID: " + transactionId, Toast.LENGTH_LONG).show();
                                fetchWalletBalance(userId);
                            } else {
                                String error = response.optString("error", "Unknown error");
                                Toast.makeText(MyWithdraw.this, error, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MyWithdraw.this, "Response parsing error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With an HTTP error status, the raw body is shown as the toast text,
                        // decoded with the platform default charset. With no response at all, as
                        // on a timeout, the generic message is shown.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            String responseBody = new String(networkResponse.data);
                            Toast.makeText(MyWithdraw.this, responseBody, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(MyWithdraw.this, "Please check your network or try agian", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("API-Key", apiKey);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Checks run in order and stop at the first failure. A method must be chosen, both fields must
     * be non-blank after trimming, and the amount must parse as an int. For example, "500" passes
     * and "12.5" or "abc" show the invalid-amount toast. "0" or "-5" parse and are submitted,
     * since no range check is made here.
     */
    public final void onWithdrawClick(int userId, View view) {

        // Validate inputs
        if (selectedMethod == null) {
            Toast.makeText(this, "Please select a payment method", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mobileInput.getText().toString().trim().isEmpty() || amountInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please fill all fields", Toast.LENGTH_SHORT).show();
            return;
        }

        int amount;
        try {
            amount = Integer.parseInt(amountInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid amount. Please enter a valid amount.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Show progress dialog
        progressDialog.setMessage("Processing Withdraw...");
        // The user cannot cancel the dialog, so it stays until one of submitWithdraw's paths
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        submitWithdraw(userId,amount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so that requests still queued are not processed after the
        // activity is gone.
        requestQueue.stop();
    }
}
