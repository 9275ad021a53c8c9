/*
 * Runs one web-based payment at a time on a shared singleton. A start method resets per-payment
 * state, stores the caller's order and callback, builds a URL from the order's fields plus auth,
 * version and sandbox values, and opens it through AccountManager. The web side reports its
 * outcome through setPayResult, which only records it. onPayFinished then delivers the result to
 * the callback, or a default with code -1 if none arrived, reports it and resets. resumePay
 * reopens the saved URL and raises a counter, so that many later finish events are absorbed
 * without delivering. Auth info and the sandbox flag survive reset; release clears auth too.
 */
package com.vivo.unionsdk.n;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

public class PayManager {
    /**
     * Created lazily in getInstance under the class lock; every piece of payment state lives on
     * this one object, so only one payment is tracked at a time.
     */
    private static PayManager instance = null;
    private VivoPayCallback callback;
    /**
     * True from the moment the URL is built until reset runs after delivery.
     */
    private boolean paying;
    /**
     * Filled by setPayResult; if still null when the page finishes, a result with code -1 is built
     * from the order instead.
     */
    private OrderResultInfo resultInfo;
    private VivoPayInfo payInfo;
    /**
     * Not cleared by reset, so credentials set by setAuthToken or setAuthInfo carry over between
     * payments until release.
     */
    private PayAuth authInfo;
    /**
     * Also kept across reset; it chooses between two values of one URL parameter in both start
     * methods.
     */
    private boolean sandbox;
    /**
     * Kept after opening so resumePay can reopen exactly the same page.
     */
    private String payUrl;
    // 重新打开支付页后需要忽略的支付结束回调次数
    private int resumeCount;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Clears per-payment state only; callback, authInfo and sandbox are left as they are.
     */
    private void reset() {
        this.paying = false;
        resultInfo = null;
        payUrl = null;
        payInfo = null;
        resumeCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    public void release() {
        reset();
        authInfo = null;
    }

    /**
     * Sends the start event with an empty parameter array.
     */
    private void notifyPayStarted(Context context) {
        String[] params = {};
        StatReporter.reportEvent(context, app.text.decode.StringDecoder.decodeString(new byte[]{}, 71), params);
    }

    public void setAuthToken(String authToken) {
        // Replaces any earlier auth info with whatever CookieUtils parses from the token.
        authInfo = CookieUtils.parseUserInfo(authToken);
    }

    /**
     * Null input is ignored, so earlier auth stays in place. The token fills both of the first two
     * PayAuth arguments, and the order data also becomes AccountManager's login info.
     */
    public void setAuthInfo(OrderParams authData) {
        if (authData == null) {
            return;
        }

        authInfo = new PayAuth(authData.getToken(), authData.getToken(), authData.getOpenId());

        AccountManager.getInstance().setLoginInfo(authData);
    }

    public void startPay(Activity context, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Reset has to come first: a leftover resumeCount or result from an earlier payment would
        // otherwise swallow this payment's finish or deliver a stale result.
        reset();
        this.callback = callback;
        this.payInfo = payInfo;
        StatReporter.reportPayOrder(context, payInfo);

        Map<String, String> params = payInfo.toMapParams();

        params.put(app.text.decode.StringDecoder2.decode(new byte[]{}, 156), app.text.decode.StringDecoder2.decode(new byte[]{}, 25));
        String orderAmount = payInfo.getOrderAmount();
        params.put(app.text.decode.StringDecoder.decodeString(new byte[]{}, 127), orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(app.text.decode.StringDecoder2.decode(new byte[]{}, 176), productDesc);
        params.put(app.text.decode.StringDecoder.decodeString(new byte[]{}, 70), app.text.decode.StringDecoder2.decode(new byte[]{}, 19));

        // TextUtils.isEmpty is true for both null and "", and either case selects the first of the
        // two fixed entries.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(app.text.decode.StringDecoder.decodeString(new byte[]{}, 95), app.text.decode.StringDecoder2.decode(new byte[]{}, 211));
        } else {
            params.put(app.text.decode.StringDecoder2.decode(new byte[]{}, 115), app.text.decode.StringDecoder2.decode(new byte[]{}, 96));
        }
        // Puts made after toMapParams overwrite any entry with the same key that the order already
        // produced.
        addAuthParams(params);

        String packageVersion = Helpers.formatPackageVersion(context);
        params.put(app.text.decode.StringDecoder.decodeString(new byte[]{}, 133), packageVersion);
        params.put(app.text.decode.StringDecoder2.decode(new byte[]{}, 150), app.text.decode.StringDecoder.decodeString(new byte[]{}, 144));
        params.put(app.text.decode.StringDecoder2.decode(new byte[]{}, 154), sandbox ? app.text.decode.StringDecoder2.decode(new byte[]{}, 200) : app.text.decode.StringDecoder.decodeString(new byte[]{}, 122));

        // 额外参数里会有一些参数透传下来
        Map<String, String> extra = payInfo.getExtraMap();
        // An entry from the order's extra map is copied into the URL parameters only when the
        // checked key is present.
        if (extra != null && extra.containsKey(app.text.decode.StringDecoder.decodeString(new byte[]{}, 129))) {
            String urlPath = extra.get(app.text.decode.StringDecoder2.decode(new byte[]{}, 127));
            params.put(app.text.decode.StringDecoder.decodeString(new byte[]{}, 72), urlPath);
        }

        payUrl = UrlHelpers.appendParams(app.text.decode.StringDecoder.decodeString(new byte[]{}, 41), params);
        // Set only once the URL exists, so an exception while building the parameters leaves
        // paying false.
        paying = true;

        // Mode 1 is used here, in startPayWithMode and in resumePay alike.
        AccountManager.getInstance().openWebUrl(context, payUrl, 1);

        notifyPayStarted(context.getApplicationContext());
    }

    /**
     * A null map is ignored, and with no auth info nothing is added, so the URL goes out without
     * credentials.
     */
    private void addAuthParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        if (authInfo != null) {
            String accessToken = authInfo.getAccessToken();
            params.put(app.text.decode.StringDecoder.decodeString(new byte[]{}, 164), accessToken);
            String openId = authInfo.getOpenId();
            params.put(app.text.decode.StringDecoder2.decode(new byte[]{}, 217), openId);
            String openName = authInfo.getUserName();
            params.put(app.text.decode.StringDecoder2.decode(new byte[]{}, 189), openName);
        }
    }

