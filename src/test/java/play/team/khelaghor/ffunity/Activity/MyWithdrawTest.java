/*
 * Robolectric tests of MyWithdraw. Each test first funds a registered user through AddMoneyPage,
 * then checks the withdrawal checks, the balance after paying out, and the endpoint used per
 * country. The first test also checks what the screen shows once the API process has stopped.
 */
package play.team.khelaghor.ffunity.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static play.team.khelaghor.ffunity.Activity.WebApiStandIn.idleUntil;
import static play.team.khelaghor.ffunity.Activity.WebApiStandIn.register;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWithdrawTest {

    private static boolean toastStartsWith(String text) {
        // getTextOfLatestToast is null before any toast, so the guard keeps polling from throwing.
        return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(text);
    }

    private static void withdraw(MyWithdraw screen, String amount) {
        screen.mobileInput.setText("01711000000");
        screen.amountInput.setText(amount);
        screen.withdrawButton.performClick();
    }

    @Test
    public void bangladeshWithdrawalWithinTheBalanceIsPaidAndTheBalanceIsKept() throws Exception {
        // The process is declared outside the try block, so try-with-resources closes it and the
        // offline check after the block runs with it stopped.
        WebApiStandIn api = new WebApiStandIn("--received", "TXN500=500");
        try (api) {
            RegistrationActivity registration = register("rahim", 1);
            idleUntil(registration::isFinishing);
            AddMoneyPage addMoney = Robolectric.buildActivity(AddMoneyPage.class).setup().get();
            addMoney.bkashOption.performClick();
            addMoney.bkashTxnInput.setText("TXN500");
            addMoney.gpayCard.performClick();
            idleUntil(addMoney::isFinishing);

            MyWithdraw screen = Robolectric.buildActivity(MyWithdraw.class).setup().get();
            // The bkash payment of TXN500 funds the wallet with 500.
            idleUntil(() -> "Amount: 500".equals(screen.balanceText.getText().toString()));
            // Refusals come in this order: no method chosen, then empty fields, then an amount
            // that won't fit an int (99999999999).
            screen.withdrawButton.performClick();
            assertEquals("Please select a payment method", ShadowToast.getTextOfLatestToast());
            screen.bkashCard.performClick();
            assertTrue(screen.bkashCard.isChecked());
            screen.withdrawButton.performClick();
            assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
            withdraw(screen, "99999999999");
            assertEquals("Invalid amount. Please enter a valid amount.", ShadowToast.getTextOfLatestToast());

            // 500 minus 200 leaves 300. The TXNID starts with W.
            withdraw(screen, "200");
            idleUntil(() -> toastStartsWith("Withdrawal successful. TXNID: W"));
            idleUntil(() -> "Amount: 300".equals(screen.balanceText.getText().toString()));
            // 1000 is above the 300 left, so the toast names the limit.
            withdraw(screen, "1000");
            idleUntil(() -> "You can withdraw up to 300".equals(ShadowToast.getTextOfLatestToast()));
        }
        // With the process stopped the fetch fails, yet "Amount: 300" must still show, so the
        // screen has to use wallet data kept on the device.
        MyWithdraw offline = Robolectric.buildActivity(MyWithdraw.class).setup().get();
        idleUntil(() -> "Error fetching wallet data".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> "Amount: 300".equals(offline.balanceText.getText().toString()));
    }

    @Test
    public void anIndiaUserWithdrawsThroughTheIndianPath() throws Exception {
        try (WebApiStandIn api = new WebApiStandIn("--received", "UPI500=500")) {
            RegistrationActivity registration = register("priya", 2);
            idleUntil(registration::isFinishing);
            // The app sends only Bangladesh payments to the automatic check: its own request funds this user.
            AddMoneyPage addMoney = Robolectric.buildActivity(AddMoneyPage.class).setup().get();
            // UPI500 is the transaction the API was started to accept as 500 for this test.
            addMoney.submitAutoRequest(addMoney.userId, "UPI500", "gpay");
            idleUntil(addMoney::isFinishing);

            MyWithdraw screen = Robolectric.buildActivity(MyWithdraw.class).setup().get();
            // An India user gets no Bangladesh layout.
            assertEquals(View.GONE, screen.bangladeshLayout.getVisibility());
            screen.gpayCard.performClick();
            withdraw(screen, "100");
            idleUntil(() -> toastStartsWith("Withdrawal successful. TXNID: W"));
            // withdrawUrl is static, so it holds the endpoint of the last withdrawal, which here
            // must be the India one.
            assertTrue(MyWithdraw.withdrawUrl.endsWith("/indian_withdraw_yes.php"));
        }
    }
}
