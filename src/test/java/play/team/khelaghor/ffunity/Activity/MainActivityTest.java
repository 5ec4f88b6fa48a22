/*
 * Checks that each home button starts its own screen, in a fixed order, and that only the refer
 * screen receives the stored username. No network is involved, so no API process is started.
 */
package play.team.khelaghor.ffunity.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import play.team.khelaghor.ffunity.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreenAndReferGetsTheUsername() {
        // commit writes synchronously, so the name is stored before onCreate reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyAppPrefs", 0).edit()
                .putString("username", "rahim").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.addMoneyButton, R.id.withdrawButton, R.id.referButton, R.id.historyButton,
                R.id.referListButton};
        Class<?>[] screens = {AddMoneyPage.class, MyWithdraw.class, ReferandEarn.class, AllHistory.class,
                ReferList.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity hands out the oldest intent not yet read, so each click is
            // checked against its own screen.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only ReferandEarn carries the "name" extra.
            if (screens[i] == ReferandEarn.class) {
                assertEquals("rahim", started.getStringExtra("name"));
            }
        }
    }
}
