/*
 * Checks only that AllHistory and ReferList start and set a layout containing the given view id.
 * No network is involved.
 */
package play.team.khelaghor.ffunity.Activity;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import play.team.khelaghor.ffunity.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void allHistoryOpensWithItsLayout() {
        AllHistory screen = Robolectric.buildActivity(AllHistory.class).setup().get();
        // findViewById returns null if onCreate set a different layout, so this catches a wrong
        // layout.
        assertNotNull(screen.findViewById(R.id.mainLayout));
    }

    @Test
    public void referListOpensWithItsLayout() {
        ReferList screen = Robolectric.buildActivity(ReferList.class).setup().get();
        assertNotNull(screen.findViewById(R.id.main));
    }
}
