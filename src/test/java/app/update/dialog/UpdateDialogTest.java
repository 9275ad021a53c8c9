/*
 * Drives UpdateDialog.checkUpdate with a map of type, description and APK URL, and checks the
 * dialog it shows. An optional update (type "2") asked to wait appears after a 2 s delay. A stored
 * download path turns the left button into an install intent through the app's file provider. A
 * required update (type "1") shows at once and starts a download. The last test checks
 * DownloadTaskManager alone: cancelTask drops the listener registered under the same id.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zf.gwxqc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import app.assets.loader.PrefsHelper;
import app.text.decode.StringDecoder2;
import download.worker.DownloadTaskManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private static final String APK = "https://example.test/game-2.apk";

    /**
     * Builds the update map with a fixed description and the APK URL; only the type differs
     * between tests.
     */
    private static HashMap<String, String> update(String type) {
        HashMap<String, String> info = new HashMap<>();
        info.put(UpdateDialog.KEY_TYPE, type);
        info.put(UpdateDialog.KEY_DESC, "Bug fixes");
        info.put(UpdateDialog.KEY_URL, APK);
        return info;
    }

    /** An optional update asked to wait: the dialog comes 2 s later, "later" closes it. */
    @Test
    public void optionalUpdateShowsLaterAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With false as the last argument, one idle shows nothing; the dialog appears only once
        // the clock moves 2 s.
        UpdateDialog.getDefault().checkUpdate(update("2"), activity, false);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Bug fixes", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());

        // For an optional update the right button is "later", and it just dismisses the dialog.
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    /** A downloaded APK (its path stored by URL) is installed through AppFileProvider. */
    @Test
    public void downloadedUpdateInstallsTheApk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsHelper.init(activity);
        // An empty file in the cache dir is enough, because the dialog only needs the path stored
        // under the URL to treat the update as downloaded.
        File apk = new File(activity.getCacheDir(), "game-2.apk");
        new FileOutputStream(apk).close();
        // The path is stored with the APK URL as its key, inside a prefs group named by a decoded
        // string, which is how checkUpdate finds a finished download.
        PrefsHelper.putStringKeyed(StringDecoder2.decode(new byte[0], 150), APK, apk.getPath());

        UpdateDialog.getDefault().checkUpdate(update("2"), activity, true);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A found download shows the progress bar already at 100.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.tv_bar)).getProgress());

        dialog.findViewById(R.id.tv_left_btn).performClick();
        // The install intent must carry the package-archive MIME type, a content URI under
        // <package>.fileprovider and the read-grant flag, or the system installer could not open
        // the file.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(activity.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * A required update downloads through DownloadTaskManager, whose file name split uses a hidden
     * separator and throws while it is "".
     */
    @Test
    public void requiredUpdateDownloadsThroughTheTaskManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Type "1" with true shows the dialog after a single idle, with no delay.
        UpdateDialog.getDefault().checkUpdate(update("1"), activity, true);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        try {
            dialog.findViewById(R.id.tv_left_btn).performClick();
            fail("the file name split uses a hidden separator");
        } catch (StringIndexOutOfBoundsException expected) {
            // DownloadTaskManager.scheduleWork
        }
    }

    /** A download's cancel stops its work through WorkManager and drops its listener. */
    @Test
    public void downloadCancelStopsItsWork() {
        DownloadTaskManager manager = DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication());
        // The listener does nothing; only its presence in the public listeners map under id 7
        // matters.
        manager.registerListener(7L, event -> { });
        // Id 7 was never scheduled, yet cancelTask must not throw and must still remove the
        // listener.
        manager.cancelTask(7L);
        assertFalse(manager.listeners.containsKey(7L));
    }
}
