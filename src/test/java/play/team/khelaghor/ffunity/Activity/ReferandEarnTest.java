/*
 * Tests of ReferandEarn against the API process that WebApiStandIn starts. The screen shows the
 * name it is given as the promo code, and shows the API's referral message only when the status is
 * active. Its share button must wrap a text send, carrying the code, in a chooser.
 */
package play.team.khelaghor.ffunity.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferandEarnTest {

    private static ReferandEarn open() {
        // The "name" extra is passed the way MainActivity sends it.
        return Robolectric.buildActivity(ReferandEarn.class, new Intent().putExtra("name", "rahim")).setup().get();
    }

    @Test
    public void showsThePromoCodeAndTheActiveMessageAndSharesTheCode() throws Exception {
        try (WebApiStandIn api = new WebApiStandIn("--refer-status", "active", "--refer-message", "Earn 10 a friend")) {
            ReferandEarn screen = open();
            // The promo code is the name itself and is set without waiting for the network.
            assertEquals("rahim", screen.promoCodeText.getText().toString());
            // The message appears only after the API reply arrives on the main looper, so the test
            // polls for it.
            WebApiStandIn.idleUntil(() -> "Earn 10 a friend".equals(screen.statusText.getText().toString()));
            assertEquals(View.VISIBLE, screen.statusText.getVisibility());

            screen.shareButton.performClick();
            // The chooser wraps an ACTION_SEND intent whose text carries the code.
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Promo Code: rahim"));
        }
    }

    @Test
    public void anInactiveMessageIsHidden() throws Exception {
        try (WebApiStandIn api = new WebApiStandIn("--refer-status", "inactive", "--refer-message", "Old offer")) {
            ReferandEarn screen = open();
            // The visibility changes only after the reply, so the test polls until the inactive
            // message is GONE.
            WebApiStandIn.idleUntil(() -> screen.statusText.getVisibility() == View.GONE);
        }
    }
}
