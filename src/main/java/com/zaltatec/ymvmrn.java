/*
 * A static bridge between native code and the PaySdk singleton. Most Java methods forward directly
 * to PaySdk, while the native methods receive order data, fee info and other values from Java.
 * NfxzRqRJQHDrsRY registers a PaySdk listener. On each order it sends the order's sign map to
 * native code and then passes the order to every listener added through addListener. On channel
 * readiness it sends fee info to native code and then fans out onChannelReady. The single
 * UpdateListener from setCallback is notified when an order map arrives and when the update
 * finishes.
 */
package com.zaltatec;

import android.content.Context;
import android.widget.Toast;

import com.o.pay.PayAgentBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.sdk.launcher.SdkManager;
import app.assets.loader.HandlerUtils;
import app.pay.order.PayRequest;
import app.pay.order.PaySdk;
import app.pay.order.SimOperatorDetector;
import app.text.decode.StringDecoder;

/**
 * Bridge between the native game code and the pay SDK.
 * Handles payment dispatch, UI state, and inter-SDK callbacks.
 */
public class ymvmrn {

    /**
     * A plain static list shared by both fan-out methods. addListener rejects null, but the field
     * is public, so the loops still skip null entries.
     */
    public static List<PaySdk.PayListener> listeners = new ArrayList<>();
    /**
     * Holds at most one listener; setCallback replaces it, and it may be null.
     */
    public static PaySdk.UpdateListener callback;

    /**
     * Only true sets the login state to 1; false leaves it unchanged.
     */
    public static void ANkMwJMyzJSngGzH(boolean flag) {
        if (flag) {
            PaySdk.sharedInstance().setLoginState(1);
        }
    }

    /**
     * 获取默认支付渠道。
     * @return the default payType
     */
    public static int BIeMmUIUsUjt() {
        return PaySdk.sharedInstance().getDefaultPayType();
    }

    public static boolean Dirj() {
        return PaySdk.sharedInstance().isExitGame();
    }

    public static void DyZuvsqItDMzXcd() {
        PaySdk.sharedInstance().showLoadingDialog();
    }

    /**
     * Posted to the main thread so it can be called from any thread. The context comes from
     * SdkManager.
     */
    public static void KCyjT(final String message) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Context context = SdkManager.shared().getContext();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static native void KqOvSX(int payType, String feeInfo);

    /**
     * 获取市场类型
     */
    public static int LtdcJhFQHcikDcONdpd() {
        return PaySdk.sharedInstance().getMarketType();
    }

    public static boolean NJhfvRmwySsZ() {
        return PaySdk.sharedInstance().openAppraise();
    }

    /**
     * 注册支付回调监听
     */
    public static void NfxzRqRJQHDrsRY() {
        // Returns without registering anything if SdkManager has no application yet. In that case
        // no order or channel events reach native code or the listeners.
        if (SdkManager.shared().getApplication() == null) {
            return;
        }

        PaySdk.sharedInstance().setPayListener(new PaySdk.PayListener() {
            @Override
            public void onOrder(PayRequest order) {
                // The native side gets the sign map first; the Java listeners get the order
                // afterwards.
                HashMap<String, String> map = PayRequest.toSignMap(order);
                QlPxSXrClI(map);
                dispatchEvent(order);
            }

            @Override
            public void onChannelReady(PayAgentBase sdk) {
                String feeInfo = sdk.getFeeInfoString();
                // Fee info goes to native code only when non-null, but the listeners are notified
                // either way.
                if (feeInfo != null)
                    KqOvSX(sdk.getPayType(), feeInfo);
                dispatchPayResult(sdk);
            }
        });
    }

    /**
     * 设置更新回调
     */
    public static void setCallback(PaySdk.UpdateListener listener) {
        callback = listener;
    }

    private static void notifyListenersPay(PayAgentBase agent) {
        if (listeners.isEmpty()) {
            return;
        }
        for (PaySdk.PayListener event : listeners) {
            if (event == null) {
                continue;
            }
            event.onChannelReady(agent);
        }
    }

