/*
 * Drives DownloadTask through the display states that its status codes map to, and through
 * installation. The first test applies statuses 192, 193 and 200 and then cancels with 495,
 * checking the display state, canStart and the text of an InstallButton registered as a listener.
 * The second starts an install, captures the installer intent and sends a package-added broadcast
 * that returns the task to idle. Each task is built from an AdItem2 whose appInfo supplies the
 * package name, download URL and, in the first test, a version code.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.download.DownloadTask;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.view.InstallButton;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void downloadTaskMovesThroughItsStates() throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");
        AdItem2 ad = new AdItem2(new JSONObject()
                .put("adId", "ad-1")
                .put("appInfo", new JSONObject()
                        .put("packageName", "com.example.game")
                        .put("appTitle", "Game")
                        .put("downloadUrl", "http://cdn.test/game.apk")
                        .put("versionCode", 3)));
        DownloadTask task = new DownloadTask(ad);
        InstallButton button = new InstallButton(RuntimeEnvironment.getApplication());
        // Set beforehand so the later empty-text check proves the status change overwrote the
        // button's text.
        button.setText("before");
        task.addListener(button);

        assertTrue(task.isReady());
        assertEquals(1, task.getDisplayState());

        task.updateStatus(192);
        // Idling runs any listener update queued on the main looper before the button text is
        // read; the later status checks read only the task, so they need no idle.
        ShadowLooper.idleMainLooper();
        assertEquals(3, task.getDisplayState());
        // Traced mapping: 192 gives display 3 and canStart false, 193 gives 2 and canStart true,
        // 200 gives 4.
        assertFalse(task.canStart());
        assertEquals("", button.getText().toString()); // the state text is a hidden string

        task.updateStatus(193);
        assertEquals(2, task.getDisplayState());
        assertTrue(task.canStart());

        task.updateStatus(200);
        assertEquals(4, task.getDisplayState());
        // no valid APK of version 3 is saved, so the task does not count as installed
        assertFalse(task.isInstalled(200));

        // The cancel sets display state 5 directly, with no updateStatus call before it.
        task.cancelDownloadWithStatus(495);
        assertEquals(5, task.getDisplayState());
    }

    @Test
    public void finishedDownloadGoesToTheInstallerAndEndsWhenThePackageArrives() throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");
        // This ad has no appTitle or versionCode, which is enough for the install path.
        AdItem2 ad = new AdItem2(new JSONObject()
                .put("adId", "ad-2")
                .put("appInfo", new JSONObject()
                        .put("packageName", "com.example.other")
                        .put("downloadUrl", "http://cdn.test/other.apk")));
        DownloadTask task = new DownloadTask(ad);

        // With no download run at all, startInstall moves the task to display state 6 and starts
        // an activity from the application.
        task.startInstall();
        assertEquals(6, task.getDisplayState());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The installer gets a content URI whose path ends in .apk, not a file-scheme path.
        assertEquals("content", install.getData().getScheme());
        assertTrue(install.getData().getPath().endsWith(".apk"));

        // The package in the URI matches the ad's packageName; a different package would leave the
        // task in state 6.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        ShadowLooper.idleMainLooper();
        // the install receiver sets the task back to its idle status with the app marked installed
        assertEquals(1, task.getDisplayState());
        assertTrue(task.isReady());
    }
}
