package com.vivo.mobilead.util.thread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A task put off on the background thread, as DownloadTask's timeout is, can be taken back before it runs. */
@RunWith(RobolectricTestRunner.class)
public class ThreadUtils2Test {

    @Test
    public void aRemovedBackgroundTaskNoLongerWaits() {
        Runnable task = () -> { };
        Handler background = ThreadUtils2.BackgroundHandlerHolder.getBackgroundHandler();
        ThreadUtils2.postBackgroundDelayed(task, 15000);
        assertTrue(background.hasCallbacks(task));
        ThreadUtils2.removeBackgroundTask(task);
        assertFalse(background.hasCallbacks(task));
    }
}
