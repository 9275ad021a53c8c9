/*
 * Supplies one shared device identifier and keeps it current. getDeviceId returns a prefixed value
 * taken from the first non-empty of an in-memory cache, a stored digest id, a cached id, or an
 * encoded device-info payload; if that fails, it returns an encoded error report instead. refresh
 * starts refreshTask. That task defers itself while cell info is unavailable and the retry policy
 * allows it, then has the nested DeviceIdRequest send the token (device info) and value (app key)
 * through HttpRequest. The reply reaches tokenRequest, which checks the result code and lets
 * parseResponse store and report the id. AppContextHolder.cachedDeviceId and the retry counter are
 * shared across these threads.
 */
package com.vivo.mobilead.antifraud.device;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cellinfo.CellInfoUtils;
import com.vivo.mobilead.antifraud.codec.PayloadEncoder;
import com.vivo.mobilead.antifraud.codec.StringCodec;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.crash.ContextHolder;
import com.vivo.mobilead.antifraud.crash.CrashReporter;
import com.vivo.mobilead.antifraud.crash.RetryPolicy;
import com.vivo.mobilead.antifraud.crash.config.RetryConfig;
import com.vivo.mobilead.antifraud.crash.store.ResponseStore;
import com.vivo.mobilead.antifraud.http.HttpRequest;
import com.vivo.mobilead.antifraud.http.RequestConfig;
import com.vivo.mobilead.antifraud.threads.ThreadManager;
import com.vivo.mobilead.antifraud.threads.ThreadTask;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

public class DeviceIdProvider implements TokenSource, ValueSource {

    /**
     * Categories handed to the server id callback's onError: -1 for failure codes 0 and 1, -2 for
     * codes 2 and 3, and -3 for any other code or a cancelled request.
     */
    private static final int ERROR_CODE_FIRST = -1;
    private static final int ERROR_CODE_SECOND = -2;
    private static final int ERROR_CODE_THIRD = -3;
    private static int ERROR_CODE_FOURTH = -1 - 3;

    /**
     * Counts consecutive deferrals of refreshTask and is reset once a request goes out; it is
     * atomic because the task reads and resets it on whichever thread runs it.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    private ThreadTask refreshTask = new ThreadTask(true, 1) {

        @Override
        public final void run() {
            try {
                RetryPolicy retryPolicy = ContextHolder.getInstance().getRetryPolicy();
                // Short-circuiting means the counter is incremented only when the first three
                // checks pass. With a limit of 3, the task defers on counts 1, 2 and 3; on the
                // fourth unavailable run the count is 4, which exceeds 3, so it falls through and
                // sends anyway.
                if (retryPolicy != null && retryPolicy.getLimit() > 0
                        && !CellInfoUtils.isAvailable()
                        && retryCount.incrementAndGet() <= retryPolicy.getLimit()) {
                    // Re-posts this same task with a 1000 ms delay and returns, so this pass sends
                    // nothing.
                    ThreadManager.getInstance().postDelayed(this, 1, 1000L, false);
                    return;
                }
                // 重置重试计数
                retryCount.set(0);
                // 发起请求
                DeviceIdRequest request = DeviceIdProvider.this.request;
                boolean async = request.async;
                request.startTask(async);
            } catch (Exception e) {
                // ignored
            }
        }
    };

    private static final String NULL_TAG = null;
    /**
     * Receives the device-id HTTP result. Only result code 1100 counts as success; every other
     * outcome goes through onFailure, and the superclass decides whether to retry.
     */
    private HttpRequest.Callback tokenRequest = new HttpRequest.Callback<Object>(true, 2) {

        @Override
        public final void onSuccess(final String response) {
            try {
                JSONObject object = new JSONObject(response);
                // A missing code key throws, and the catch swallows it, so no callback is told
                // anything.
                int code = object.getInt(StringDecoder.decodeString(new byte[]{}, 184));
                if (code != 1100) {
                    onFailure("", code);
                    return;
                }
                // A request already marked cancelled reports -3 even though the server answered
                // 1100, and the id is not parsed.
                if (data.cancelled) {
                    VivoAntiFraud.getServerIdCallback().onError(ERROR_CODE_THIRD);
                    return;
                }
                // A 1100 reply without a usable id is sent down the failure path with code 1100,
                // so it is retried like any other failure.
                if (!DeviceIdProvider.this.parseResponse(object)) {
                    onFailure("", code);
                }
            } catch (Exception e) {
                // ignored
            }
        }

        @Override
        public final boolean onFailure(String e, int code) {
            // For 1902, the body is rebuilt from current device info only while another attempt
            // remains. With retryLimit 3 it is rebuilt at retryCount 1 (1+1<3) but not at
            // retryCount 2.
            if (code == 1902) {
                if (data.retryCount + 1 < data.retryLimit) {
                    // 重新生成请求内容
                    boolean isOaidEnabled = VivoAntiFraud.option.isOaidEnabled();
                    String info = DeviceInfo.getInstance().getDeviceInfo(isOaidEnabled ? 1 : 0);
                    data.body = info.getBytes();
                }
            }
            boolean needRetry = super.onFailure(e, code);
            if (needRetry) {
                // 本地保存请求内容
                ResponseStore.getInstance().saveResponse(new String(data.body), data.tag);
                int categoryCode = ERROR_CODE_THIRD;
                switch (code) {
                    case 0:
                    case 1:
                        categoryCode = ERROR_CODE_FIRST;
                        break;
                    case 2:
                    case 3:
                        categoryCode = ERROR_CODE_SECOND;
                        break;
                }
                if (VivoAntiFraud.getServerIdCallback() != null) {
                    VivoAntiFraud.getServerIdCallback().onError(categoryCode);
                }
            }
            return needRetry;
        }
    };

