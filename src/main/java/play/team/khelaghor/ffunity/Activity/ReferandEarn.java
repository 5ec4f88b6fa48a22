/*
 * Shows the user's promo code, fetches the current referral campaign from the server and lets the
 * user share an invitation. The name from the launching intent becomes the promo code text.
 * fetchReferInfo runs once on creation, and its reply decides whether the status message appears.
 * The share button builds plain text from string resources and from whatever the promo code view
 * shows at tap time.
 */
package play.team.khelaghor.ffunity.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.limited.encryptlib.StringEncryptionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import play.team.khelaghor.ffunity.R;
import play.team.khelaghor.ffunity.Model.NativeUtils;

public class ReferandEarn extends AppCompatActivity {

    public Button shareButton;
    public TextView statusText,promoCodeText;
    public String userName;
    public RequestQueue requestQueue;

    /**
     * Built once when the class loads. The request carries no user id, so every user receives the
     * same referral information.
     */
    public static final String referInfoUrl = StringEncryptionUtil.a(NativeUtils.getWebsiteURL()) + "/referinformation.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_refer_and_earn);
        requestQueue = Volley.newRequestQueue(this);

        statusText = findViewById(R.id.statusText);
        shareButton = findViewById(R.id.share_button);
        promoCodeText = findViewById(R.id.promoCode);

        // Taken from the launching intent's name extra; when it is non-empty, it replaces the
        // layout's promo code text.
        userName = getIntent().getStringExtra("name");

        if (!userName.isEmpty()) {
            promoCodeText.setText(userName);
        }

        // Call the HTTP request
        fetchReferInfo();

        // Reads promoCodeText at tap time, so the shared code is whatever the view shows, which is
        // the layout default if no name was given. The chooser lets the user pick the receiving
        // app.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" +
                        "Interested to play Tounarments? Want to make some cash out of it?? Try out "
                        + getApplicationContext().getResources().getString(R.string.app_name) + ", an eSports Platform. Join Daily Matches & Get Rewards.  Just Download the MatchHub Android App & Register and Prove your Skills \n\n"
                        + "Download Link: " + getApplicationContext().getResources().getString(R.string.app_link)
                        + "\nPromo Code: " +  promoCodeText.getText().toString());
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });
    }

    public final void fetchReferInfo() {
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                referInfoUrl,
                null,  // No JSON body for GET
                response -> onReferInfoResponse(response), // Handle success
                error -> onReferInfoError(error) // Handle error
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("API-Key", StringEncryptionUtil.a(NativeUtils.getApiKey()));
                return headers;
            }
        };

        // Add request to Volley queue
        requestQueue.add(request);
    }

    /**
     * Only the first element of data is used. The status line shows only when that element's
     * status equals active in any letter case; a missing status defaults to inactive and hides it.
     * For example, status ACTIVE with a refermessage shows that message. An empty data array
     * leaves the view unchanged and shows a toast, and success false shows the server's message or
     * a fallback.
     */
    public final void onReferInfoResponse(JSONObject response) {
        try {
            boolean success = response.optBoolean("success", false);
            if (success) {
                // Extract the "data" array
                JSONArray dataArray = response.optJSONArray("data");

                if (dataArray != null && dataArray.length() > 0) {
                    JSONObject item = dataArray.getJSONObject(0);

                    String status = item.optString("status", "inactive");
                    String message = item.optString("refermessage", "No message");

                    if ("active".equalsIgnoreCase(status)) {
                        statusText.setText(message);
                        statusText.setVisibility(View.VISIBLE);
                    } else {
                        statusText.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(ReferandEarn.this, "No refer information found", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ReferandEarn.this, response.optString("message", "Failed to fetch data"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ReferandEarn.this, "Error parsing response", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The error details are discarded, and the status view keeps its current state.
     */
    public final void onReferInfoError(VolleyError error) {
        Toast.makeText(ReferandEarn.this, "Error fetching refer information", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue so a pending reply is not processed after the activity is gone.
        requestQueue.stop();
    }
}