    /**
     * Same flow as startPay, but it also adds the mode as its decimal string (mode 2 adds "2") and
     * copies nothing from the extra map.
     */
    public void startPayWithMode(Activity context, VivoPayInfo payInfo, VivoPayCallback callback, int mode) {
        reset();
        this.callback = callback;
        this.payInfo = payInfo;
        StatReporter.reportPayOrder(context, payInfo);

        Map<String, String> params = payInfo.toMapParams();

        params.put(app.text.decode.StringDecoder.decodeString(new byte[]{}, 35), app.text.decode.StringDecoder.decodeString(new byte[]{}, 105));
        String modeStr = String.valueOf(mode);
        params.put(app.text.decode.StringDecoder.decodeString(new byte[]{}, 117), modeStr);
        String orderAmount = payInfo.getOrderAmount();
        params.put(app.text.decode.StringDecoder2.decode(new byte[]{}, 157), orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(app.text.decode.StringDecoder.decodeString(new byte[]{}, 40), productDesc);
        params.put(app.text.decode.StringDecoder2.decode(new byte[]{}, 119), app.text.decode.StringDecoder2.decode(new byte[]{}, 87));

        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(app.text.decode.StringDecoder.decodeString(new byte[]{}, 82), app.text.decode.StringDecoder.decodeString(new byte[]{}, 223));
        } else {
            params.put(app.text.decode.StringDecoder.decodeString(new byte[]{}, 40), app.text.decode.StringDecoder.decodeString(new byte[]{}, 175));
        }
        addAuthParams(params);

        String packageVersion = Helpers.formatPackageVersion(context);
        params.put(app.text.decode.StringDecoder2.decode(new byte[]{}, 35), packageVersion);
        params.put(app.text.decode.StringDecoder2.decode(new byte[]{}, 69), app.text.decode.StringDecoder2.decode(new byte[]{}, 21));
        params.put(app.text.decode.StringDecoder2.decode(new byte[]{}, 251), sandbox ? app.text.decode.StringDecoder2.decode(new byte[]{}, 21) : app.text.decode.StringDecoder2.decode(new byte[]{}, 189));

        payUrl = UrlHelpers.appendParams(app.text.decode.StringDecoder2.decode(new byte[]{}, 213), params);
        paying = true;

        AccountManager.getInstance().openWebUrl(context, payUrl, 1);

        notifyPayStarted(context.getApplicationContext());
    }

