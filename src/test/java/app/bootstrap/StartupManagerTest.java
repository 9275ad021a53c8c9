/*
 * Checks that StartupManager.start leaves the activity in front running on one run, and finishes
 * it once a boolean flag in KvStore has been set.
 */
package app.bootstrap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.assets.loader.KvStore;
import app.core.base.support.activity.ActivityStack;
import app.sdk.launcher.SdkManager;
import app.text.decode.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {

    @Test
    public void theFirstRunKeepsTheScreensAndALaterRunClosesThem() {
        // SdkManager is created before the activity is built, so it already exists while that
        // activity starts. The assertion then confirms that ActivityStack has that activity on
        // top.
        SdkManager.shared();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityStack.getInstance().getTopActivity() == activity);

        new StartupManager().start();
        assertFalse(activity.isFinishing());

        // The key comes from StringDecoder2.decode. Setting it to true between the two runs is the
        // only change, so the second run's different outcome rests on that flag.
        KvStore.putBoolean(StringDecoder2.decode(new byte[]{}, 129), true);
        new StartupManager().start();
        assertTrue(activity.isFinishing());
    }
}
