/*
 * Checks that ActivityHolder, once given an activity, launches the debug panel by starting that
 * panel's activity from the held activity, which Robolectric records as the next started intent.
 */
package ads.banner.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityHolderTest {

    @Test
    public void launchOpensTheDebugPanelOverTheHeldActivity() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The holder is a singleton, so launch starts the panel from whichever activity was set
        // last.
        ActivityHolder.getInstance().setActivity(game);

        ActivityHolder.getInstance().launch();

        assertEquals("com.quatetia.panel.DebugPanelActivity",
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
