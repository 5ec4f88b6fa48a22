/*
 * Fetches the payment instructions with one Volley GET to the web API and reports the outcome
 * through the Callback. The API address and key come from NativeUtils and pass through
 * StringEncryptionUtil.a. The request sends the key in an API-Key header and reads a "data" array
 * from the JSON reply. Each load call builds its own request queue and stops it once that one
 * request is finished.
 */
package payment;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.limited.encryptlib.StringEncryptionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import play.team.khelaghor.ffunity.Model.NativeUtils;

/** Loads the payment numbers from the web API. */
public class InstructionLoader {

    /**
     * Each load call reaches exactly one of these two methods: onSuccess when a data array came
     * back, and onError otherwise.
     */
    public interface Callback {
        void onSuccess(JSONArray data);

        void onError(String message);
    }

    public static void load(Context context, Callback callback) {
        String url = StringEncryptionUtil.a(NativeUtils.getWebsiteURL()) + "/payment_instruction.php";
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    // optJSONArray gives null when "data" is missing or is not an array, so a
                    // reply such as {"data": {}} also goes to onError.
                    JSONArray data = response.optJSONArray("data");
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        callback.onError(response.optString("message", "No payment numbers found"));
                    }
                },
                error -> callback.onError("Network error: " + error.getMessage())
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("API-Key", StringEncryptionUtil.a(NativeUtils.getApiKey()));
                return headers;
            }
        };
        // Volley.newRequestQueue starts the queue's threads at once. Because the queue is new on
        // every call, the listener below is what stops it.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestEventListener((finished, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                queue.stop(); // this queue serves one request: release its threads once it is done
            }
        });
        // The request is added after the listener is registered, so the listener can't miss the
        // REQUEST_FINISHED event.
        queue.add(request);
    }
}
