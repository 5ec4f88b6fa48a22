/*
 * Tests of RegistrationActivity: a successful sign-up saves the user in MyAppPrefs and opens home,
 * and a taken username is refused by the API. Empty fields and a missing country are refused
 * before any request goes out. Choosing a Google account fills in the email.
 */
package play.team.khelaghor.ffunity.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @Test
    public void registersSavesTheUserAndOpensHome() throws Exception {
        try (WebApiStandIn api = new WebApiStandIn()) {
            RegistrationActivity screen = WebApiStandIn.register("rahim", 1);
            WebApiStandIn.idleUntil(screen::isFinishing);
            SharedPreferences prefs = screen.getSharedPreferences("MyAppPrefs", 0);
            // The API process is fresh, so the first user gets id 1. The token is 32 characters,
            // and position 1 is saved as "Bangladesh".
            assertEquals(32, prefs.getString("token", "").length());
            assertEquals(1, prefs.getInt("user_id", -1));
            assertEquals("rahim", prefs.getString("username", null));
            assertEquals("Bangladesh", prefs.getString("country", null));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

            // The same username with another country is refused, and the screen stays open.
            RegistrationActivity again = WebApiStandIn.register("rahim", 2);
            WebApiStandIn.idleUntil(() -> "Username already taken".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(again.isFinishing());
        }
    }

    @Test
    public void anEmptyFieldOrNoCountryIsRefusedBeforeSending() {
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        screen.emailInput.setText("rahim@example.com");
        screen.passwordInput.setText("secret");
        screen.mobileInput.setText("01711000000");
        screen.countrySpinner.setSelection(1);
        // Idling lets the work posted by setSelection run before the click reads the chosen
        // country.
        shadowOf(Looper.getMainLooper()).idle();
        screen.registerButton.performClick();
        // An empty username is marked on its field, and no progress dialog opens.
        assertEquals("Username is required", screen.usernameInput.getError().toString());
        assertFalse(screen.progressDialog.isShowing());

        screen.usernameInput.setText("rahim");
        // Position 0 counts as no country chosen.
        screen.countrySpinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        screen.registerButton.performClick();
        assertEquals("Please select a country", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void theChosenGoogleAccountFillsTheEmail() {
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        screen.emailInput.performClick();
        // Tapping the email field starts the account chooser for a result.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", chooser.getAction());
        // The account name from the result is written into the email field.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "rahim@gmail.com"));
        assertEquals("rahim@gmail.com", screen.emailInput.getText().toString());
    }
}
