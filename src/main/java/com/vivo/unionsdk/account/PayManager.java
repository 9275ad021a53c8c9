/*
 * Gates login and pay requests on the version code of an installed client app, read through
 * Helpers, plus optional limits read from ConfigManager. Each entry method first calls reset and
 * then does one of three things: returns true without keeping the request, hands it to
 * notifyPayStatus, or stores the activity, pay info, callback and a payType and jumps to the
 * client. dispatchPayResult later replays the stored request, either straight from onPayFinished
 * or on the next onResume once resumePending is set. reportPayFailure reports the failure instead.
 * jumpInProgress and payInProgress block repeat requests until clearFlags, reportPayFailure or
 * reset clears them.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.connect.RemoteClient;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Checks the installed client version before login and pay requests and, when the
 * client is too old, jumps to the client so the request can be retried afterwards.
 */
public class PayManager {
    /**
     * Activity the stored request is replayed on; dispatchPayResult and notifyPayStatus do nothing
     * but log while it is null.
     */
    private Activity activity;
    private final Context appContext;
    private VivoPayCallback callback;
    /**
     * Set by startPay and cleared by clearFlags or by a payType 0 failure; while set, startPay
     * returns true at once.
     */
    private boolean jumpInProgress;
    /**
     * Same guard for startPayWithInfo, cleared by clearFlags or by a payType 1 failure.
     */
    private boolean payInProgress;
    private VivoPayInfo payInfo;
    /**
     * Request kind that dispatchPayResult replays: 0 is account login, 1 is startPay, 2 is
     * startPayWithMode, and -1 means nothing is stored.
     */
    private int payType;
    private int requestCode;
    /**
     * Set only by onPayFinished when it must wait, so that onResume replays the request.
     */
    private boolean resumePending;

    public PayManager(Context context) {
        this.payType = -1;
        this.payInProgress = false;
        this.requestCode = -1;
        this.jumpInProgress = false;
        this.resumePending = false;
        // Only the application context is kept, so the manager does not hold the caller's context;
        // the activity is stored separately for each request.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Drops the stored request so that a later dispatchPayResult or reportPayFailure finds nothing
     * to act on.
     */
    private void reset() {
        this.payType = -1;
        this.payInfo = null;
        this.callback = null;
        this.requestCode = -1;
        this.activity = null;
        // The in-progress flags are cleared only when this version lookup gives zero or less; with
        // a positive version they outlive reset.
        if (Helpers.getAppVersionCode(this.appContext, StringDecoder.decodeString(new byte[]{}, 125)) <= 0) {
            clearFlags();
        }
    }

    /**
     * True only when the looked-up version is between 0 and 599 and Helpers reports a vivo device;
     * a negative value (no version found) gives false.
     */
    private boolean isLegacyVivoDevice() {
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder2.decode(new byte[]{}, 110));
        if (appVersionCode < 0) {
            return false;
        }
        return appVersionCode < 600 && Helpers.isVivoMobile();
    }

    public void clearFlags() {
        this.jumpInProgress = false;
        this.payInProgress = false;
    }

