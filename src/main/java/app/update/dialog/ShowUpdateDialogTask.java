/*
 * Runnable that either shows an update dialog or, when not asked to show it yet, hands off to an
 * UpdateRunnable two seconds later. The mode is an integer taken from UpdateDialog's update info.
 * Mode 0 turns SplashHelper logging on and shows nothing. Modes 1 and 2 build a dialog whose
 * buttons depend on whether a file saved earlier for the config's URL still exists. A layout found
 * by name in the host package takes precedence and is passed to UpdateDialog.showDialogFor;
 * otherwise a bundled layout is inflated and wired to the click listeners.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmetec.Analytics;
import com.zf.gwxqc.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.assets.loader.HandlerUtils;
import app.assets.loader.PrefsHelper;
import app.settings.SplashHelper;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import core.ui.DensityUtil2;

public class ShowUpdateDialogTask implements Runnable {

    public final UpdateDialog updateDialog;
    /**
     * When false, run does nothing but schedule an UpdateRunnable.
     */
    public final boolean showDialog;
    public final Activity activity;
    /**
     * Supplies the URL that keys the saved file path; its enabled flag is set below from whether
     * that file exists.
     */
    public final UpdateConfig config;

    public ShowUpdateDialogTask(UpdateDialog updateDialog, boolean showDialog, Activity activity, UpdateConfig config) {
        this.updateDialog = updateDialog;
        this.showDialog = showDialog;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        if (showDialog) {
            // A missing update info or a null value returns quietly; nothing is shown and nothing
            // is rescheduled.
            if (UpdateDialog.getUpdateInfo(updateDialog) == null || UpdateDialog.getUpdateInfo(updateDialog).getMd5() == null) {
                return;
            }
            // Integer.parseInt throws NumberFormatException for non-numeric text, and that
            // exception leaves run.
            final int type = Integer.parseInt(UpdateDialog.getUpdateInfo(updateDialog).getMd5());
            if (type == 0) {
                SplashHelper.getInstance().setLogEnabled(true);
                return;
            }

            Resources resources = activity.getResources();
            String pkgName = activity.getPackageName();
            // getIdentifier returns 0 when no resource of that name exists, so a positive id means
            // the host package supplies its own layout.
            int layoutId = resources.getIdentifier(StringDecoder2.decode(new byte[0], 125), StringDecoder2.decode(new byte[0], 161), pkgName);
            if (layoutId > 0) {
                UpdateDialog.showDialogFor(updateDialog, activity, layoutId, config, type);
            } else {
                LayoutInflater inflater = LayoutInflater.from(activity);
                LinearLayout v = (LinearLayout) inflater.inflate(R.layout.zo, null);

                ImageView appIcon = v.findViewById(R.id.xw4);
                TextView appTittle = v.findViewById(R.id.tv_tittle);
                TextView appDesc = v.findViewById(R.id.tv_desc);
                TextView updateButton = v.findViewById(R.id.tv_left_btn);
                TextView cancelButton = v.findViewById(R.id.tv_right_btn);
                ProgressBar progressBar = v.findViewById(R.id.tv_bar);

                // This local Dialog hides the updateDialog field of the same name, which is why
                // the field is reached below as this.updateDialog.
                final Dialog updateDialog = new Dialog(activity, R.style.c4p);
                updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back presses and outside touches cannot close it; only the button listeners can.
                updateDialog.setCancelable(false);
                // The 300 dp width is clamped on narrow screens: 900 px against a 720 px screen
                // becomes 720 * 9 / 10 = 648 px. With no window the unclamped width is kept.
                int dialogWidth = DensityUtil2.dpToPx(activity, 300.0f);
                if (updateDialog.getWindow() != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    updateDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    if (dialogWidth > screenWidth) {
                        dialogWidth = screenWidth * 9 / 10;
                    }
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                updateDialog.setContentView(v, layoutParams);

                appIcon.setImageDrawable(activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo()));
                appTittle.setText(StringDecoder2.decode(new byte[0], 65));

                appDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
                // The description text is the update info's getSavePath value; the scrolling
                // movement method lets long text scroll inside the view.
                appDesc.setText(UpdateDialog.getUpdateInfo(this.updateDialog).getSavePath());

                if (type == 1) {
                    String url = config.getUrl();
                    // The saved path is looked up per URL with an empty default, and the empty
                    // default counts as not yet downloaded.
                    String savePath = PrefsHelper.getStringKeyed(StringDecoder.decodeString(new byte[0], 83), url, "");
                    // A recorded path whose file was deleted also counts as not downloaded,
                    // leaving config disabled and the label chosen by the paused state.
                    if (!TextUtils.isEmpty(savePath) && new File(savePath).exists()) {
                        config.setEnabled(true);
                        updateButton.setText(StringDecoder.decodeString(new byte[0], 118));
                        // The button's tag carries the existing file's path, and the bar shows
                        // full progress.
                        updateButton.setTag(savePath);
                        progressBar.setProgress(100);
                    } else {
                        if (config.isPaused()) {
                            config.setEnabled(false);
                            updateButton.setText(StringDecoder2.decode(new byte[0], 108));
                        } else {
                            config.setEnabled(false);
                            updateButton.setText(StringDecoder2.decode(new byte[0], 164));
                        }
                    }

                    updateButton.setOnClickListener(new DownloadClickListener(this, updateButton, appTittle, progressBar, type));

                    cancelButton.setText(StringDecoder2.decode(new byte[0], 86));
                    cancelButton.setOnClickListener(new ExitClickListener(this, type));
                } else if (type == 2) {
                    String url = config.getUrl();
                    String savePath = PrefsHelper.getStringKeyed(StringDecoder2.decode(new byte[0], 150), url, "");
                    if (!TextUtils.isEmpty(savePath) && new File(savePath).exists()) {
                        progressBar.setProgress(100);
                        updateButton.setText(StringDecoder.decodeString(new byte[0], 127));
                        config.setEnabled(true);
                        updateButton.setTag(savePath);
                    } else {
                        updateButton.setText(config.isPaused() ? StringDecoder.decodeString(new byte[0], 45) : StringDecoder.decodeString(new byte[0], 249));
                        config.setEnabled(false);
                    }
                    updateButton.setOnClickListener(new InstallClickListener(this, updateDialog, updateButton, progressBar, type));
                    cancelButton.setText(StringDecoder2.decode(new byte[0], 243));
                    cancelButton.setOnClickListener(new ReportDismissListener(this, type, updateDialog));
                } else {
                    // Any other mode returns here: the built dialog is never shown and no
                    // analytics event is sent.
                    return;
                }

                // The analytics event records which mode the dialog was shown in.
                Map<String, Object> map = new HashMap<>();
                map.put(StringDecoder2.decode(new byte[0], 60), type);
                Analytics.trackEvent(StringDecoder2.decode(new byte[0], 237), map);
                updateDialog.show();
                // However the dialog is dismissed, logging is turned on, matching what mode 0 does
                // without a dialog.
                updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SplashHelper.getInstance().setLogEnabled(true);
                    }
                });
            }
        } else {
            // The UpdateRunnable wraps this task and runs 2000 ms later.
            HandlerUtils.postDelayed3(new UpdateRunnable(this), 2000L);
        }
    }
}
