/*
 * Robolectric tests of AddMoneyPage against the API process that WebApiStandIn starts. Each test
 * first registers a user so MyAppPrefs holds an id and a country. It then clicks the screen's
 * views and polls until toasts, view text or finishing appear. The first test follows the
 * Bangladesh path, from showing the loaded payment numbers to a payment the API accepts raising
 * the wallet balance. The second follows the India path's checks up to a submitted request.
 */
package play.team.khelaghor.ffunity.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static play.team.khelaghor.ffunity.Activity.WebApiStandIn.idleUntil;
import static play.team.khelaghor.ffunity.Activity.WebApiStandIn.register;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddMoneyPageTest {

    /**
     * Waits for registration to finish so the user is saved before AddMoneyPage is created.
     * Position 1 saves "Bangladesh", as RegistrationActivityTest checks, and these tests use
     * position 2 for the India path.
     */
    private static AddMoneyPage openAs(String username, int countryPosition) throws InterruptedException {
        RegistrationActivity registration = register(username, countryPosition);
        idleUntil(registration::isFinishing);
        return Robolectric.buildActivity(AddMoneyPage.class).setup().get();
    }

    /**
     * Only a whole-text match counts, so a field that is still empty or only partly filled never
     * passes.
     */
    private static boolean shows(TextView view, String text) {
        return text.equals(view.getText().toString());
    }

    @Test
    public void bangladeshNumbersShowAndAReceivedBkashPaymentReachesTheWallet() throws Exception {
        // The --received pair is what makes TXN100 count as 100 paid here. Each --payment pair
        // sets one number that the screen must show.
        try (WebApiStandIn api = new WebApiStandIn("--received", "TXN100=100",
                "--payment", "bkash_number=01711000001", "--payment", "nagad_number=01711000002",
                "--payment", "rocket_number=01711000003", "--payment", "gpay_number=gpay@upi",
                "--payment", "phonepe_number=phonepe@upi", "--payment", "paytm_number=paytm@upi")) {
            AddMoneyPage screen = openAs("rahim", 1);
            // A Bangladesh user gets no India panel, yet all six numbers, the India ones included,
            // are still filled in.
            assertEquals(View.GONE, screen.indiaPanel.getVisibility());
            idleUntil(() -> shows(screen.bkashNumberText, "01711000001") && shows(screen.nagadNumberText, "01711000002")
                    && shows(screen.rocketNumberText, "01711000003") && shows(screen.gpayNumberText, "gpay@upi")
                    && shows(screen.phonepeNumberText, "phonepe@upi") && shows(screen.paytmNumberText, "paytm@upi"));

            screen.bkashOption.performClick();
            assertTrue(screen.bkashOption.isChecked());
            assertEquals(View.VISIBLE, screen.bkashPanel.getVisibility());
            // copyRocketCard is expected to put 01711000001, the bkash number, on the clipboard.
            screen.copyRocketCard.performClick();
            ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("01711000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            screen.bkashTxnInput.setText("TXN999");
            // gpayCard submits here. TXN999 is not among the received transactions, so the Bengali
            // failure toast must show and the screen stays open.
            screen.gpayCard.performClick();
            idleUntil(() -> "ভুল ট্রানজেকশন নাম্বার অথবা আপনার আপনার টাকা পাঠানো সফল হইনি"
                    .equals(ShadowToast.getTextOfLatestToast()));

            screen.bkashTxnInput.setText("TXN100");
            screen.gpayCard.performClick();
            // TXN100 matches the received 100, so the screen finishes. A fresh MyWithdraw must
            // then show a balance of 100 read back from the API.
            idleUntil(screen::isFinishing);
            assertEquals("Successfully Added Your Money", ShadowToast.getTextOfLatestToast());
            MyWithdraw wallet = Robolectric.buildActivity(MyWithdraw.class).setup().get();
            idleUntil(() -> shows(wallet.balanceText, "Amount: 100"));
        }
    }

    @Test
    public void indiaRequestNeedsTheChosenMethodAndAnAmount() throws Exception {
        try (WebApiStandIn api = new WebApiStandIn()) {
            // Position 2 hides the Bangladesh panel. The API process runs with no settings because
            // no request in this test needs any.
            AddMoneyPage screen = openAs("priya", 2);
            assertEquals(View.GONE, screen.bangladeshPanel.getVisibility());
            screen.phonepeCard.performClick();
            // Clicking a submit card before choosing an option is refused first.
            assertEquals("Please select a payment method.", ShadowToast.getTextOfLatestToast());

            screen.gpayOption.performClick();
            assertEquals(View.VISIBLE, screen.gpayPanel.getVisibility());
            // Choosing gpay and then clicking paytmCard is refused as a mismatch.
            screen.paytmCard.performClick();
            assertEquals("Selected method does not match. Please select the correct payment method.",
                    ShadowToast.getTextOfLatestToast());

            screen.gpayTxnInput.setText("UPI123");
            screen.phonepeCard.performClick();
            assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
            // 99999999999 is above Integer.MAX_VALUE (2147483647), so it can't fit an int. It is
            // refused, and no progress dialog is left showing.
            screen.gpayAmountInput.setText("99999999999");
            screen.phonepeCard.performClick();
            assertEquals("Invalid amount. Please enter a valid amount.", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.progressDialog.isShowing());

            screen.gpayAmountInput.setText("250");
            screen.phonepeCard.performClick();
            // With transaction UPI123 and amount 250 set, the request goes out and the screen
            // finishes.
            idleUntil(screen::isFinishing);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request submitted successfully"));
        }
    }
}