    /**
     * Returns true, leaving the manager empty, when a jump is already running or the device is
     * legacy. It also returns true when the version is below 600 but passes the checks, though the
     * flag and activity stay set. It returns false after handing off to notifyPayStatus or after
     * sending the jump command.
     */
    public boolean startPay(Activity activity, int mode) {
        String message = StringDecoder2.decode(new byte[]{}, 255) + mode + StringDecoder2.decode(new byte[]{}, 11) + activity;
        LOG.i(StringDecoder2.decode(new byte[]{}, 35), message);
        reset();
        // Cleared so that an onResume left from an earlier request does not replay this new one.
        this.resumePending = false;
        if (this.jumpInProgress || isLegacyVivoDevice()) {
            return true;
        }
        // Set before any check, so a later startPay call returns true until the flag is cleared.
        this.jumpInProgress = true;
        this.payType = 0;
        this.activity = activity;
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder.decodeString(new byte[]{}, 12));
        String configValue = ConfigManager.getInstance().getConfig(StringDecoder2.decode(new byte[]{}, 50), "");
        boolean parseBoolean = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(StringDecoder.decodeString(new byte[]{}, 146), ""));
        // Stays -1 when the config is empty or not a number. Because the version is at least 0 by
        // the last test below, that test can then never match.
        int minVersion = -1;
        if (!TextUtils.isEmpty(configValue)) {
            try {
                minVersion = Integer.parseInt(configValue);
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 27), e);
            }
        }
        // Example: on a non-vivo device with version 700, config minimum 800 and the config flag
        // true, the last test matches and the request goes to notifyPayStatus(0, true). With the
        // flag false, the same request reaches the jump command instead.
        if (appVersionCode < 0 || (mode == 0 && appVersionCode < 9) || (mode == 2 && appVersionCode < 600)
                || (!Helpers.isVivoMobile() && appVersionCode < 600)
                || (!Helpers.isVivoMobile() && appVersionCode < minVersion && parseBoolean)) {
            // Status 0 with failure reporting on: a jump to the client activity if the activity is
            // not finishing, otherwise reportPayFailure.
            notifyPayStatus(0, true);
            LOG.i(StringDecoder2.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 80));
            return false;
        } else if (appVersionCode < 600) {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 166));
            return true;
        } else {
            if (appVersionCode >= 600) {
                LOG.i(StringDecoder.decodeString(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 139));
                sendJumpCommand(activity);
            }
            return false;
        }
    }

    /**
     * Stores the activity first so that notifyPayStatus has an activity to open the client from
     * when the version is below 3370.
     */
    public boolean checkPayVersion(Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoder2.decode(new byte[]{}, 252)) < 3370) {
            notifyPayStatus(0, true);
            return false;
        }
        return true;
    }

    /**
     * Each supports method asks CommandClient whether the installed client reports one named
     * ability.
     */
    public boolean supportsQuickPay() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{}, 136));
    }

    public boolean supportsSubscribe() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decodeString(new byte[]{}, 127));
    }

    public boolean supportsWithhold() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{}, 168));
    }

    /**
     * The flag is cleared after the check, so each onPayFinished wait leads to at most one replay.
     */
    public void onResume() {
        LOG.i(StringDecoder.decodeString(new byte[]{}, 128), StringDecoder.decodeString(new byte[]{}, 112) + this.payType + StringDecoder.decodeString(new byte[]{}, 197) + this.resumePending);
        if (this.resumePending) {
            dispatchPayResult();
        }
        this.resumePending = false;
    }

    private void sendJumpCommand(Activity activity) {
        // Command id 25 is sent under the caller's package name; its handling is left to
        // CommandClient.
        JumpCommand jumpCommand = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
    }

    /**
     * Replays the stored request through UnionManager by payType and then resets. Any other
     * payType only resets.
     */
    private void dispatchPayResult() {
        LOG.i(StringDecoder.decodeString(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 22) + this.payType);
        if (this.activity == null) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 191));
            return;
        }
        int type = this.payType;
        if (type == 0) {
            UnionManager.getInstance().jumpToAccountLogin(this.activity);
        } else if (type == 1) {
            UnionManager.getInstance().startPay(this.activity, this.payInfo, this.callback);
        } else if (type == 2) {
            UnionManager.getInstance().startPayWithMode(this.activity, this.payInfo, this.callback, this.requestCode);
        }
        reset();
    }

    /**
     * Works like startPay, but guards with payInProgress and canUseLegacyPay and also keeps the
     * pay info and callback for a later replay or failure report.
     */
    public boolean startPayWithInfo(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int mode) {
        reset();
        this.resumePending = false;
        if (this.payInProgress || canUseLegacyPay(mode)) {
            return true;
        }
        this.payInProgress = true;
        this.payType = 1;
        this.activity = activity;
        this.payInfo = vivoPayInfo;
        this.callback = vivoPayCallback;
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder2.decode(new byte[]{}, 219));
        String configValue = ConfigManager.getInstance().getConfig(StringDecoder2.decode(new byte[]{}, 147), "");
        boolean parseBoolean = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(StringDecoder.decodeString(new byte[]{}, 80), ""));
        int minVersion = -1;
        if (!TextUtils.isEmpty(configValue)) {
            try {
                minVersion = Integer.parseInt(configValue);
            } catch (Exception e) {
                LOG.e(StringDecoder.decodeString(new byte[]{}, 45), StringDecoder.decodeString(new byte[]{}, 96), e);
            }
        }
        // The version checks run only when there is no pay info, or when an order number needs
        // version 1800 or more and a withhold pay needs 2110 or more. Example: an order number
        // with version 1700 skips them and goes straight to notifyPayStatus(0, true).
        if (vivoPayInfo == null || ((TextUtils.isEmpty(vivoPayInfo.getCpOrderNo()) || appVersionCode >= 1800) && (!vivoPayInfo.isWithHoldPay() || appVersionCode >= 2110))) {
            if (appVersionCode < 0 || (mode == 0 && appVersionCode < 9) || (mode == 2 && appVersionCode < 600)
                    || (!Helpers.isVivoMobile() && appVersionCode < 600)
                    || (!Helpers.isVivoMobile() && appVersionCode < minVersion && parseBoolean)) {
                notifyPayStatus(0, true);
                LOG.i(StringDecoder.decodeString(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 102));
                return false;
            } else if (appVersionCode < 600) {
                LOG.i(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 232));
                return true;
            } else {
                if (appVersionCode >= 600) {
                    LOG.i(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decodeString(new byte[]{}, 3));
                    sendJumpCommand(activity);
                }
                return false;
            }
        }
        notifyPayStatus(0, true);
        return false;
    }

    /**
     * Same as checkPayVersion with a threshold of 4200.
     */
    public boolean checkPayVersionStrict(Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoder.decodeString(new byte[]{}, 92)) < 4200) {
            notifyPayStatus(0, true);
            return false;
        }
        return true;
    }

    /**
     * Pure version check at 5320; no state is touched.
     */
    public boolean supportsAdvancedPay(Context context) {
        return Helpers.getAppVersionCode(context, StringDecoder.decodeString(new byte[]{}, 154)) >= 5320;
    }

    public boolean jumpToWebPay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int requestCode, int payMode, boolean extendedPay) {
        reset();
        this.resumePending = false;
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder2.decode(new byte[]{}, 134));
        LOG.i(StringDecoder.decodeString(new byte[]{}, 234), StringDecoder.decodeString(new byte[]{}, 199) + appVersionCode);
        boolean needJump = false;
        // A jump is needed when an order number comes with a version below 1800, when the version
        // is below 21, or on a non-vivo device below 600. Example: vivo, no order number, version
        // 1000 and extendedPay gives a jump, because 1000 is below 1500.
        if ((vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpOrderNo()) || appVersionCode >= 1800) && appVersionCode >= 21 && (appVersionCode >= 600 || Helpers.isVivoMobile())) {
            if (extendedPay && appVersionCode < 1500) {
                needJump = true;
            }
        } else {
            needJump = true;
        }
        Activity currentActivity = UnionManager.getInstance().currentActivity();
        // With no jump, or no current activity to start from, nothing is stored and the caller
        // gets true.
        if (!needJump || currentActivity == null) {
            LOG.w(StringDecoder2.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 100) + needJump + StringDecoder2.decode(new byte[]{}, 87) + currentActivity);
            return true;
        }
        this.payType = 2;
        this.activity = activity;
        this.payInfo = vivoPayInfo;
        this.callback = vivoPayCallback;
        this.requestCode = requestCode;
        // The jump is started from UnionManager's current activity rather than the activity passed
        // in; the passed activity is only stored for the replay.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder2.decode(new byte[]{}, 129), String.valueOf(26));
        hashMap.put(StringDecoder2.decode(new byte[]{}, 136), String.valueOf(true));
        String appendParams = UrlHelpers.appendParams(StringDecoder2.decode(new byte[]{}, 177), hashMap);
        Context context = this.appContext;
        JumpUtils.jumpToClientActivity(currentActivity, appendParams, context.getPackageName(), null);
        return false;
    }

    /**
     * Status 0 or 101 on a live activity opens the client activity and carries reportFailure as a
     * parameter. Any other status, or a finishing activity, settles the request here:
     * reportPayFailure if reportFailure is true, otherwise a replay.
     */
    public void notifyPayStatus(int status, boolean reportFailure) {
        if (this.activity == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 184));
            return;
        }
        boolean isFinishing = this.activity.isFinishing();
        LOG.i(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 113) + status + StringDecoder.decodeString(new byte[]{}, 251) + reportFailure + StringDecoder2.decode(new byte[]{}, 108) + this.payType + StringDecoder.decodeString(new byte[]{}, 241) + isFinishing);
        if (!isFinishing && (status == 0 || status == 101)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 63), String.valueOf(26));
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 69), String.valueOf(reportFailure));
            String appendParams = UrlHelpers.appendParams(StringDecoder.decodeString(new byte[]{}, 238), hashMap);
            Context context = this.appContext;
            JumpUtils.jumpToClientActivity(this.activity, appendParams, context.getPackageName(), null);
        } else if (reportFailure) {
            reportPayFailure();
        } else {
            dispatchPayResult();
        }
    }

    /**
     * Without waitForResume the request is settled at once, and the timestamp is saved only on
     * success. With waitForResume, a RemoteClient connector gets an immediate replay, and
     * resumePending is then set in either case.
     */
    public void onPayFinished(boolean waitForResume, boolean failed, int code) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decodeString(new byte[]{}, 203) + waitForResume + StringDecoder2.decode(new byte[]{}, 115) + failed + StringDecoder.decodeString(new byte[]{}, 213) + code);
        if (!waitForResume) {
            if (failed) {
                reportPayFailure();
            } else {
                dispatchPayResult();
            }
            if (!failed) {
                SdkSettings.getInstance(this.appContext).saveTimestamp(System.currentTimeMillis());
            }
            return;
        }
        if (UnionManager.getInstance().getConnector() instanceof RemoteClient) {
            dispatchPayResult();
        }
        this.resumePending = true;
    }

    /**
     * Login failures call onSdkStarted and clear jumpInProgress. Pay failures send -1 and an
     * OrderResultInfo built from the stored pay info to the stored callback, and type 1 also
     * clears payInProgress. Each of these types shows a short Toast (duration 0 is LENGTH_SHORT).
     */
    private void reportPayFailure() {
        int type = this.payType;
        if (type == 0) {
            UnionManager.getInstance().onSdkStarted(StringDecoder2.decode(new byte[]{}, 141));
            this.jumpInProgress = false;
            Toast.makeText(this.appContext, StringDecoder2.decode(new byte[]{}, 98), 0).show();
        } else if (type == 1) {
            UnionManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.callback);
            this.payInProgress = false;
            Toast.makeText(this.appContext, StringDecoder2.decode(new byte[]{}, 68), 0).show();
        } else if (type == 2) {
            UnionManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.callback);
            Toast.makeText(this.appContext, StringDecoder.decodeString(new byte[]{}, 17), 0).show();
        }
        reset();
    }

    /**
     * True only for mode 0 with a version from 9 to 599 on a vivo device; startPayWithInfo then
     * returns true without storing anything.
     */
    private boolean canUseLegacyPay(int mode) {
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder2.decode(new byte[]{}, 201));
        if (appVersionCode < 0) {
            return false;
        }
        if (mode == 0 && appVersionCode < 600 && appVersionCode >= 9) {
            return Helpers.isVivoMobile();
        }
        return false;
    }
}
