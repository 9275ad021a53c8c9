/*
 * An ad WebView that runs in one of two modes, chosen before setAdData. In interact mode it
 * exposes jsBridge to the page, runs a one-second timer and sends focus and mute messages through
 * loadUrl. In smart-H5 mode it exposes a JsInterface plus the preload object and injects a
 * configured script when the page commits. setAdData stores the ad fields, calls setupWebView to
 * register interfaces and clients, then loads the URL for the active mode. Page-triggered
 * downloads pass JsCallChecker, go to ClickDispatcher or handleClick, and end in WebCallback calls
 * or click reports; destroy clears listeners, interfaces and timer posts.
 */
package com.vivo.mobilead.unified.base.view.content.web;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.JumpInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.request.ParamBuilder;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.view.interact.InteractJsBridge;
import com.vivo.mobilead.util.AdInfoUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.ApkUtil;
import com.vivo.mobilead.util.AppInstallUtil;
import com.vivo.mobilead.util.ClickDispatcher;
import core.ui.DensityUtil2;
import com.vivo.mobilead.util.EventReportUtil;
import com.vivo.mobilead.util.JsUtil;
import com.vivo.mobilead.util.JumpResult;
import com.vivo.mobilead.util.MonitorUtil;
import app.assets.loader.Logger;
import com.vivo.mobilead.util.event.BroadcastEvent;
import com.vivo.mobilead.util.broadcast.BroadcastHelper;
import com.vivo.mobilead.util.broadcast.BroadcastListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告H5 WebView，支持可交互H5与智能H5两种模式
 */
public class AdWebView extends CommonWebView implements S5View, IView {

    // 是否可见
    private boolean visible = getVisibility() == View.VISIBLE;
    // 主线程Handler
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passed to ClickDispatcher.dispatch on the smart-H5 download path; defaults to 1 until
     * setFrom changes it.
     */
    private int from = 1;
    private String presetTag = StringDecoder2.decode(new byte[]{}, 8);
    /**
     * Added to the page only in smart-H5 mode; setPreloadFlag writes its flag, and setAdData sets
     * it to 1 before loading.
     */
    private PreloadInterface clickInfo = new PreloadInterface();
    // 下载点击处理结果
    private int downloadState;

    // 广告项
    private AdItem2 adItem;
    // 是否可交互的H5
    private boolean interact = false;
    // 是否智能的
    private boolean smartH5 = true;
    /**
     * Set by setAdData and copied into every AdClickInfo and report built here.
     */
    private String trackingId;
    private String presetText = StringDecoder2.decode(new byte[]{}, 28);
    private Context context;

    /**
     * Set by setAdData; passed to dispatched clicks and to AppInstallUtil.openJump.
     */
    private BackUrlInfo backUrlInfo;
    // 点击位置
    private int clickPos;
    /**
     * Set by setAdData; goes into each AdClickInfo and, as a string, into AppInstallUtil.openApp.
     */
    private int position;

    // webview回调
    private WebCallback callback;

    private String presetValue = StringDecoder.decodeString(new byte[]{}, 122);

    // 主线程循环任务，每隔1秒执行一次
    private SafeRunnable task = new SafeRunnable() {
        // Each run posts itself again after 1000 ms, so one post keeps ticking until
        // removeCallbacksAndMessages, removeCallbacks(task) or destroy stops it.
        @Override
        public void safelyRun() {
            if (callback != null) {
                callback.onTimerTick();
            }
            // 1秒后再次执行
            if (handler != null) {
                // Once destroy has set handler to null, this re-post is skipped and the chain ends
                // after the current tick.
                handler.postDelayed(task, 1000);
            }
        }
    };

    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public AdWebView(Context context) {
        this(context, null);
    }

