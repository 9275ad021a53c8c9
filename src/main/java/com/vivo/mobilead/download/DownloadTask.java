/*
 * Follows one ad's app download from the first start through installation, using one shared status
 * int and an installState to decide what to do next and which InstallButton listeners to relabel.
 * onStatusChanged chooses to start, pause, resume or install based on the current status, and the
 * download manager's progress and results come back through updateProgress, updateStatus and
 * finishWithStatus. Label and notification changes are posted to the main thread, while
 * DownloadManager calls run on a worker. After startInstall, either the package-receiver callback
 * or a 15-minute poll settles the result, and whichever runs first cancels the other.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.provider.FileProviderUtil;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdStateManager;
import com.vivo.mobilead.unified.base.view.InstallButton;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AppInstallUtil;
import com.vivo.mobilead.util.DeviceUtil3;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.text.decode.StringDecoder;

/**
 * 下载任务-核心管理类
 * 1. 持有 adObject 和 listeners 引用，状态变化时遍历 listeners 回调
 * 2. listeners 是 CopyOnWriteArrayList，线程安全，遍历时无需外部同步
 */
public class DownloadTask {
    /**
     * Runs on a background thread 15 s after cancelDownloadWithStatus. Each run increments
     * retryCounter, and runs that bring it to 1 through 4 restart the download. The fifth run
     * resets status, cancels, drops listeners and unregisters the receiver. restartTask does not
     * repost this task, so each run comes from a separate cancelDownloadWithStatus call.
     * cancelDownload sets the counter back to 0.
     */
    private SafeRunnable timeoutTask = new SafeRunnable() {

        @Override
        public void safelyRun() {
            if (retryCounter.incrementAndGet() <= 4) {
                restartTask();
            } else {
                // 重试耗尽，停止重试并更新 UI
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (InstallButton listener : listeners) {
                            listener.setInstallText(StringDecoder.decodeString(new byte[]{}, 121));
                        }
                        showToast(iconUrl);
                    }
                });
                // Putting status back to the default 190 makes isReady and canStart return true
                // again.
                status = 190;
                cancelDownload();
                listeners.clear();

