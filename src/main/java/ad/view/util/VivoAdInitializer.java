/*
 * Initializes the ad SDK successfully at most once: init is synchronized and returns early after a
 * success, and the success time is recorded. The callback is posted to the main thread and read
 * only when the post runs.
 */
package ad.view.util;

import android.app.Application;

import com.vivo.mobilead.manager.AdManager2;

import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;

/**
 * The app's start of the vivo ad SDK: inits the SDK with the media's app id once, keeps when that
 * happened, and tells the init callback (on the main thread) when the SDK is ready.
 */
public class VivoAdInitializer {
    private static final String TAG = "VivoAdInitializer";
    private static final VivoAdInitializer instance = new VivoAdInitializer();

    /** Told when the SDK is ready. */
    public interface InitCallback2 {
        void onSuccess();
    }

    private volatile boolean initSuccess;
    private volatile long initTime;
    private InitCallback2 callback;

    public static VivoAdInitializer getInstance() {
        return instance;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** When the SDK became ready (ms since the epoch), 0 before. */
    public long getInitTime() {
        return initTime;
    }

    public void setInitCallback(InitCallback2 callback) {
        this.callback = callback;
    }

    public synchronized void init(Application application, String appId) {
        if (initSuccess) {
            return;
        }
        try {
            // A runtime exception is logged and leaves initSuccess false, so a later init call
            // tries again.
            AdManager2.getInstance().init(application, appId);
        } catch (RuntimeException e) {
            Logger.error(TAG, "init", e);
            return;
        }
        // Success comes from the SDK's own isInitialized rather than from a return without error;
        // false here also allows a retry.
        initSuccess = AdManager2.getInstance().isInitialized();
        if (initSuccess) {
            initTime = System.currentTimeMillis();
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Read when the post runs, so a callback set just after init still fires; one
                    // set later never does, and isInitSuccess is then the way to learn of it.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }
}
