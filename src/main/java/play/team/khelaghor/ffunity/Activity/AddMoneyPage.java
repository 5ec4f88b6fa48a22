/*
 * Lets a user top up a wallet by paying outside the app and then sending the transaction ID to the
 * server. onCreate reads the user id, password and country from SharedPreferences and shows either
 * the Bangladesh or the India panel. It also loads the payment numbers that fill the number
 * labels. Tapping an option card sets selectedMethod and shows that method's panel, and a submit
 * card passes a fixed method name to verifyAndSubmit. For Bangladesh that leads to
 * submitAutoRequest with the transaction ID only; for India it leads to submitManualRequest with a
 * typed amount, and each request has its own response and error handlers.
 */
package play.team.khelaghor.ffunity.Activity;

import payment.InstructionLoader;
import payment.PaymentDao;
import payment.PaymentInstruction;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.limited.encryptlib.StringEncryptionUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import play.team.khelaghor.ffunity.Model.NativeUtils;
import play.team.khelaghor.ffunity.Model.PaymentDatabase;
import play.team.khelaghor.ffunity.R;

public class AddMoneyPage extends AppCompatActivity {
    public TextInputEditText gpayTxnInput,gpayAmountInput;
    public TextInputEditText phonepeTxnInput,phonepeAmountInput;
    public TextInputEditText paytmTxnInput,paytmAmountInput;
 public TextInputEditText bkashTxnInput,bkashAmountInput;
    // ---------- DATE FORMAT ----------
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat timestampFormat;
    public Calendar calendar;
    public TextView bkashNumberText,gpayNumberText,phonepeNumberText,paytmNumberText,nagadNumberText,rocketNumberText;
    public LinearLayout bangladeshPanel,indiaPanel;
    public MaterialCardView bkashOption, rocketOption,gpayOption,phonepeOption, paytmOption,nagadOption;
    public LinearLayout bkashPanel,gpayPanel,phonepePanel,paytmPanel, nagadPanel, rocketPanel;
    public CardView copyBkashCard,copyRocketCard,copyNagadCard,phonepeCard,paytmCard;
   public CardView rocketCard,nagadCard,gpayCard,phonepeCopyCard,paytmCopyCard,rocketCopyCard,gpayPaymentCard;
   /**
    * Read once in onCreate, and only "Bangladesh" or "India" (exact case) selects a flow; with any
    * other value neither panel is switched and verifyAndSubmit sends no request.
    */
   public String country;
    public TextInputEditText rocketTxnInput,rocketAmountInput;
    public TextInputEditText nagadTxnInput,nagadAmountInput;
   public ClipboardManager clipboardManager;
   public ClipData clipData;
   public Toolbar toolbar;
    public ProgressDialog progressDialog;
    public PaymentDao paymentRepository;
    public PaymentDatabase paymentDatabase;
    /**
     * Null until the user taps an option card, and set only by the listeners in
     * setupMethodSelectors; verifyAndSubmit compares it against the method name of the submit
     * button that was pressed.
     */
    public String selectedMethod = null;
    /**
     * A field initializer, so it is built when the activity object is constructed, before onCreate
     * runs; it is the endpoint used only by the Bangladesh automatic check.
     */
    public String autoRequestUrl = StringEncryptionUtil.a(NativeUtils.getWebsiteURL()) + "/addmoneyauto.php";

