/*
 * Base for the SDK's pages. It holds the host activity, the string parameters the page was opened
 * with and the host's package name, and gives no-op lifecycle callbacks that the host forwards to,
 * so a subclass overrides only the ones it needs. finish, getWindow and lockPortraitOrientation
 * act directly on the host activity.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;

import java.util.Map;

/** A screen of the SDK, shown inside the SDK's host activity (TransparentActivity) with the parameters it was opened with. */
public class BasePage {
    protected final Activity activity;
    protected final Map<String, String> params;
    protected final String packageName;

    public BasePage(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.packageName = activity.getPackageName();
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    /** True when the page took the back press itself; else the host finishes. */
    public boolean onBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy() {
    }

    public void finish() {
        activity.finish();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    /** 0 for a page that follows the game's orientation, 1 for one shown over it as a dialog. */
    public int getPageType() {
        return 0;
    }

    public void lockPortraitOrientation() {
        // Forces the whole host activity to portrait, not just this page's view.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