                PackageReceiverManager.getInstance().unregister(downloadUrl);
            }

        }

    };
    /**
     * Stays null when the constructor gets null; the URL, package and title fields then stay null
     * too.
     */
    private AdItem2 adObject;
    private final CopyOnWriteArrayList<InstallButton> listeners = new CopyOnWriteArrayList<>();
    private String downloadUrl;
    private String iconUrl;
    /**
     * Set by startDownloadTask or by queryDownloadId, where -1 means no existing download was
     * found; it is 0 until then.
     */
    private long downloadId;
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    // 默认状态
    private int status = 190;
    /**
     * The four guards stop onStatusChanged from repeating the same action. updateStatus clears the
     * start, resume and pause guards, and the install guard is cleared right after startInstall
     * returns.
     */
    private final AtomicBoolean installGuard = new AtomicBoolean(false);
    private final AtomicBoolean resumeGuard = new AtomicBoolean(false);
    private final AtomicBoolean pauseGuard = new AtomicBoolean(false);
    private final AtomicBoolean startGuard = new AtomicBoolean(false);
    /**
     * 0 means no install attempted, 1 means the installer was launched (startInstall), and 2 means
     * installed (markInstalled); getDisplayState and resumeOrReset branch on it.
     */
    private int installState = 0;
    /**
     * Default 9, replaced by onStatusChanged's newMode on start or resume, and sent along with the
     * start and resume reports.
     */
    private int mode = 9;
    private int retryTimes = 1;
    private String packageName;
    private String appTitle;
    /**
     * Each report method below checks and sets its own flag, so each report goes out at most once
     * per task.
     */
    private volatile boolean startReported = false;
    private volatile boolean progressReported = false;
    private volatile boolean finishReported = false;
    private String deviceInfo;

    /**
     * A null item leaves every field at its default. Only isInstalled and finishWithStatus check
     * adObject for null.
     */
    public DownloadTask(AdItem2 adItem2) {
        if (adItem2 == null) {
            return;
        }
        adObject = adItem2;
        AdItem3 adItem3 = adItem2.getAppInfo();
        if (adItem3 != null) {
            packageName = adItem3.getPackageName();
            appTitle = adItem3.getAppTitle();
            iconUrl = adItem3.getIconUrl();
            downloadUrl = adItem3.getDownloadUrl();
        }
        deviceInfo = DeviceUtil3.getDeviceInfo();
    }

    /**
     * 15 * 60 * 1000 = 900000 ms, so the install result is polled on the main thread 15 minutes
     * after startInstall unless installReceiver removes the poll first.
     */
    private void schedulePoll() {
        Runnable pollTask = this.pollTask;

        ThreadUtils2.postMainDelayed(pollTask, 15 * 60 * 1000);
    }


    /**
     * Used by finishWithStatus with 495 when the APK does not validate. It relabels the buttons,
     * clears the notification, cancels the download, deletes the APK file and then schedules
     * timeoutTask to retry after 15 s.
     */
    public void cancelDownloadWithStatus(int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton listener : listeners) {
                    listener.setInstallText(StringDecoder.decode(new byte[]{}, 151));
                }
                DownloadNotificationManager.getInstance().cancel();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadHelper.deleteApk(downloadUrl);
        ThreadUtils2.postBackgroundDelayed(timeoutTask, 15000);
    }

    /**
     * The cancel runs on a worker and reads downloadId when it runs, not when this method is
     * called.
     */
    public void cancelDownload() {
        retryCounter.set(0);
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMainThread(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        DownloadNotificationManager.getInstance().cancel();
                    }
                });
    }


    /**
     * Builds the ContentValues from the package name, save path, a fixed value 3 and the download
     * URL, and keeps the id that DownloadManager.start returns. Any exception is swallowed, which
     * leaves downloadId unchanged.
     */
    private void startDownloadTask() {
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decodeString(new byte[]{}, 238),
                    packageName);
            values.put(StringDecoder.decode(new byte[]{}, 201),
                    StringDecoder.decodeString(new byte[]{}, 117));
            values.put(StringDecoder.decode(new byte[]{}, 71),
                    DownloadHelper.getSavePath(downloadUrl));
            values.put(StringDecoder.decodeString(new byte[]{},
                    95), 3);
            values.put(StringDecoder.decodeString(new byte[]{}, 112), downloadUrl);
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * On a worker, looks up an existing download for this package and URL. If one is found it is
     * resumed and status becomes 192 through updateStatus; otherwise a new download is started and
     * showErrorToast is posted with the icon URL.
     */
    public void startDownload() {
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadHelper.queryDownloadId(packageName, downloadUrl);
                if (downloadId != -1) {
                    resumeDownload();
                    updateStatus(192);
                } else {
                    startDownloadTask();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(iconUrl);
                        }
                    });
                }
            }
        });
    }

    public void restartTask() {
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownloadTask();
            }
        });
    }

    /**
     * Null and duplicate buttons are ignored, so a button registered twice is still updated only
     * once per change.
     */
    public void addListener(InstallButton button) {
        if (button == null) {
            return;
        }
        if (listeners.contains(button)) {
            return;
        }

        listeners.add(button);
    }


    public void removeListener(InstallButton button) {
        if (button == null) {
            return;
        }
        listeners.remove(button);
    }


    public boolean isReady() {
        return status == 190;
    }

    /**
     * True for the default 190, for any pause status and for any success status.
     */
    public boolean canStart() {
        return status == 190
                || Downloads.Impl.isStatusPause(status)
                || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * The parameter hides the field, and every caller here passes the field. The result is true
     * only when the stored APK validates against the ad's version code and the status counts as
     * success; with no ad or app info it is false.
     */
    public boolean isInstalled(int status) {
        boolean installed = false;
        if (adObject != null && adObject.getAppInfo() != null) {
            installed = DownloadHelper.isApkValid(AdManager2.getInstance().getContext(), downloadUrl,
                    adObject.getAppInfo().getVersionCode());

        }

        return installed && Downloads.Impl.isStatusSuccess(status);
    }


    /**
     * Success is checked first and then subdivided by installState, for example success with
     * installState 1 gives 6. Error is checked before pause, pause before the default 190, and 190
     * before downloading. A success status with any other installState, and any unmatched status,
     * falls through to 1.
     */
    public int getDisplayState() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installState == 2) {
                return 7;
            }
            if (installState == 1) {
                return 6;
            }
            if (installState == 0) {
                return 4;
            }
        } else {
            if (Downloads.Impl.isStatusError(status)) {
                return 5;
            }
            if (Downloads.Impl.isStatusPause(status)) {
                return 2;
            }
            if (status == 190) {
                return 1;
            }
            if (Downloads.Impl.isDownloading(status)) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * Sets status 200 and installState 1, launches the system installer, then registers the
     * package receiver for this URL and schedules the poll. An exception at any step is swallowed
     * and skips every step after it.
     */
    public void startInstall() {
        try {
            status = 200;
            String filePath = DownloadHelper.getApkPath(AdManager2.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (InstallButton listener : listeners) {
                        listener.setInstallText(StringDecoder.decode(new byte[]{}, 196));
                    }
                }
            });
            AdReportUtil.reportInstallStart(adObject);
            installState = 1;
            if (Build.VERSION.SDK_INT >= 24) {
                openFileUri(AdManager2.getInstance().getContext(), filePath);
            } else {
                openFilePath(AdManager2.getInstance().getContext(), filePath);
            }
            PackageReceiverManager.getInstance().register();


            PackageReceiverManager.getInstance().addCallback(downloadUrl, installReceiver);

            schedulePoll();
        } catch (Exception ignored) {
        }
    }

    /**
     * Fires on a package event registered under downloadUrl, and removes the pending poll so the
     * install result is handled only once.
     */
    private PackageReceiverManager.Callback installReceiver = new PackageReceiverManager.Callback() {
        @Override
        public void onReceive(Context context, Intent intent) {

            status = 190;
            ThreadUtils2.removeMainTask(pollTask);
            markInstalled();
        }
    };
    /**
     * Runs 15 minutes after startInstall. It removes any other pending copy of itself and the
     * receiver callback, then decides the result by checking whether the package is installed.
     */
    private Runnable pollTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            status = 190;
            ThreadUtils2.removeMainTask(pollTask);
            PackageReceiverManager.getInstance().removeCallback(downloadUrl);
            if (AppInstallUtil.isAppInstalled(AdManager2.getInstance().getContext(), packageName)) {
                markInstalled();
            } else {
                resetToIdle();
            }
        }
    };

    /**
     * The provider authority is the host app's package name plus a decoded suffix. The read-URI
     * grant lets the installer open the content URI, and NEW_TASK is needed because the context
     * may not be an Activity.
     */
    public void openFileUri(Context context, String filePath) {
        Uri fileUri = FileProviderUtil.getUriForFile(context,
                context.getPackageName() + StringDecoder.decode(new byte[]{}, 92),
                new File(filePath));
        String values = StringDecoder.decodeString(new byte[]{}, 254);
        Intent installIntent = new Intent(values);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String type = StringDecoder.decodeString(new byte[]{}, 182);
        installIntent.setDataAndType(fileUri, type);
        context.startActivity(installIntent);
    }

    /**
     * 268435456 is 0x10000000, the value of Intent.FLAG_ACTIVITY_NEW_TASK. The data URI is a
     * decoded prefix followed by the raw file path.
     */
    private void openFilePath(Context context, String filePath) {
        Intent intent = new Intent(StringDecoder.decodeString(new byte[]{},
                38));
        String uriString = StringDecoder.decode(new byte[]{}, 173) + filePath;
        intent.setDataAndType(Uri.parse(uriString), StringDecoder.decodeString(new byte[]{}, 117));
        intent.addFlags(268435456);
        context.startActivity(intent);
    }


    /**
     * Does nothing when the text is empty or there is no context; the decoded string goes before
     * the text here, while showToast puts it after.
     */
    public void showErrorToast(String text) {
        Context context = AdManager2.getInstance().getContext();

        if (!TextUtils.isEmpty(text) && context != null) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, 175) + text,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String text) {
        Context context = AdManager2.getInstance().getContext();

        if (!TextUtils.isEmpty(text) && context != null) {
            Toast.makeText(context, text + StringDecoder.decode(new byte[]{}, 93),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On the main thread, relabels each button whose text differs from one decoded string, so
     * buttons already showing it are left alone.
     */
    public void updateProgress(long downloadSize, long downloadTotalSize) {

        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton listener : listeners) {
                    CharSequence resource = listener.getText();
                    String result = resource.toString();
                    String values = StringDecoder.decodeString(new byte[]{}, 130);
                    if (!values.equals(result)) {
                        listener.setInstallText(StringDecoder.decode(new byte[]{}, 180));
                    }
                }
                // Avoids division by zero when the total size is unknown. For example, 3000000 of
                // 12000000 bytes gives 100 * 3000000 / 12000000 = 25 in long division, and
                // multiplying first keeps the integer percentage from truncating to 0.
                if (downloadTotalSize <= 0) {
                    return;
                }
                DownloadNotificationManager.getInstance().updateProgress(100 * downloadSize / downloadTotalSize, appTitle);

            }
        });

    }

    /**
     * Clears the start, resume and pause guards so the next onStatusChanged can act again. The
     * pause check reads the field when the runnable runs, so a later status change made before
     * then decides which label is shown.
     */
    public void updateStatus(final int status) {
        startGuard.set(false);
        resumeGuard.set(false);
        pauseGuard.set(false);
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    for (InstallButton listener : listeners) {
                        listener.setInstallText(StringDecoder.decodeString(new byte[]{}, 23));
                    }
                } else if (Downloads.Impl.isStatusPause(DownloadTask.this.status)) {
                    for (InstallButton listener : listeners) {
                        listener.setInstallText(StringDecoder.decode(new byte[]{}, 126));
                    }
                }
            }
        });
    }

    /**
     * Sets installState 2, deletes the APK on a worker, reports result 1, and detaches the
     * listeners and receiver so this task stops updating buttons afterwards.
     */
    private void markInstalled() {
        installState = 2;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton listener : listeners) {
                    listener.setInstallText(StringDecoder.decodeString(new byte[]{}, 224));
                }
            }
        });
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadHelper.deleteApk(downloadUrl);
            }
        });
        AdReportUtil.reportInstallResult(adObject, 1);
        listeners.clear();
        PackageReceiverManager.getInstance().unregister(downloadUrl);
    }

    /**
     * The install was not confirmed, so installState goes back to 0 and result 0 is reported.
     */
    private void resetToIdle() {
        installState = 0;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton listener : listeners) {
                    listener.setInstallText(StringDecoder.decode(new byte[]{}, 85));
                }
            }
        });
        AdReportUtil.reportInstallResult(adObject, 0);
        listeners.clear();
        PackageReceiverManager.getInstance().unregister(downloadUrl);
    }

    /**
     * Checks in order: success, pause, downloading, error, and otherwise start. For example, at
     * status 190 with startGuard clear it sets the guard, starts and records retryTime, and repeat
     * calls are ignored until updateStatus clears the guard. A newMode of 14 never pauses a
     * running download.
     */
    public void onStatusChanged(int newMode, int retryTime) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (!installGuard.get()) {
                installGuard.set(true);
                startInstall();
                installGuard.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!resumeGuard.get()) {
                resumeGuard.set(true);
                mode = newMode;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            if (newMode != 14 && !pauseGuard.get()) {
                pauseGuard.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (InstallButton listener : listeners) {
                        listener.setInstallText(StringDecoder.decodeString(new byte[]{}, 45));
                    }
                }
            });
        } else if (!startGuard.get()) {
            startGuard.set(true);
            mode = newMode;
            startDownload();
            retryTimes = retryTime;
        }

    }

    /**
     * If app info exists and the APK fails the version check, it cancels with 495 and returns
     * before the status is stored. Otherwise it stores the status, installs when auto-install is
     * enabled, and cancelDownload clears the notification and resets the retry counter.
     */
    public void finishWithStatus(int status) {
        if (adObject != null) {
            AdItem3 adItem3 = adObject.getAppInfo();
            if (adItem3 != null && !DownloadHelper.isApkValid(AdManager2.getInstance().getContext(), downloadUrl,
                    adItem3.getVersionCode())) {
                cancelDownloadWithStatus(495);
                return;
            }
        }

        DownloadHelper.cleanUp();
        this.status = status;
        if (AdStateManager.getInstance().isAutoInstallEnabled()) {
            startInstall();
        }
        cancelDownload();
    }

    /**
     * Skipped once the APK is valid and the status is success. The resume runs on a worker, but
     * the report is sent on the caller's thread.
     */
    public void resumeDownload() {
        if (isInstalled(status)) {
            return;
        }
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        AdReportUtil.reportResume(adObject, mode, deviceInfo);
    }

    public void pauseDownload() {
        if (isInstalled(status)) {
            return;
        }
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * A valid finished APK that was never installed is installed again. If the installer was
     * already launched, the pollTask check runs right away; when installState is 2, or when
     * installState is 0 but the APK is not valid, nothing happens.
     */
    public void resumeOrReset() {
        if (isInstalled(status) && installState == 0) {
            startInstall();
        } else if (installState == 1) {
            status = 190;
            ThreadUtils2.removeMainTask(pollTask);
            PackageReceiverManager.getInstance().removeCallback(downloadUrl);
            if (AppInstallUtil.isAppInstalled(AdManager2.getInstance().getContext(), packageName)) {
                markInstalled();
            } else {
                resetToIdle();
            }
        }
    }

    public void reportStart() {
        if (startReported) {
            return;
        }
        startReported = true;
        AdReportUtil.reportDownloadStart(adObject, mode, retryTimes, deviceInfo);
    }

    public void reportEnd() {
        if (finishReported) {
            return;
        }
        finishReported = true;
        // Reports result 1 with progress -1, while reportDownloadProgress reports result 0 with
        // the given progress.
        AdReportUtil.reportDownloadResult(adObject, 1, -1, deviceInfo);
    }

    public void reportDownloadProgress(int progress) {
        if (progressReported) {
            return;
        }
        progressReported = true;
        AdReportUtil.reportDownloadResult(adObject, 0, progress, deviceInfo);
    }

    /**
     * Stores the state, relabels every button on the main thread, and sends a status report.
     */
    public void setStatusAndNotify(int state) {
        status = state;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton listener : listeners) {
                    listener.setInstallText(StringDecoder.decode(new byte[]{}, 228));
                }
            }
        });
        AdReportUtil.reportStatus(adObject, deviceInfo);
    }

    public void release() {
    }
}