    /**
     * Does nothing unless a payment still has its URL and order. Each call adds one to
     * resumeCount; after two resumes, for example, the first two finish events are absorbed and
     * the third delivers the result.
     */
    public void resumePay(Activity context) {
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            resumeCount++;
            AccountManager.getInstance().openWebUrl(context, payUrl, 1);
        }
    }

    /**
     * Only records the outcome; the callback runs later in onPayFinished. The call is ignored when
     * no payment is active, such as after reset, and a later call replaces an earlier result.
     */
    public void setPayResult(int code, String cpOrderNum, String orderNum) {
        if (payInfo != null && callback != null) {
            String msgInfo = app.text.decode.StringDecoder2.decode(new byte[]{}, 212)
                    + code
                    + app.text.decode.StringDecoder2.decode(new byte[]{}, 4)
                    + cpOrderNum
                    + app.text.decode.StringDecoder.decodeString(new byte[]{}, 65)
                    + orderNum;
            LOG.d(app.text.decode.StringDecoder.decodeString(new byte[]{}, 99), msgInfo);
            resultInfo = new OrderResultInfo.Builder()
                    .transNo(orderNum)
                    .cpOrderNumber(cpOrderNum)
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(code)
                    .build();
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    public void onPayFinished(Context context) {
        // Each pending resume consumes one finish event without calling back.
        if (resumeCount > 0) {
            resumeCount--;
        } else {
            // No result came from the page, so one is built from the order's own numbers with code
            // -1.
            if (resultInfo == null) {
                resultInfo = new OrderResultInfo.Builder()
                        .transNo(payInfo.getTransNo())
                        .cpOrderNumber(payInfo.getCpOrderNo())
                        .productPrice(payInfo.getOrderAmount())
                        .resultCode(-1)
                        .build();
            }
            // The code is passed both on its own and inside the result; the report that follows
            // uses the order's transNo, not the result's.
            callback.onVivoPayResult(resultInfo.getResultCode(), resultInfo);
            // 上报支付结果数据
            reportPayResult(context, resultInfo.getResultCode(), payInfo.getTransNo());
            String msgInfo = app.text.decode.StringDecoder.decodeString(new byte[]{}, 250) + resultInfo.getResultCode()
                    + app.text.decode.StringDecoder.decodeString(new byte[]{}, 100) + resultInfo.getTransNo();
            LOG.d(app.text.decode.StringDecoder.decodeString(new byte[]{}, 86), msgInfo);
            // Clears the result and the paying flag after delivery; the callback reference is kept
            // until the next start replaces it.
            reset();
        }
    }

    /**
     * Sends three values: a fixed first entry, the code as a decimal string, and the transaction
     * number.
     */
    private void reportPayResult(Context context, int code, String transNo) {
        String[] params = {app.text.decode.StringDecoder2.decode(new byte[]{}, 67), String.valueOf(code), transNo};

        StatReporter.reportEvent(context, app.text.decode.StringDecoder.decodeString(new byte[]{}, 185), params);
    }

    /**
     * Read only while a URL is being built, so it must be set before a start method to affect that
     * payment.
     */
    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }
}
