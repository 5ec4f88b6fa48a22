/*
 * Collects sign-up details, posts them to the server and, on success, stores the session and opens
 * MainActivity. Tapping the email field opens the Google account picker, whose result fills the
 * field in onActivityResult, and the country spinner keeps selectedCountry current. The register
 * button runs validateInputs, shows a non-cancelable dialog and sends a form POST. The reply
 * handler saves the token, user id, password, country and username under the MyAppPrefs keys that
 * MyWithdraw reads, and every reply path dismisses the dialog.
 */
package play.team.khelaghor.ffunity.Activity;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.AccountPicker;
import com.limited.encryptlib.StringEncryptionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import play.team.khelaghor.ffunity.R;
import play.team.khelaghor.ffunity.Model.NativeUtils;

public class RegistrationActivity extends AppCompatActivity {

    /**
     * Lets onActivityResult recognise the account picker's result.
     */
    public static final int REQUEST_CODE_PICK_ACCOUNT = 100;
    public EditText emailInput, usernameInput, passwordInput, referralInput,mobileInput;
    public Button registerButton;
    public AppCompatSpinner countrySpinner;
    public ProgressDialog progressDialog;
    public String selectedCountry;
    /**
     * Filled from Settings.Secure.ANDROID_ID in onCreate and sent as deviceid.
     */
    public String deviceId = "";
    public RequestQueue requestQueue;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_sign_up);
        requestQueue = Volley.newRequestQueue(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), RegistrationActivity::applyWindowInsets);

        // Get Android Device ID
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Initialize ProgressDialog
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it stays until onRegisterResponse or onRegisterError
        // dismisses it.
        progressDialog.setMessage("Checking Details....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // UI Elements
        countrySpinner = findViewById(R.id.countrySpinner);
        emailInput = findViewById(R.id.emailInput);
        usernameInput = findViewById(R.id.usernameInput);
        passwordInput = findViewById(R.id.passwordInput);
        referralInput = findViewById(R.id.promoCodeInput);
        mobileInput = findViewById(R.id.mobileinput);
        registerButton = findViewById(R.id.registerButton);

        // Email Click Listener
        emailInput.setOnClickListener(this::onEmailClick);

        // Register Button Click Listener
        registerButton.setOnClickListener(this::onRegisterClick);

        // Setup Country Spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.countries, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);

        // Handle Spinner Selection
        countrySpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    selectedCountry = "";
                }
                if (position == 1) {
                    selectedCountry = "Bangladesh";
                } else if (position == 2) {
                    selectedCountry = "India";
                } else {
                    selectedCountry = "Bangladesh";
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                // An empty country makes validateInputs fail.
                selectedCountry = "";
            }
        });
    }

    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    private void onEmailClick(View v) {
        pickGoogleAccount();
    }

    /**
     * Limits the picker to accounts of type com.google. The chosen account name comes back through
     * onActivityResult with REQUEST_CODE_PICK_ACCOUNT.
     */
    private void pickGoogleAccount() {
        Intent intent = AccountPicker.newChooseAccountIntent(
                null, null, new String[]{"com.google"},
                false, null, null, null, null);
        startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
    }

    /**
     * The dialog is shown only after validation passes, so a rejected form never leaves it open.
     */
    private void onRegisterClick(View v) {
        if (validateInputs()) {
            progressDialog.show();
            submitRegistration();
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, marking and focusing that field,
     * so only one error shows at a time. The text checks do not trim, so a field of spaces passes
     * here but is sent empty after the trim in getParams. The country check fails on the prompt
     * position even when selectedCountry holds a value.
     */
    public final boolean validateInputs() {
        if (emailInput.getText().toString().isEmpty()) {
            emailInput.setError("Email is required");
            emailInput.requestFocus();
            return false;
        }
        if (usernameInput.getText().toString().isEmpty()) {
            usernameInput.setError("Username is required");
            usernameInput.requestFocus();
            return false;
        }
        if (passwordInput.getText().toString().isEmpty()) {
            passwordInput.setError("Password is required");
            passwordInput.requestFocus();
            return false;
        }
        if (mobileInput.getText().toString().isEmpty()) {
            mobileInput.setError("Mobile Number is Required");
            mobileInput.requestFocus();
            return false;
        }
        if (selectedCountry == null || selectedCountry.isEmpty() || countrySpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Please select a country", Toast.LENGTH_SHORT).show();
            countrySpinner.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Overriding getParams makes Volley send the fields form-encoded rather than as JSON. The
     * values are read from the inputs when Volley builds the body, not when this method runs.
     */
    public final void submitRegistration() {
        String url = StringEncryptionUtil.a(NativeUtils.getWebsiteURL()) + "/register.php";

        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                response -> onRegisterResponse(response),
                error -> onRegisterError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                headers.put("API-Key", StringEncryptionUtil.a(NativeUtils.getApiKey()));

                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", usernameInput.getText().toString().trim());
                params.put("password", passwordInput.getText().toString().trim());
                params.put("email", emailInput.getText().toString().trim());
                params.put("phone", mobileInput.getText().toString().trim());
                params.put("deviceid", deviceId);
                params.put("country", selectedCountry);
                // The referral code is sent only when non-empty, and unlike the other fields it is
                // not trimmed. referstatus is always "0".
                if (!referralInput.getText().toString().isEmpty()) {
                    params.put("referedperson", referralInput.getText().toString());
                }
                params.put("referstatus", "0");
                return params;
            }
        };

        requestQueue.add(request);
    }

    /**
     * A token alone is not enough: user_id must also be present, or the failure toast shows and
     * nothing is saved. Without a token, the message key is shown in preference to error. The
     * finally block dismisses the dialog on every path, including parse failures and after
     * MainActivity has been started.
     */
    public final void onRegisterResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);

            if (jsonResponse.has("token")) {
                String token = jsonResponse.getString("token");
                int userId = jsonResponse.optInt("user_id", -1);
                // Falls back to the spinner's country when the server omits one, so MyWithdraw
                // still finds a country for choosing its layout and endpoint.
                String country = jsonResponse.optString("country", selectedCountry); // fallback if not sent

                // apply writes to disk asynchronously, but the in-memory preferences update at
                // once, so MainActivity and later screens in this process read the new values
                // straight away.
                if (userId != -1) {
                    // Save token & user info
                    getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
                            .edit()
                            .putBoolean("remember_me", true)
                            .putString("token", token)
                            .putInt("user_id", userId)
                            .putString("password", passwordInput.getText().toString())
                            .putString("country", country)
                            .putString("username", usernameInput.getText().toString())
                            .apply();


                    Toast.makeText(this, "Registration Successful! Logging in...", Toast.LENGTH_SHORT).show();

                    // ✅ Now open MainActivity
                    openMainActivity();
                } else {
                    Toast.makeText(this, "Registration failed: No user ID returned", Toast.LENGTH_SHORT).show();
                }

            } else if (jsonResponse.has("message")) {
                Toast.makeText(this, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jsonResponse.has("error")) {
                Toast.makeText(this, jsonResponse.getString("error"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Unexpected response from server", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Response parsing error", Toast.LENGTH_SHORT).show();
        } finally {
            progressDialog.dismiss();
        }
    }

    /**
     * With an HTTP error status, the raw body is shown; otherwise the exception's message, or
     * "Unknown error" when it is null.
     */
    public final void onRegisterError(VolleyError error) {
        if (error.networkResponse != null) {
            String data = new String(error.networkResponse.data);
            Toast.makeText(this, "Error Response: " + data, Toast.LENGTH_SHORT).show();
        } else {
            String message = error.getMessage() != null ? error.getMessage() : "Unknown error";
            Toast.makeText(this, "Network error: " + message, Toast.LENGTH_SHORT).show();
        }
        progressDialog.dismiss();
    }

    /**
     * finish removes this screen, so Back from MainActivity does not return to the sign-up form.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Acts only on the picker's request code with RESULT_OK and non-null data. A cancelled pick or
     * a null account name leaves the field as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT && resultCode == RESULT_OK && data != null) {
            String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (email != null) {
                emailInput.setText(email);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the request queue created in onCreate when the screen is destroyed.
        requestQueue.stop();
    }
}