    public String tempText, tempValue;
    /**
     * Sent in the automatic request body; it is "" when no password is stored.
     */
    public String savedPassword;
    public RequestQueue requestQueue;
    /**
     * Needs clipboardManager, which is set in onCreate; each call replaces the whole primary clip
     * with the single plain-text item.
     */
    public final void copyToClipboard(String text) {
        clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Stays -1 when preferences hold no user_id, and is sent to the server unchanged in both
     * request types.
     */
    public int userId ;


    /**
     * Checks run in order and every early return dismisses the dialog shown first. For example,
     * the user taps the Nagad option (selectedMethod "Nagad") and then presses the Rocket submit
     * ("ROCKET"): the names differ, so the mismatch toast appears. The match ignores case, so
     * "rocket" against "ROCKET" would pass.
     */
    public final void verifyAndSubmit(String method, String typedTxn) {
        progressDialog.show();
        Log.d("PaymentMethod", "Selected Method: " + selectedMethod);
        Log.d("PaymentMethod", "Verification Method: " + method);

        if (selectedMethod == null) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please select a payment method.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!selectedMethod.equalsIgnoreCase(method)) {
            progressDialog.dismiss();
            Toast.makeText(this, "Selected method does not match. Please select the correct payment method.", Toast.LENGTH_SHORT).show();
            return;
        }
// The Bangladesh path reads no amount field and sends only the transaction ID; the amount inputs
// of that panel are never read here.
if(country.equals("Bangladesh")){

            submitAutoRequest(userId, typedTxn, method);
        }else if(country.equals("India")){
    // Stays 0 when the method is none of the three India names, so the amount check below refuses
    // it.
    int amount=0;
    try {
    if(method.equalsIgnoreCase("gpay")){
        if(gpayAmountInput.getText().toString().isEmpty()){
            progressDialog.dismiss();
            Toast.makeText(this, "Please enter amount", Toast.LENGTH_SHORT).show();
            return;
        }
         // Example: "150" becomes 150, while "12.5", "abc" or a value past the int range throws
         // NumberFormatException, which is caught below.
         amount = Integer.parseInt(gpayAmountInput.getText().toString());
    }else if(method.equalsIgnoreCase("phonepe")){
        if(phonepeAmountInput.getText().toString().isEmpty()){
            progressDialog.dismiss();
            Toast.makeText(this, "Please enter amount", Toast.LENGTH_SHORT).show();
            return;
        }
         amount = Integer.parseInt(phonepeAmountInput.getText().toString());
    }else if(method.equalsIgnoreCase("paytm")){
        if(paytmAmountInput.getText().toString().isEmpty()){
            progressDialog.dismiss();
            Toast.makeText(this, "Please enter amount", Toast.LENGTH_SHORT).show();
            return;
        }
         amount = Integer.parseInt(paytmAmountInput.getText().toString());
    }
    } catch (NumberFormatException e) {
        amount = 0; // not a whole number that fits an int: refused as invalid below
    }
    // Zero and negatives are refused; for example "-5" parses to -5 and stops here, before any
    // request is made.
    if (amount <= 0) {
        progressDialog.dismiss();
        Toast.makeText(this, "Invalid amount. Please enter a valid amount.", Toast.LENGTH_SHORT).show();
        return;
    }
    submitManualRequest(method, typedTxn, amount);
         }

    }
    /**
     * Builds the JSON body from the stored user id and password plus the typed transaction ID and
     * method name. The request is enqueued even if a put fails, in which case the body lacks the
     * later fields.
     */
    public final void submitAutoRequest(int userId, String txnid, String method) {
        JSONObject body = new JSONObject();
        try {
            body.put("user_id", userId);
            body.put("txnid", txnid);
            body.put("method", method);
            body.put("password", savedPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Volley delivers both callbacks on the main thread, so the handlers can show Toasts and
        // finish the activity directly.
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(
               com.android.volley.Request.Method.POST,
                autoRequestUrl,
                body,
                response -> handleAutoResponse(response),
                error -> handleAutoError(error)
        ) {
            // Volley calls this when sending, so the API key is added to every attempt of the
            // request.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("API-Key", StringEncryptionUtil.a(NativeUtils.getApiKey()));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Runs asynchronously, so verifyAndSubmit returns with the dialog still showing; the
        // handlers dismiss it.
        requestQueue.add(request);
    }

    /**
     * Decides by which key is present, not by its value: a reply containing "success" counts as
     * success whatever its value. A reply with neither key shows no message, but the finally block
     * still dismisses the dialog.
     */
    public final void handleAutoResponse(JSONObject response) {
        try {
            if (response.has("success")) {
                Toast.makeText(this, "Successfully Added Your Money", Toast.LENGTH_SHORT).show();
                // Closes the screen after a success so the user goes back to the previous screen.
                finish();
            } else if (response.has("error")) {

                Toast.makeText(this, "ভুল ট্রানজেকশন নাম্বার অথবা আপনার আপনার টাকা পাঠানো সফল হইনি", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows the server's raw error body when an HTTP reply came back. Failures with no
     * networkResponse, such as no connection or a timeout, show "Unknown Error".
     */
    public final void handleAutoError(VolleyError error) {
        String errMsg = "Unknown Error";
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            // Decodes the bytes with the platform default charset.
            String responseBody = new String(error.networkResponse.data);
            errMsg = responseBody;

            Log.e("VOLLEY_ERROR", "HTTP Status: " + statusCode);
            Log.e("VOLLEY_ERROR", "Response Body: " + responseBody);
        }
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
        progressDialog.dismiss();
    }

    /**
     * The View parameter gives the copy methods the shape of a click handler so they can be used
     * as listeners.
     */
    public final void copyRocketNumber(View view) {
        copyToClipboard(rocketNumberText.getText().toString());
    }

    public final void copyBkashNumber(View view) {
        copyToClipboard(bkashNumberText.getText().toString());
    }

    public final void copyNagadNumber(View view) {
        copyToClipboard(nagadNumberText.getText().toString());
    }


    /**
     * The transaction ID is trimmed before the check; an empty ID is not refused here and is sent
     * as "".
     */
    public final void submitBkash(View view) {

verifyAndSubmit("bkash", bkashTxnInput.getText().toString().trim());
   }

    public final void submitNagad(View view) {

        verifyAndSubmit("Nagad", nagadTxnInput.getText().toString().trim());
    }

    public final void submitRocket(View view) {

        verifyAndSubmit("ROCKET", rocketTxnInput.getText().toString().trim());
    }


    /**
     * Order matters: the queue and dialog are created before any listener can fire. Every view is
     * looked up before loadPaymentInstructions and the setup methods, which use those fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_add_money_page);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Verifying ....");
        // The dialog can't be dismissed by back or by an outside tap, so only the request paths
        // close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        SharedPreferences prefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);
         // Later requests send this value as user_id.
         userId = prefs.getInt("user_id", -1); // -1 is default if not found
         savedPassword = prefs.getString("password", ""); // "" is default
         // Null when absent; the country checks below call equals on it directly.
         country = prefs.getString("country", null); // null is default if not found
        bangladeshPanel = findViewById(R.id.bangladeshPanel);
        indiaPanel = findViewById(R.id.indiaPanel);
        // Only the matching panel is shown; the other panel is set to GONE.
        if(country.equals("Bangladesh")){
            bangladeshPanel.setVisibility(View.VISIBLE);
            indiaPanel.setVisibility(View.GONE);
        }else if(country.equals("India")){
            indiaPanel.setVisibility(View.VISIBLE);
            bangladeshPanel.setVisibility(View.GONE);
        }
        // The DAO must exist before loadPaymentInstructions, which both observes it and writes to
        // it.
        paymentDatabase=PaymentDatabase.getInstance(this);
        paymentRepository=paymentDatabase.paymentDao();


        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        copyRocketCard = findViewById(R.id.copyRocketCard);
        copyBkashCard = findViewById(R.id.copyBkashCard);
        copyNagadCard = findViewById(R.id.copyNagadCard);
        phonepeCopyCard = findViewById(R.id.phonepeCopyCard);
        paytmCopyCard = findViewById(R.id.paytmCopyCard);
        rocketCopyCard = findViewById(R.id.rocketCopyCard);

        bkashOption = findViewById(R.id.bkashOption);
        rocketOption = findViewById(R.id.rocketOption);
        nagadOption =  findViewById(R.id.nagadOption);

        gpayOption = findViewById(R.id.gpayOption);
        phonepeOption = findViewById(R.id.phonepeOption);
        paytmOption = findViewById(R.id.paytmOption);

        bkashPanel = findViewById(R.id.bkashPanel);
        nagadPanel = findViewById(R.id.nagadPanel);
        rocketPanel = findViewById(R.id.rocketPanel);
        gpayPanel = findViewById(R.id.gpayPanel);
        phonepePanel = findViewById(R.id.phonepePanel);
        paytmPanel = findViewById(R.id.paytmPanel);
        gpayCard = findViewById(R.id.gpayCard);
        nagadCard = findViewById(R.id.nagadCard);
        rocketCard = findViewById(R.id.rocketCard);
        phonepeCard = findViewById(R.id.phonepeCard);
        paytmCard = findViewById(R.id.paytmCard);
        gpayPaymentCard = findViewById(R.id.gpayPaymentCard);
        bkashNumberText = findViewById(R.id.bkashNumberText);
        nagadNumberText = findViewById(R.id.nagadNumberText);
        rocketNumberText = findViewById(R.id.rocketNumberText);
        gpayNumberText = findViewById(R.id.gpayNumberText);
        phonepeNumberText = findViewById(R.id.phonepeNumberText);
        paytmNumberText = findViewById(R.id.paytmNumberText);
        bkashTxnInput = findViewById(R.id.bkashTxnInput);
        bkashAmountInput = findViewById(R.id.bkashAmountInput);
        nagadTxnInput = findViewById(R.id.nagadTxnInput);
        nagadAmountInput = findViewById(R.id.nagadAmountInput);
        rocketTxnInput = findViewById(R.id.rocketTxnInput);
        rocketAmountInput = findViewById(R.id.rocketAmountInput);
        gpayTxnInput = findViewById(R.id.gpayTxnInput);
        gpayAmountInput = findViewById(R.id.gpayAmountInput);
        phonepeTxnInput = findViewById(R.id.phonepeTxnInput);
        phonepeAmountInput = findViewById(R.id.phonepeAmountInput);
        paytmTxnInput = findViewById(R.id.paytmTxnInput);
        paytmAmountInput = findViewById(R.id.paytmAmountInput);
// Load payment numbers from API
      loadPaymentInstructions();
        // Listeners are attached only after all view fields are filled.
        setupCopyListeners();
        setupSubmitListeners();
        setupMethodSelectors();


    }


    public final void submitGpay(View view) {

        verifyAndSubmit("gpay", gpayTxnInput.getText().toString().trim());
    }

    public final void submitPhonepe(View view) {

        verifyAndSubmit("phonepe", phonepeTxnInput.getText().toString().trim());
    }

    public final void submitPaytm(View view) {
        verifyAndSubmit("paytm", paytmTxnInput.getText().toString().trim());
    }

    /**
     * optBoolean gives false when "success" is missing or not a boolean, so only a true value
     * finishes the screen. optString gives "" for an absent key, so the error toast may read just
     * "Error: ".
     */
    public final void handleRequestResponse(JSONObject response) {
        // আপনার সার্ভার থেকে success ফিল্ড চেক করবেন
        boolean success = response.optBoolean("success", false);

        String message = response.optString("message");
        String error = response.optString("error");

        if (success) {
            Toast.makeText(AddMoneyPage.this,
                    "Request submitted successfully" + ": " + message,
                    Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            finish();
        } else {
            Toast.makeText(AddMoneyPage.this,
                    "Error: " + error,
                    Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }
    }

    /**
     * Used for every Volley failure of the manual request, including HTTP error replies; only the
     * exception message is shown, not the server body.
     */
    public final void handleRequestError(com.android.volley.VolleyError error) {
        Toast.makeText(AddMoneyPage.this,
                "Network error: " + error.getMessage(),
                Toast.LENGTH_LONG).show();
        progressDialog.dismiss();
    }

    public final void setupCopyListeners() {
        copyRocketCard.setOnClickListener(v -> copyBkashNumber(v));
        copyBkashCard.setOnClickListener(v -> copyNagadNumber(v));
        copyNagadCard.setOnClickListener(v -> copyRocketNumber(v));
    }

    /**
     * Each listener makes its card the only checked one among its country's three and shows only
     * its panel. The Bangladesh and India groups are separate, but they share selectedMethod, so
     * the last tap decides the method.
     */
    public final void setupMethodSelectors() {
        bkashOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMethod="bkash";
                bkashOption.setChecked(true);
                rocketOption.setChecked(false);
                nagadOption.setChecked(false);
                bkashPanel.setVisibility(View.VISIBLE);
                rocketPanel.setVisibility(View.GONE);
                nagadPanel.setVisibility(View.GONE);
            }
        });

        rocketOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMethod="ROCKET";
                rocketOption.setChecked(true);
                bkashOption.setChecked(false);
                nagadOption.setChecked(false);
                rocketPanel.setVisibility(View.VISIBLE);
                bkashPanel.setVisibility(View.GONE);
                nagadPanel.setVisibility(View.GONE);
            }
        });
        nagadOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMethod="Nagad";
                nagadOption.setChecked(true);
                rocketOption.setChecked(false);
                bkashOption.setChecked(false);
                nagadPanel.setVisibility(View.VISIBLE);
                bkashPanel.setVisibility(View.GONE);
                rocketPanel.setVisibility(View.GONE);
            }
        });

        gpayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMethod="gpay";
                gpayOption.setChecked(true);
                phonepeOption.setChecked(false);
                paytmOption.setChecked(false);
                gpayPanel.setVisibility(View.VISIBLE);
                phonepePanel.setVisibility(View.GONE);
                paytmPanel.setVisibility(View.GONE);
            }
        });
        phonepeOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMethod="phonepe";
                phonepeOption.setChecked(true);
                gpayOption.setChecked(false);
                paytmOption.setChecked(false);
                phonepePanel.setVisibility(View.VISIBLE);
                gpayPanel.setVisibility(View.GONE);
                paytmPanel.setVisibility(View.GONE);
            }
        });
        paytmOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMethod="paytm";
                paytmOption.setChecked(true);
                gpayOption.setChecked(false);
                phonepeOption.setChecked(false);
                paytmPanel.setVisibility(View.VISIBLE);
                gpayPanel.setVisibility(View.GONE);
                phonepePanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Two sources fill the labels. The network callback sets the three Bangladesh numbers directly
     * and then stores a row. The Room observer sets all six numbers whenever the stored row
     * changes, and also on first observe with any row already saved.
     */
    public final void loadPaymentInstructions() {

        InstructionLoader.load(this, new InstructionLoader.Callback() {
            @Override
            public void onError(String message) {
                // Optional: handle API error
            }

            @Override
            public void onSuccess(JSONArray data) {
                try {
                    // Only the first element is used; an empty array leaves the labels and the
                    // database untouched.
                    if (data.length() > 0) {
                        // getString throws JSONException when a key is missing, which is caught
                        // below. In that case nothing is stored, but labels set before the missing
                        // key keep their new text.
                        JSONObject obj = data.getJSONObject(0);

                        // UI update
                        bkashNumberText.setText(obj.getString("bkash_number"));
                        nagadNumberText.setText(obj.getString("nagad_number"));
                        rocketNumberText.setText(obj.getString("rocket_number"));

                        // Room entity তৈরি
                        PaymentInstruction instruction =
                                new PaymentInstruction(
                                        obj.getString("bkash_number"),
                                obj.getString("nagad_number"),
                               obj.getString("rocket_number"),
                                    obj.getString("addmoney"),
                                    obj.getString("roomid"),
                               obj.getString("matchjoin"),
                                    obj.getString("gpay_number"),
                              obj.getString("phonepe_number"),
                                    obj.getString("paytm_number")

                                );

                        // Background thread এ DB store
                        new Thread(() -> saveToDatabase(instruction)).start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Clearing before inserting keeps at most one stored row, the latest. It runs on its
            // own thread because Room refuses database queries on the main thread by default. The
            // two calls are separate, so the observer may briefly see no row, a case onChanged
            // skips.
            public final void saveToDatabase(PaymentInstruction instruction) {
                paymentRepository.clear();
                paymentRepository.insert(instruction);


            }
        });

        // Observation is tied to this activity's lifecycle, so updates stop when it is destroyed.
        paymentRepository.getApi().observe(this, new Observer<PaymentInstruction>() {
            @Override
            public void onChanged(PaymentInstruction paymentEntitiy) {
                // Null when the table is empty, for example on first launch before any successful
                // load.
                if (paymentEntitiy != null) {
                    bkashNumberText.setText(paymentEntitiy.bkashNumber);
                    nagadNumberText.setText(paymentEntitiy.nagadNumber);
                    rocketNumberText.setText(paymentEntitiy.rocketNumber);
                    gpayNumberText.setText(paymentEntitiy.gpayNumber);
                    phonepeNumberText.setText(paymentEntitiy.phonepeNumber);
                    paytmNumberText.setText(paymentEntitiy.paytmNumber);
                }
            }
        });
    }

    public final void setupSubmitListeners() {
        gpayCard.setOnClickListener(v -> submitBkash(v));
        nagadCard.setOnClickListener(v -> submitNagad(v));
        rocketCard.setOnClickListener(v -> submitRocket(v));
        phonepeCard.setOnClickListener(v -> submitGpay(v));
        paytmCard.setOnClickListener(v -> submitPhonepe(v));
        gpayPaymentCard.setOnClickListener(v -> submitPaytm(v));
    }

    /**
     * Unlike the automatic request, this body carries an amount and a fixed "AddMoney" type but no
     * password. The URL is rebuilt on each call.
     */
    public final void submitManualRequest(String method, String txnid, int amount) {


        String url = StringEncryptionUtil.a(NativeUtils.getWebsiteURL()) + "/addmoney_request.php";
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("user_id", userId);
            // Already checked to be greater than zero by verifyAndSubmit.
            requestData.put("amount", amount);  // amount already calculated
            requestData.put("txnid", txnid);
            requestData.put("method", method);
            requestData.put("type", "AddMoney");

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AddMoneyPage.this,
                    "Error creating request data",
                    Toast.LENGTH_SHORT).show();
            return;
        }


        com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                url,
                requestData,
                response -> handleRequestResponse(response),
                error -> handleRequestError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("API-Key", StringEncryptionUtil.a(NativeUtils.getApiKey()));
                return headers;
            }
        };
        // The reply goes to handleRequestResponse or handleRequestError, which dismiss the
        // progress dialog.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Stopping the queue halts its dispatcher threads, so requests still queued when the screen
     * closes are not processed and no handler runs for them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