    public AdWebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * All constructors end here; the stored context is later used for density checks, click
     * handling and download button text.
     */
    public AdWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
    }

    /**
     * Runs on every setAdData call and reads interact and smartH5, so setInteract and setSmartH5
     * must be called first. If both are true, only jsBridge is added, because the interact branch
     * is checked first.
     */
    private void setupWebView(Context context, AdItem2 adItem) {
        // API 11~18 上移除以下JS接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Only on API levels 11 to 18 are these three interface names removed before the ad's
            // own interfaces are added.
            removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 209));
            removeJavascriptInterface(StringDecoder.decodeString(new byte[]{}, 82));
            removeJavascriptInterface(StringDecoder.decodeString(new byte[]{}, 190));
        }
        // With no web config, jsType stays 1; the value reaches JsInterface, which passes it to
        // JsCallChecker.
        int jsType = 1;
        if (adItem != null && adItem.getWebConfig() != null) {
            jsType = adItem.getWebConfig().getJsType();
        }
        if (interact) {
            addJavascriptInterface(jsBridge, StringDecoder.decodeString(new byte[]{}, 60));
        } else if (smartH5) {
            addJavascriptInterface(new AdWebView.JsInterface(this, jsType), StringDecoder2.decode(new byte[]{}, 254));
            addJavascriptInterface(clickInfo, StringDecoder.decodeString(new byte[]{}, 54));
        }

        setWebChromeClient(new HtmlWebChromeClient(context));
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The last argument is 1 when isClick() is false and 0 when it is true.
                AdReportUtil.reportDownloadStart(adItem, trackingId, !isClick() ? 1 : 0);
            }
        });
        AdWebViewClient webViewClient = new AdWebViewClient(context, this, this, false, false, adItem) {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Injects the configured script once the page commits, and only in smart-H5 mode
                // with a web config present.
                if (smartH5 && adItem != null && adItem.getWebConfig() != null) {
                    String js = JsUtil.buildScript(context, adItem.getWebConfig().getScriptId(), adItem.getWebConfig().getScriptParams());
                    view.evaluateJavascript(js, null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The base client runs first, then the callback learns the URL that finished.
                super.onPageFinished(view, url);
                if (callback != null) {
                    callback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Both general and SSL errors reach the callback as the same onLoadError.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (callback != null) {
                    callback.onLoadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base handler decides whether the SSL error proceeds; the callback is told
                // either way.
                super.onReceivedSslError(view, handler, error);
                if (callback != null) {
                    callback.onLoadError();
                }
            }
        };
        setWebViewClient(webViewClient);
    }

    // js交互接口定义：供H5侧调用及响应
    private InteractJsBridge jsBridge = new InteractJsBridge() {

        @JavascriptInterface
        public void downloadApp() {
            // Gated by JsCallChecker with the configured jsType (1 by default); when refused, no
            // click is dispatched and the callback is not called.
            int jsType = 1;
            if (adItem != null && adItem.getWebConfig() != null) {
                jsType = adItem.getWebConfig().getJsType();
            }
            if (!JsCallChecker.isAllowed(jsType, AdWebView.this)) {
                return;
            }
            // Checked before dispatch, so the callback receives the install state from before this
            // click.
            boolean isApkExist = ApkUtil.isApkExist(adItem);
            AdClickInfo adClickInfo = new AdClickInfo().setAutoClick(false).setTrackingId(trackingId)
                    .setAdvertiserId(adItem.getAdvertiserId())
                    .setBackUrlInfo(backUrlInfo)
                    .setClickPos(clickPos)
                    .setPosition(position)
                    .setView(AdWebView.this);
            // The dispatcher's result code goes straight to the callback together with the WEB
            // click mode.
            int result = ClickDispatcher.dispatchClick(getContext(), adItem, adClickInfo);
            if (callback != null) {
                callback.onDownloadClick(result, isApkExist, AdConstants.ClickMode.WEB);
            }
        }

        @JavascriptInterface
        public Boolean isViewable() {
            // True only while the view is VISIBLE and focusListener last saw window focus; visible
            // starts from the view's visibility at construction.
            return getVisibility() == View.VISIBLE && visible;
        }

        @JavascriptInterface
        public void reportAdEvent(final String eventName, String eventParam) {
            // Forwards the page's event name and raw parameter string unchanged.
            AdReportUtil.reportWebEvent(adItem, eventName, eventParam);
        }
    };

    /**
     * The only writer of visible after construction; it is added on attach and removed on detach
     * and in destroy.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener =
            new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    visible = hasFocus;
                }
            };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached, so focus changes are seen only then.
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFocusListener();

    }

    /**
     * Shared by onDetachedFromWindow and destroy.
     */
    private void removeFocusListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    /**
     * Null is allowed; every callback use is guarded.
     */
    public void setWebCallback(WebCallback callback) {
        this.callback = callback;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Must be called before setAdData, since setupWebView and the loading branch read it there.
     */
    public void setInteract(boolean isInteract) {
        interact = isInteract;
    }

    /**
     * Defaults to true; like setInteract, it takes effect only if set before setAdData.
     */
    public void setSmartH5(boolean isSmart) {
        smartH5 = isSmart;
    }

    @Override
    public void destroy() {
        // The three interface names are removed first, then the view leaves its parent, the focus
        // listener goes, and the handler is cleared before the base destroy.
        removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 139));
        removeJavascriptInterface(StringDecoder.decodeString(new byte[]{}, 65));
        removeJavascriptInterface(StringDecoder.decodeString(new byte[]{}, 181));
        if (this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
        this.removeAllViews();
        removeFocusListener();
        if (handler != null) {
            // A null token removes every pending post on this handler, including task.
            handler.removeCallbacksAndMessages(null);
            // With handler null, later pause, resume and startLoad calls skip the timer, and task
            // stops rescheduling.
            handler = null;
        }
        super.destroy();
    }

    /**
     * Interact mode only: stops the timer, then tells the page it lost focus.
     */
    public void pause() {
        if (interact) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            setWindowFocus(false);
        }
    }

    /**
     * Interact mode only: clears pending posts before posting task, so only one chain runs; the
     * first tick comes 1000 ms later.
     */
    public void resume() {
        if (interact) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(task, 1000);
            }
            setWindowFocus(true);
        }
    }

    /**
     * Stores the ad fields first because setupWebView and the JS interfaces read them later.
     */
    public void setAdData(AdItem2 adItem, String trackingId, BackUrlInfo backUrlInfo, int clickPos, int position) {
        this.adItem = adItem;
        this.backUrlInfo = backUrlInfo;
        this.trackingId = trackingId;
        this.position = position;
        this.clickPos = clickPos;

        // 设置WebView
        setupWebView(getContext(), adItem);

        if (interact) {
            // Interact mode needs a non-empty interact URL; otherwise nothing is loaded.
            if (adItem.getInteractInfo() != null && !TextUtils.isEmpty(adItem.getInteractInfo().getUrl())) {
                String url = adItem.getInteractInfo().getUrl();
                loadUrl(url);
                // pause stops any timer until resume, and setMute(false) queues an unmute message
                // after the page request.
                pause();
                setMute(false);
            }
        } else if (smartH5) {
            String url = adItem.getSmartH5Url();
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> params = new HashMap<>();
                // Density type 1 selects one placeholder pair and any other value selects the
                // other before ParamBuilder fills the URL.
                if (DensityUtil2.getDensityType(context) == 1) {
                    params.put(StringDecoder2.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 210));
                } else {
                    params.put(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decodeString(new byte[]{}, 24));
                }
                url = ParamBuilder.fillPlaceholders(url, params);
            }

            if (!TextUtils.isEmpty(url)) {
                // Marks the load as a preload, loads the blank page, then the real URL.
                setPreloadFlag(1);
                loadBlank();
                loadUrl(url);
            }
        }
    }

    /** The page is on screen (after it was loaded ahead): its callback hears the seconds from now on. */
    public void startLoad() {
        if (handler != null) {
            // Removes only task, unlike resume, which clears every post on the handler.
            handler.removeCallbacks(task);
            handler.postDelayed(task, 1000);
        }
    }

    /**
     * Ignored outside smart-H5 mode, where clickInfo is not exposed.
     */
    public void setPreloadFlag(int flag) {
        if (smartH5) {
            clickInfo.setPreloadFlag(flag);
        }
    }

    /**
     * Interact mode only: a two-key JSON object is placed between two fixed strings and sent with
     * loadUrl. If put throws, the trace is printed and the partly filled object is still sent.
     */
    public void setMute(boolean isMute) {
        if (interact) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decodeString(new byte[]{}, 238), StringDecoder.decodeString(new byte[]{}, 122));
                jsonObject.put(StringDecoder.decodeString(new byte[]{}, 106), isMute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String s = jsonObject.toString();
            loadUrl(StringDecoder.decodeString(new byte[]{}, 95) + s + StringDecoder2.decode(new byte[]{}, 15));
        }
    }

    /**
     * Same message form as setMute, with different keys; pause sends false and resume sends true.
     */
    public void setWindowFocus(boolean isFocus) {
        if (interact) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decodeString(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 165));
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 45), isFocus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String s = jsonObject.toString();
            loadUrl(StringDecoder.decodeString(new byte[]{}, 197) + s + StringDecoder.decodeString(new byte[]{}, 206));
        }
    }

    /**
     * Smart-H5 mode only; setAdData calls it just before the real URL.
     */
    public void loadBlank() {
        if (smartH5) {
            loadUrl(StringDecoder.decodeString(new byte[]{}, 232));
        }
    }

    /**
     * Returns 1 when a jump or app open succeeds and 2 when it falls back to download. Example:
     * jump type 1 with openJump failing starts a download, reports status 1 with the failure code
     * and message, and returns 2. With no type-1 jump and no app info, it returns the current
     * downloadState, which callers first set to -1.
     */
    private int handleClick(AdClickInfo adClickInfo) {
        AdItem3 appInfo = adItem.getAppInfo();
        JumpInfo jumpInfo = adItem.getJumpInfo();
        String advertiserId = adItem.getAdvertiserId();
        adClickInfo.setTrackingId(trackingId).setClickPos(clickPos);

        // A type-1 jump is handled first, and its result is returned without touching
        // downloadState.
        if (null != jumpInfo && 1 == jumpInfo.getJumpType()) {
            JumpResult result = AppInstallUtil.openJump(context, adItem, backUrlInfo, clickPos);
            if (result.success) {
                // 通知上报
                AdReportUtil.reportJump(adItem, 0, 0, ""
                        , trackingId, -1, -1, advertiserId);
                return 1;
            } else {
                AppInstallUtil.openDownload(getContext(), adItem, adClickInfo);
                // 通知上报
                AdReportUtil.reportJump(adItem, 1, result.code, result.message
                        , trackingId, -1, -1, advertiserId);
                return 2;
            }
        }

        if (appInfo != null) {
            // Installed opens the app and stores 1; not installed starts a download and stores 2.
            boolean isApkExist = AppInstallUtil.isAppInstalled(getContext(), appInfo.getPackageName());
            if (isApkExist) {
                EventReportUtil.report(adItem, StringDecoder2.decode(new byte[]{}, 151)
                        , String.valueOf(clickPos));
                AppInstallUtil.openApp(getContext(), appInfo.getPackageName(), adItem,
                        trackingId,
                        String.valueOf(position),
                        String.valueOf(clickPos));
                downloadState = 1;
            } else {
                AppInstallUtil.openDownload(getContext(), adItem, adClickInfo);
                downloadState = 2;
            }
        }
        return downloadState;
    }

    /**
     * Does nothing without adItem. Page-triggered clicks have no touch point, so every coordinate
     * is -999. clickPos is set to 1 here, whatever the field holds.
     */
    private void reportClick(AdClickInfo adClickInfo, String source) {
        if (null == adItem) {
            return;
        }

        MonitorUtil.reportClick(adItem, AdConstants.AdMaterial.H5,
                -999,
                -999,
                -999,
                -999,
                -999,
                -999,
                -999,
                -999,
                trackingId,
                adClickInfo.extra);

        adClickInfo.setX(-999)
                .setY(-999)
                .setRawX(-999)
                .setRawY(-999)
                .setDownloadState(downloadState)
                .setTrackingId(trackingId)
                .setAdvertiserId(adItem.getAdvertiserId())
                .setClickPos(1);
        // The install state is read again after the click was handled.
        boolean installed = AdInfoUtil.isInstalled(context, adItem);
        AdReportUtil.reportClick(adItem, installed
                , adClickInfo, String.valueOf(BaseParser.Scene.DEFAULT), false, source);
    }

    /**
     * Webview接口
     */
    public final class JsInterface {

        /**
         * The jsType from setupWebView, checked by JsCallChecker on each download call.
         */
        private int type;
        private CommonWebView webView;

        public JsInterface(CommonWebView webView, int type) {
            this.webView = webView;
            this.type = type;
        }

        /**
         js 获取下载按钮文案
         */
        @JavascriptInterface
        public String getDownloadBtnStr() {
            // Returns an empty string when getDownloadBtnText throws; the failure is only logged
            // as a warning.
            String btnStr = "";
            try {
                btnStr = AdInfoUtil.getDownloadBtnText(context, adItem);
            } catch (Exception e) {
                String msg = StringDecoder.decodeString(new byte[]{}, 156) + e.getMessage();
                Logger.w(StringDecoder2.decode(new byte[]{}, 36), msg);
            }
            return btnStr;
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            // Registers broadcastListener on every allowed call, then resets downloadState to -1
            // so an unhandled path reports -1.
            if (!JsCallChecker.isAllowed(type, webView)) {
                return;
            }
            BroadcastHelper.register(adItem, broadcastListener);
            downloadState = -1;
            // Used only when ClickDispatcher does not support the ad; this variant then sends a
            // fixed dpi of 2.
            boolean isApkExist = ApkUtil.isApkExist(adItem);
            AdClickInfo adClickInfo = new AdClickInfo()
                    .setTrackingId(trackingId)
                    .setPosition(position)
                    .setClickPos(clickPos)
                    .setView(AdWebView.this);
            if (ClickDispatcher.isSupported(adItem)) {
                downloadState = ClickDispatcher.dispatch(context, adItem, from, adClickInfo);
            } else {
                adClickInfo.setApkExist(isApkExist);
                downloadState = handleClick(adClickInfo);
            }
            adClickInfo.setDownloadState(downloadState)
                    .setClickArea(-1)
                    .setDpi(2)
                    .setClickMode(AdConstants.ClickMode.WEB);
            reportClick(adClickInfo, StringDecoder2.decode(new byte[]{}, 207));
        }

        @JavascriptInterface
        public void streamDownloadApp(int dpi, boolean isApkExist) {
            // Same flow as the no-argument form, but the page supplies dpi and the install state
            // instead of ApkUtil.
            if (!JsCallChecker.isAllowed(type, webView)) {
                return;
            }
            BroadcastHelper.register(adItem, broadcastListener);
            downloadState = -1;
            AdClickInfo adClickInfo = new AdClickInfo()
                    .setTrackingId(trackingId)
                    .setPosition(position)
                    .setClickPos(clickPos)
                    .setView(AdWebView.this);
            if (ClickDispatcher.isSupported(adItem)) {
                downloadState = ClickDispatcher.dispatch(context, adItem, from, adClickInfo);
            } else {
                adClickInfo.setApkExist(isApkExist);
                downloadState = handleClick(adClickInfo);
            }
            adClickInfo.setDownloadState(downloadState)
                    .setClickMode(AdConstants.ClickMode.WEB)
                    .setClickArea(-1)
                    .setDpi(dpi);
            reportClick(adClickInfo, StringDecoder2.decode(new byte[]{}, 71));
        }
    }

    @Override
    public int getComMeasuredWidth() {
        // The IView methods below forward to the standard View measure and layout calls.
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }


    @Override
    public void comLayout(int l, int t, int r, int b) {
        this.layout(l, t, r, b);
    }

    @Override
    public void measureComponent(int width, int height) {
        this.measure(width, height);
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        this.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Delegates to the base loadUrl; the mute, focus, blank and page loads all pass through it.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    private BroadcastListener broadcastListener = new BroadcastListener() {
        @Override
        public void onReceive(BroadcastEvent event) {
            // Events are handled only when the view's context is an Activity; otherwise they are
            // dropped.
            Context context = getContext();
            if (context instanceof Activity) {
                BroadcastHelper.handle(event, adItem, (Activity) context);
            }
        }
    };
}
