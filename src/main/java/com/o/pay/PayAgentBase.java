/*
 * Base class for a payment channel. Subclasses supply the pay type, fee file name, init and pay,
 * while this class loads the fee XML, tracks init state and handles the end of a payment.
 * initFeeInfo must run before the fee lookups, and subclasses call onInitFinish to mark the
 * channel ready and notify PaySdk. When a payment ends, onPayFinish records usage, does the
 * success bookkeeping, then reports the result to PaySdk and to any listener set with
 * setOnBasePayFinish. A successful order may schedule a DelayedConsumeTask that later checks the
 * order through SessionManager.
 */
package com.o.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import core.ui.ToastUtils;
import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import app.sdk.launcher.SdkManager;
import app.http.listener.ResponseHandler;
import app.http.model.RequestData;
import app.http.model.Response2;
import app.pay.order.DataQuotaManager;
import app.pay.order.DeviceInfoUtil;
import app.pay.order.PayRequest;
import app.pay.order.PaySdk;
import app.pay.order.SessionManager;
import app.pay.order.XmlConfigLoader;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public abstract class PayAgentBase {
    private PayFinishListener onBasePayFinish;
    public XmlConfigLoader mFeeInfo = null;
    public boolean mIsInited = false;
    private boolean mInitFinished = false;
    public DataQuotaManager mPayAgentRecord = null;

    /**
     * Registered with SessionManager by initFeeInfo; it forwards each response it receives to
     * PaySdk.bindPayCallbacks.
     */
    private volatile ResponseHandler mLaunchConsumeListener = new ResponseHandler() {
        @Override
        public void onResponse(Response2 response, RequestData requestData) {
            PaySdk.sharedInstance().bindPayCallbacks(response, requestData);
        }
    };

    public abstract int getPayType();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayRequest payRequest);

    public abstract String getFeeInfoFileName();

    public abstract int getPayAttribute();

    public void onInitFinish() {
        // Both flags are set together here; mIsInited is public and can also be set directly.
        mIsInited = true;
        mInitFinished = true;

        PaySdk.sharedInstance().notifyChannelReady(this);
    }

    public boolean initFeeInfo(Context context) {
        return initFeeInfo(context, getFeeInfoFileName());
    }

    public boolean initFeeInfo(Context context, String feeFileName) {
        // Returns false only for a null context; whatever loadConfig finds, the method otherwise
        // returns true.
        if (context == null) {
            return false;
        }

        // Registered on every call, before the fee config is loaded.
        SessionManager.getInstance().setListener(mLaunchConsumeListener);

        // A fresh loader replaces any earlier one, so calling this again reloads the file.
        mFeeInfo = new XmlConfigLoader();
        mFeeInfo.loadConfig(context, feeFileName);

        mFeeInfo.getEntryCount();
        return true;
    }

    public XmlConfigLoader getFeeInfo() {
        return mFeeInfo;
    }

    public String getFeeInfoString() {
        return mFeeInfo.getRawXml();
    }

    public boolean haveFeeItem(String itemName) {
        // Needs initFeeInfo to have run first, since mFeeInfo is not null-checked here;
        // getFeeInfoString has the same requirement.
        return mFeeInfo.findAllEntriesByName(itemName) != null;
    }

    public boolean haveFeeItem(String itemName, int size) {
        // Returns false, rather than doing a lookup, until initFeeInfo has created the loader.
        if (mFeeInfo == null) {
            return false;
        }

        return (mFeeInfo.findEntryByNameAndVersion(itemName, size) != null);
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onActivityResult(Activity activity,
                                 int requestCode, int resultCode, Intent data) {
    }

    public String getMarketPackage() {
        return "";
    }

    public void setOnBasePayFinish(PayFinishListener finishListener) {
        this.onBasePayFinish = finishListener;
    }

    public PayFinishListener getOnBasePayFinish() {
        return this.onBasePayFinish;
    }

    public void onPayFinish(PayRequest payRequest) {
        // Usage is recorded for every finished payment, successful or not, whenever a record
        // manager is set.
        if (mPayAgentRecord != null) {
            mPayAgentRecord.recordUsage(payRequest);
        }
        String nId = payRequest.getRemark();

        int payType = payRequest.getPayType();

        Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 71) + payType);
        // Error code 0 means success, and only then does the order bookkeeping run. PaySdk and
        // then the listener are told in every case, in that order.
        if (payRequest.getErrorCode() == 0) {
            processPaySuccess(nId, payType);
        }

        PaySdk.sharedInstance().dispatchPayResult(payRequest);
        if (null != onBasePayFinish) {
            onBasePayFinish.onPayFinished(payRequest);
        }
    }

    // Records the order by pay type and schedules a delayed consume check
    private void processPaySuccess(String orderId, int payType) {
        // When checkStatusCode is true, no order is recorded and nothing is scheduled.
        if (SessionManager.getInstance().checkStatusCode()) {
            return;
        }

        // Order ids are appended to one stored list for pay types 10 and 11, and to another for
        // 104, 106 and 107; other types append nothing.
        if (payType == 10 || payType == 11) {
            SessionManager.getInstance().appendToPrefs(StringDecoder.decodeString(new byte[]{}, 206), orderId);
        } else if (payType == 104 || payType == 106 || payType == 107) {
            SessionManager.getInstance().appendToPrefs(StringDecoder2.decode(new byte[]{}, 239), orderId);
        }

        // If the order is already in this list, it is removed and no consume check is scheduled.
        if (SessionManager.getInstance().prefsContains(StringDecoder.decodeString(new byte[]{}, 161), orderId)) {
            SessionManager.getInstance().removeFromPrefs(StringDecoder2.decode(new byte[]{}, 72), orderId);
            return;
        }

        if (!DeviceInfoUtil.checkEnvironment()) {
            return;
        }

        // Runs the consume check 2000 ms later, and only when checkEnvironment has passed.
        HandlerUtils.postDelayed3(new DelayedConsumeTask(this, orderId), 2000L);
    }

    public boolean isInited() {
        return mIsInited;
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    public boolean isSupportLogin() {
        return false;
    }

    public void reportUserGameInfo(String packageName, String mainRoleId, int userBalance, String mainRoleName, String level, String serverId, int vipLevel, int moneyAmount, String serverName) {
    }

    public void showText(final String text) {
        // Posts the toast to the main thread, so showText can be called from any thread.
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(SdkManager.shared().getContext(), text);
            }
        });
    }

    public interface PayFinishListener {
        void onPayFinished(PayRequest payRequest);
    }
}