    /**
     * Field initializers run in textual order, so this must follow tokenRequest; placed earlier,
     * it would capture a null callback. The provider serves as both token source and value source.
     */
    private DeviceIdRequest request = new DeviceIdRequest(
            this, this, true, 1, tokenRequest, "");

    private DeviceIdProvider() {
    }

    public static DeviceIdProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null for an empty url, and returns url unchanged when it already has a certain
     * decoded prefix. Otherwise an empty domain gets a decoded default, and a domain equal to url
     * is replaced by another constant. A domain that starts with a decoded marker gets no prefix;
     * any other domain gets one of two prefixes chosen by httpsEnabled.
     */
    public static String buildUrl(String domain, String url, boolean httpsEnabled) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (TextUtils.isEmpty(domain)) {
            domain = StringDecoder2.decode(new byte[]{}, 143);
        }
        if (url.startsWith(StringDecoder2.decode(new byte[]{}, 7))) {
            return url;
        }
        String prefix = null;
        if (domain.startsWith(StringDecoder.decodeString(new byte[]{}, 7))) {
            prefix = "";
        } else {
            if (domain.equals(url)) {
                domain = StringDecoder2.decode(new byte[]{}, 118);
            }
            prefix = httpsEnabled ? StringDecoder2.decode(new byte[]{}, 254) : StringDecoder.decodeString(new byte[]{}, 198);
        }
        return prefix + domain + url;
    }

    /**
     * optInt's -1 default means a missing or negative key skips the update; both values must be
     * present. Note that update takes maxInterval first.
     */
    private static void applyConfig(JSONObject object) {
        int retryCount = object.optInt(StringDecoder2.decode(new byte[]{}, 94), -1);
        int maxInterval = object.optInt(StringDecoder2.decode(new byte[]{}, 143), -1);
        if (retryCount >= 0 && maxInterval >= 0) {
            RetryConfig.getInstance().update(maxInterval, retryCount);
        }
    }

    /**
     * Each call starts a new thread. The callback always receives the value read before refresh,
     * never one produced by this refresh, and force only controls whether a refresh is started.
     */
    public final void requestDeviceId(final VivoAntiFraud.IDeviceIdCallback callback, final boolean force) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String deviceId;
                // The assignment runs before force is tested, so getDeviceId is called even when
                // force is true.
                if (TextUtils.isEmpty(deviceId = getDeviceId()) || force) {
                    refresh();
                }
                if (callback != null) {
                    callback.onGet(deviceId);
                }
            }
        }).start();
    }

    /**
     * Returns false when the nested object or the id is missing or any parse step throws. After a
     * successful parse, failures while saving or reporting are swallowed and true is still
     * returned.
     */
    public final boolean parseResponse(JSONObject response) {
        String deviceId;
        try {
            JSONObject object = response.getJSONObject(StringCodec.decode(StringDecoder.decodeString(new byte[]{}, 152)));
            deviceId = object.optString(StringCodec.decode(StringDecoder.decodeString(new byte[]{}, 118)));
            int retryCount = object.optInt(StringDecoder.decodeString(new byte[]{}, 109), -1);
            int maxInterval = object.optInt(StringDecoder2.decode(new byte[]{}, 228), -1);
            // Retry settings are applied even when the id then turns out to be empty.
            if (retryCount >= 0 && maxInterval >= 0) {
                RetryConfig.getInstance().update(maxInterval, retryCount);
            }
            if (TextUtils.isEmpty(deviceId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            DeviceIdProvider2.getInstance().saveAll(deviceId);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // The in-memory cache is filled here only when a server id callback is registered.
                AppContextHolder.cachedDeviceId = deviceId;
                VivoAntiFraud.getServerIdCallback().onSuccess(StringDecoder2.decode(new byte[]{}, 192) + deviceId);
            }
            ThreadManager.quitAll();
        } catch (Exception e) {
            // ignored
        }
        return true;
    }

    /**
     * Every return is a string concatenation, so the result is never null. Each path adds its own
     * decoded prefix, which marks the source of the value. Synchronized so concurrent callers
     * don't interleave the cache checks and writes.
     */
    public final synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(AppContextHolder.cachedDeviceId)) {
            return StringDecoder2.decode(new byte[]{}, 26) + AppContextHolder.cachedDeviceId;
        }

        // 先用本地缓存的标识。
        String deviceId = DeviceIdProvider2.getInstance().getDigestId();
        if (!TextUtils.isEmpty(deviceId)) {
            AppContextHolder.cachedDeviceId = deviceId;
            return StringDecoder2.decode(new byte[]{}, 66) + AppContextHolder.cachedDeviceId;
        }

        // 再用本地持久化的数据。
        deviceId = DeviceInfo.getInstance().getCachedId();
        // Unlike the digest id, this value is not put into cachedDeviceId, so later calls repeat
        // this lookup.
        if (!TextUtils.isEmpty(deviceId)) {
            return StringDecoder2.decode(new byte[]{}, 214) + deviceId;
        }

        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // Instead of throwing, the result becomes an encoded IllegalAccessException report. If
        // building that report fails, the tag and the exception text are Base64-encoded instead.
        if (option == null) {
            // 还未完成初始化调用！这里不应该出现。
            String tag = StringCodec.decode(StringDecoder.decodeString(new byte[]{}, 209));
            try {
                return StringDecoder.decodeString(new byte[]{}, 221) + PayloadEncoder.encode(CrashReporter.getInstance().buildReport(new IllegalAccessException(tag)).getBytes());
            } catch (Exception ioe) {
                return StringDecoder.decodeString(new byte[]{}, 69)
                        + Base64.encodeToString((tag + StringDecoder.decodeString(new byte[]{}, 181) + ioe).getBytes(), Base64.DEFAULT);
            }
        }
        boolean oaidEnabled = option.isOaidEnabled();
        String info = DeviceInfo.getInstance().getDeviceInfo(oaidEnabled ? 1 : 0);
        // If encoding fails, a crash report of that failure is encoded instead. If that also
        // fails, the second exception's text is Base64-encoded.
        if (!TextUtils.isEmpty(info)) {
            try {
                return StringDecoder2.decode(new byte[]{}, 58) + PayloadEncoder.encode(info.getBytes());
            } catch (Exception digestException) {
                try {
                    return StringDecoder2.decode(new byte[]{}, 41)
                            + PayloadEncoder.encode(CrashReporter.getInstance().buildReport(digestException).getBytes());
                } catch (Exception exceptionException) {
                    return StringDecoder.decodeString(new byte[]{}, 20)
                            + Base64.encodeToString(exceptionException.toString().getBytes(), Base64.DEFAULT);
                }
            }
        } else {
            // 必须要有设备标识！状态错误，抛回异常
            try {
                // Only IOException is caught here, so other exceptions from buildReport or encode
                // reach the caller.
                return StringDecoder.decodeString(new byte[]{}, 121) + PayloadEncoder.encode(CrashReporter.getInstance().buildReport(new IllegalStateException()).getBytes());
            } catch (IOException ioe) {
                return StringDecoder.decodeString(new byte[]{}, 90)
                        + Base64.encodeToString(ioe.toString().getBytes(), Base64.DEFAULT);
            }
        }
    }

    @Override
    public String getValue() {
        // Requires VivoAntiFraud.option to be initialized; the app key becomes the request's
        // RequestConfig value.
        return VivoAntiFraud.option.getAppKey();
    }

    /**
     * Builds a scene bitmask: 0x02 when there is no retry policy or it is enabled, 0x01 when OAID
     * is enabled. For example, no policy with OAID on gives 0x03, and a disabled policy with OAID
     * off gives 0x00.
     */
    @Override
    public String getToken() {
        RetryPolicy retryPolicy = ContextHolder.getInstance().getRetryPolicy();
        boolean isRetry = retryPolicy == null || retryPolicy.isEnabled();

        boolean oaidEnabled = VivoAntiFraud.option.isOaidEnabled();
        int scene = 0x00;
        if (isRetry) {
            scene |= 0x02;
        }
        if (oaidEnabled) {
            scene |= 0x01;
        }
        String info = DeviceInfo.getInstance().getDeviceInfo(scene);
        return info;
    }

    /**
     * Goes through refreshTask rather than the request directly, so the cell-info deferral
     * applies.
     */
    public final void refresh() {
        refreshTask.start();
    }

    /**
     * Holds the token and value sources and the HTTP callback. Token and value are fetched again
     * on every send rather than at construction.
     */
    public static class DeviceIdRequest {
        private static boolean debugEnabled = false;
        private static String PACKAGE_NAME = "com.vivo.mobilead.antifraud";
        private static boolean enabled = false;
        private static String BUILD_TYPE = "release";
        private static String DEFAULT_SUFFIX = "";
        private static int DEFAULT_VERSION = -1;
        private static String DEFAULT_PREFIX = "";

        private TokenSource tokenSource = null;
        private String token = null;
        private String callbackTag;

        private ValueSource valueSource = null;
        private String value = null;

        public HttpRequest.Callback<?> task = null;

        public boolean async;
        public int retryLimit;

        /**
         * Does nothing when requests are disabled in the options. Otherwise it builds the config
         * from value, app id and app secret, and sends the token bytes. Exceptions are swallowed,
         * so a failed send produces no callback.
         */
        private void startTask(boolean async) {
            if (!VivoAntiFraud.option.isRequestEnabled()) {
                return;
            }
            new ThreadTask(async, retryLimit, false, 0L, false) {

                @Override
                public final void run() {
                    try {
                        if (tokenSource != null) {
                            token = tokenSource.getToken();
                        }
                        if (valueSource != null) {
                            value = valueSource.getValue();
                        }
                        RequestConfig config = RequestConfig.create(DeviceIdRequest.this.value, VivoAntiFraud.option.getAppId(), VivoAntiFraud.option.getAppSecret());
                        // The https flag depends only on whether the token contains a decoded
                        // marker string.
                        boolean isHttpsEnabled = token.contains(StringDecoder2.decode(new byte[]{}, 57));
                        new HttpRequest().setConfig(config).send(token.getBytes(StringDecoder.decodeString(new byte[]{}, 186)), isHttpsEnabled, null, task);
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }.start();
        }

        public DeviceIdRequest() {
        }

        public DeviceIdRequest(TokenSource tokenSource, ValueSource valueSource, boolean async, int retryLimit, HttpRequest.Callback<?> task, String tag) {
            this.tokenSource = tokenSource;
            this.valueSource = valueSource;
            this.async = true;
            this.retryLimit = 1;
            this.task = task;
            this.callbackTag = tag;
        }

        /**
         * Unlike refresh, this sends right away, with no cell-info deferral and no retry counting.
         */
        public final void execute() {
            startTask(this.async);
        }
    }

    /**
     * The JVM initializes INSTANCE once, when getInstance first loads this holder class.
     */
    public static final class InstanceHolder {

        private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

        private InstanceHolder() {
        }

        public static DeviceIdProvider getInstance() {
            return INSTANCE;
        }
    }
}