    public static void dispatchPayResult(PayAgentBase sdk) {
        notifyListenersPay(sdk);
    }

    public static void OUOYNsBNbRf(final int lockType) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Always runs on the main thread, whatever thread called it.
                PaySdk.sharedInstance().resolvePayType(lockType);
            }
        });
    }

    public static void dispatchEvent(PayRequest order) {
        notifyEventListeners(order);
    }

    public static native void PsMQxOVFw();

    public static native void QlPxSXrClI(HashMap<String, String> data);

    public static void YknlzRGSjkshnLMQZrQ(HashMap<String, String> map) {
        // The update callback sees the order before PaySdk processes it.
        final PayRequest order = new PayRequest(map);

        if (callback != null) {
            callback.onUpdateOrder(order);
        }
        PaySdk.sharedInstance().processOrder(order);
    }

    /**
     * openMarket(appId)
     * @return 是否成功调用
     */
    public static boolean YqMzrkbsPPkuATj(String appId) {
        return PaySdk.sharedInstance().openMarket(appId);
    }

    public static void YvckezqKXG(int payType) {
        PaySdk.sharedInstance().setDefaultPayType(payType);
    }

    public static void YzfskjJN(String orderNo, String gameCode, int amount, String productCode, String callbackUrl, String signature, int payType, int channelType, String appCode) {
        PaySdk.sharedInstance().reportGameInfo(orderNo, gameCode, amount, productCode, callbackUrl, signature, payType, channelType, appCode);
    }

    /**
     * 获取运营商
     */
    public static int deLxOB() {
        return SimOperatorDetector.getOperatorType(SdkManager.shared().getApplication());
    }

    public static native void exuXmA(String json);

    public static void feyc(String order) {
        // Expects at least nine fields. Strings of nine characters or fewer are rejected before
        // splitting, because nine fields need at least eight separators. The -1 limit keeps
        // trailing empty fields, so an empty ninth field still counts. Fields 2, 6 and 7 must
        // parse as integers or the whole report is dropped silently. Fields beyond the ninth are
        // ignored.
        if (order == null || order.length() <= 9) {
            return;
        }
        String[] values = order.split(StringDecoder.decodeString(new byte[]{}, 128), -1);
        if (values.length < 9) {
            return;
        }
        try {
            YzfskjJN(values[0], values[1], Integer.parseInt(values[2]), values[3], values[4],
                    values[5], Integer.parseInt(values[6]), Integer.parseInt(values[7]), values[8]);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 退出游戏
     */
    public static void hZInCcSMvADMnk() {
        PaySdk.sharedInstance().openExitGame();
    }

    public static void hixyCK(int bannerVisible) {
        PaySdk.sharedInstance().updatePayType(bannerVisible);
    }

    public static void hjtPsvdh() {
        // Notifies the callback first, then sends the listeners an order carrying error code -1.
        // Native code is not called here.
        if (callback != null) {
            callback.onUpdateFinished();
        }

        PayRequest order = new PayRequest();
        order.setErrorCode(-1);
        notifyEventListeners(order);
    }

    public static void kNqCcCQNmu() {
        PaySdk.sharedInstance().clearState();
    }

    public static boolean lbhfno() {
        return PaySdk.sharedInstance().isMoreGame();
    }

    private static void notifyEventListeners(PayRequest order) {
        if (listeners.isEmpty()) {
            return;
        }
        // Listeners are called in registration order.
        for (PaySdk.PayListener event : listeners) {
            if (event == null) {
                continue;
            }
            event.onOrder(order);
        }
    }

    public static void addListener(PaySdk.PayListener event) {
        if (event == null) {
            return;
        }
        // Duplicates are not filtered, so a listener added twice is called twice per event.
        listeners.add(event);
    }

    public static native void pBcs(String packageName, int versionCode, int versionCode2, String versionName, String versionName2);

    public static native void rDpiE(String text);

    public static native void uQtqVlrh(HashMap<String, String> data);

    public static void ziokstAVtpMb() {
        PaySdk.sharedInstance().openMoreGame();
    }

}
