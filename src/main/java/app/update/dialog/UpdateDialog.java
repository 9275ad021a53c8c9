/*
 * Keeps one shared instance, and each checkUpdate replaces its update info with the latest map's
 * type and desc values. The map's url becomes a fresh UpdateConfig for each check. Showing the
 * dialog is handed to HandlerUtils.runOnMainThread as a ShowUpdateDialogTask, so checkUpdate
 * itself creates no views. Keys missing from the map come through as null values.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;

import java.util.Map;

import app.assets.loader.HandlerUtils;

/**
 * The app-update check: the update facts the native side hands over (a map) become the
 * dialog's {@link UpdateInfo} and {@link UpdateConfig}, and {@link ShowUpdateDialogTask} shows
 * the dialog on the main thread.
 */
public class UpdateDialog {
    /** The keys of the update map: the update's kind, its description and the APK's URL. */
    public static final String KEY_TYPE = "type";
    public static final String KEY_DESC = "desc";
    public static final String KEY_URL = "url";

    /**
     * Created on the first getDefault call, under the class lock.
     */
    private static UpdateDialog defaultDialog;

    private UpdateInfo updateInfo;

    public static synchronized UpdateDialog getDefault() {
        if (defaultDialog == null) {
            defaultDialog = new UpdateDialog();
        }
        return defaultDialog;
    }

    /**
     * Gives the info of the instance's most recent checkUpdate, or null before any check.
     */
    public static UpdateInfo getUpdateInfo(UpdateDialog updateDialog) {
        return updateDialog.updateInfo;
    }

    /** Shows the update dialog over the activity now (showDialog) or a little later. */
    public void checkUpdate(Map<String, String> info, Activity activity, boolean showDialog) {
        // A null map or activity ends the check before anything changes, so the previous update
        // info stays.
        if (info == null || activity == null) {
            return;
        }
        updateInfo = new UpdateInfo(info.get(KEY_TYPE), info.get(KEY_DESC));
        UpdateConfig config = new UpdateConfig(info.get(KEY_URL));
        HandlerUtils.runOnMainThread(new ShowUpdateDialogTask(this, showDialog, activity, config));
    }

    /** The dialog in the app's own update layout (found by name), when the app has one. */
    public static void showDialogFor(UpdateDialog updateDialog, Activity activity, int layoutId, UpdateConfig config, int type) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layoutId);
        // Type 1, the required update, can't be dismissed with back; any other type, including 0
        // and 2, can.
        dialog.setCancelable(type != 1);
        dialog.show();
    }

    /**
     * The update facts as the dialog reads them: getMd5() is the update's kind as a number
     * (0 none, 1 a required download, 2 an optional install), getSavePath() its description.
     */
    public static class UpdateInfo {
        private final String md5;
        private final String savePath;

        public UpdateInfo(String md5, String savePath) {
            this.md5 = md5;
            this.savePath = savePath;
        }

        public String getMd5() {
            return md5;
        }

        public String getSavePath() {
            return savePath;
        }
    }
}
