/*
 * Hosts a WebView screen that shows either HTML taken from the resource registry for the scene
 * value in the launching intent, or a URL passed in that intent, and reports outcomes back to the
 * caller through activity results. onCreate configures the settings, picks the content source,
 * wires the retry view, and installs the view client, chrome client, download listener and
 * JavaScript bridge only when no registry HTML was found. The errorState field links the
 * callbacks: both error callbacks set it to 1, onPageFinished reads it to decide whether to show
 * the error layout, and only the retry click resets it to 0. A file chooser request stores its
 * ValueCallback in filePathCallback, which onActivityResult completes and clears; downloads pass
 * through a confirmation dialog into DownloadTaskManager.
 */
package com.selnobex;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zf.gwxqc.vivo.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.assets.loader.AssetBundleLoader;
import app.assets.loader.ConfigManager;
import app.assets.loader.Logger;
import app.assets.loader.StringCodec;
import download.worker.DownloadTaskManager;
import app.launch.ContentInfo;
import app.core.registry.ResourceRegistry;

public class WebPageActivity extends Activity {

    /**
     * Request code that tags the chooser launch; onActivityResult delivers a chosen file only when
     * the request code matches this value.
     */
    private static final int FILECHOOSER_RESULTCODE = 0x9001;

    public WebView webView;
    /**
     * Latest load progress reported by PageChromeClient, in WebView's 0 to 100 range.
     */
    public int progress;
    /**
     * Set by onShowFileChooser and completed by onActivityResult, which clears it after a selected
     * or cancelled result so each callback receives one value.
     */
    public ValueCallback<Uri[]> filePathCallback; // Android 5.0 用

    /**
     * Every use checks for null, so the screen still works if the layout has no view with this id.
     */
    public View loadingView = null;
    public RelativeLayout errorLayout;
    public TextView retryView;
    /**
     * Empty means no registry content was found; that selects the URL path and is also the
     * condition for installing the clients and the bridge.
     */
    public String htmlContent = "";
    /**
     * 0 means no load error is pending and 1 means an error callback fired; it stays 1 until the
     * retry click resets it.
     */
    public int errorState = 0;

    /**
     * Steps run in a fixed order: views, WebView settings, intent extras, orientation and zoom,
     * registry lookup, loading, then the retry listener, clients, title and layout, so every
     * setting is in place before the first load starts.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String packageName = this.getPackageName();

        setContentView(R.layout.qsb);

        loadingView = findViewById(R.id.i7q);
        errorLayout = findViewById(R.id.p1);
        retryView = findViewById(R.id.zwu);
        // Hidden at start; only the error callbacks and onPageFinished make it visible again.
        errorLayout.setVisibility(View.GONE);

        TextView textView = findViewById(R.id.loading_text_id);

        // Unless the device language matches the decoded language code, the loading text is
        // replaced with the alternate string, so only one language keeps the layout's own text.
        if (textView != null) {
            Locale locale = getResources().getConfiguration().locale;
            String language = locale.getLanguage();

            if (! language.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 131))) {
                textView.setText(StringDecoder.decodeString(new byte[]{}, 151));
            }
        }

        // region 加载内容
        webView = (WebView) findViewById(R.id.aqs);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the page to call JsBridge, and DOM storage gives the page
        // localStorage and sessionStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);

        // 允许相对路径访问本地资源
        webSettings.setAllowFileAccessFromFileURLs(true);

            webSettings.setUseWideViewPort(true);

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);

        // API 21+ (Lollipop) 的混合内容设置
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW lets an https page load http subresources instead of
            // having them blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

            // API 26+ (Oreo) 的安全浏览设置
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                webSettings.setSafeBrowsingEnabled(true);
            }


        // Three extras drive the screen: the start URL, a scene value held in pageTitle that
        // selects the registry entry and orientation, and showHelp, which selects the zoom mode
        // and also becomes the title text.
        Intent activityIntent = getIntent();
        String webpageUrl = activityIntent.getStringExtra(StringDecoder2.decode(new byte[]{}, 229));
        String pageTitle = activityIntent.getStringExtra(StringDecoder.decodeString(new byte[]{}, 9));
        String showHelp = activityIntent.getStringExtra(StringDecoder.decodeString(new byte[]{}, 172));

        // 设置屏幕方向
        if (pageTitle != null && pageTitle.equals(StringDecoder.decodeString(new byte[]{}, 21))) {
            // Any exception from the orientation request is swallowed, so the page still opens in
            // the current orientation.
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
            }
        }

        if (! TextUtils.isEmpty(showHelp) && (showHelp.equals(StringDecoder.decodeString(new byte[]{}, 188)) || showHelp.equals(StringDecoder2.decode(new byte[]{}, 157)))) {
            // 开启缩放控件
            webSettings.setBuiltInZoomControls(true);
        } else {
            // 关闭缩放控件
            webSettings.setBuiltInZoomControls(false);
        }
        // Text zoom is adjusted only in portrait and only for one showHelp value; landscape keeps
        // the default zoom.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏不做调整
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            if(!TextUtils.isEmpty(showHelp) && showHelp.equals(StringDecoder.decodeString(new byte[]{}, 55))){
                int width = getResources().getDisplayMetrics().widthPixels;
                // The zoom scales with screen width against 860 px, rounded to two decimals and
                // capped at 1, then multiplied by 230: width 430 gives 0.50 and zoom 115, width
                // 1080 gives 1.26, capped to 1, and zoom 230.
                webSettings.setTextZoom((int) (Math.min(new BigDecimal((float) width / 860).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), 1) * 230));
            }
        }

        // region 加载网页本地资源
        // 根据场景取出资源标识，解析后从已缓存的条目中查找页面内容

        htmlContent = "";
        // Only two scene values map to a registry key; any other value, including null, leaves
        // targetId empty and skips the lookup.
        String targetId = "";
        try {
            if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 135), pageTitle)) {
                targetId = StringDecoder2.decode(new byte[]{}, 248);
            } else if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 246), pageTitle)) {
                targetId = StringDecoder.decodeString(new byte[]{}, 93);
            }
            String tag = StringDecoder2.decode(new byte[]{}, 239);
            Logger.info(tag, StringDecoder.decodeString(new byte[]{}, 101) + targetId);

            if (!TextUtils.isEmpty(targetId)) {
                // The key goes through resolveAlias before matching, and only the first matched
                // entry is used.
                targetId = ConfigManager.getInstance(this).resolveAlias(targetId);
                String tag1 = StringDecoder.decodeString(new byte[]{}, 164);

                Logger.info(tag1, StringDecoder.decodeString(new byte[]{}, 12) + targetId);
                List<String> matches = AssetBundleLoader.matchEntries(ResourceRegistry.getInstance().getEntries(), "", targetId);
                if (matches != null && matches.size() > 0) {
                    htmlContent = matches.get(0);
                    // Unless the loader mode is 3, the entry is decoded twice with StringCodec
                    // before use; in mode 3 the raw entry is the HTML.
                    if (AssetBundleLoader.getLoadMode() != 3) {
                        String content = StringCodec.decode(htmlContent);
                        content = StringCodec.decode(content);
                        htmlContent = content;
                    }
                }
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
        Logger.info(StringDecoder.decodeString(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 10) + htmlContent.length());

            // Registry HTML takes priority over the URL. The loading view is hidden right away
            // because no client is installed on this path that could hide it later.
            if (!TextUtils.isEmpty(htmlContent)) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                webView.loadDataWithBaseURL("", htmlContent, StringDecoder2.decode(new byte[]{}, 45), StringDecoder.decodeString(new byte[]{}, 74), null);
            } else {
                if (webpageUrl != null) {
                    // A URL is loaded only when no registry HTML was found; with neither
                    // available, the screen shows a localized toast and finishes.
                    webView.loadUrl(webpageUrl);
                } else {
                    // region 加载异常
                    final Locale mLocale = getResources().getConfiguration().locale;
                    final String mLanguage = mLocale.getLanguage();
                    String loadErrorMsg = mLanguage.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 109)) ? StringDecoder.decodeString(new byte[]{}, 78) : StringDecoder.decodeString(new byte[]{}, 192);
                    Toast.makeText(this, loadErrorMsg, Toast.LENGTH_SHORT).show();
                    // finish() does not end onCreate, so the remaining setup still runs on the
                    // finishing activity.
                    finish();
                    // endregion
                }
            }


        String fullTag2 = StringDecoder.decodeString(new byte[]{}, 190);
        String message0 = StringDecoder.decodeString(new byte[]{}, 31) + webpageUrl;
        Logger.log(fullTag2, message0);

        // The start URL is copied into a final local so the anonymous retry listener can capture
        // it.
        final String startUrl = webpageUrl;

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 300 ms fade from 0 to 1 alpha gives visible feedback on the tapped view
                // before the reload begins.
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                animator.setDuration(300);
                animator.start();
                // region 点击重试
                if (webView != null) {
                    // The error layout is hidden even when there is no start URL, in which case
                    // nothing reloads.
                    getErrorLayout().setVisibility(View.GONE);

                    if (! TextUtils.isEmpty(startUrl)) {

                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }

                        // errorState is reset before loadUrl so onPageFinished does not show the
                        // error layout again unless a new error arrives.
                        errorState = 0;
                        webView.loadUrl(startUrl);
                    }
                }
                // endregion
            }
        });

        // The clients are installed only on the URL path; registry HTML loads with the default
        // client behavior and without the bridge.
        if (TextUtils.isEmpty(htmlContent)){
            webView.setWebViewClient(new PageViewClient());
            webView.setWebChromeClient(new PageChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            // Exposes JsBridge to page scripts under the decoded object name; only its
            // @JavascriptInterface methods are callable.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decodeString(new byte[]{}, 75));
        }

        // The showHelp text becomes the header title; onReceivedTitle can replace it with the page
        // title when its own intent extra is empty.
        if (showHelp != null) {
            TextView titleView = (TextView) findViewById(R.id.nek);
            titleView.setText(showHelp);
        }

        // When a scene value is present, the help button is removed and the WebView is stretched
        // to fill the space below the gaf view with no margins.
        if (pageTitle != null) {
            ImageButton helpButton = (ImageButton) findViewById(R.id.git);
            if (helpButton != null) {
                ViewGroup parent = (ViewGroup) helpButton.getParent();
                if (parent != null) {
                    parent.removeView(helpButton);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.gaf);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }
        }
    }

    /**
     * Accessor used by the inner clients and the retry listener to reach the error layout.
     */
    protected RelativeLayout getErrorLayout() {
        return errorLayout;
    }

    // 打开文件选择器
    public final void openFileChooser() {
        Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, 189));
        intent.addCategory(StringDecoder2.decode(new byte[]{}, 17));
        intent.setType(StringDecoder2.decode(new byte[]{}, 248));
        startActivityForResult(Intent.createChooser(intent, StringDecoder2.decode(new byte[]{}, 35)), FILECHOOSER_RESULTCODE);
    }

    /**
     * Three cases: RESULT_OK with the chooser's request code passes the picked Uri,
     * RESULT_CANCELED passes null, and any other result code returns early. filePathCallback is
     * cleared only in the first two cases.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        final String tag = StringDecoder2.decode(new byte[]{}, 10);
        String message = StringDecoder.decodeString(new byte[]{}, 172) + requestCode + StringDecoder.decodeString(new byte[]{}, 56);
        Logger.debug(tag, message);

        if (resultCode == RESULT_OK) {
            // 成功获取文件路径
            if (requestCode != FILECHOOSER_RESULTCODE || filePathCallback == null) {
                // An OK result for another request code returns here, leaving any pending file
                // callback untouched.
                return;
            }
            Uri[] results = null;
            if (data == null) {
                // With no returned intent, the page receives a one-element array holding null, not
                // a null array.
                results = new Uri[]{null};
            } else {
                // 获取文件URI
                Uri result = data.getData();
                results = new Uri[]{result};
            }
            filePathCallback.onReceiveValue(results);
        } else if (resultCode == RESULT_CANCELED) {
                // 用户取消文件选择
                if (filePathCallback == null) {
                    return;
                }
                // Passing null tells the WebView the selection was cancelled, so the page's file
                // input stays empty.
                filePathCallback.onReceiveValue(null);
            } else {
                return;
        }
        // Clearing the field makes the next onShowFileChooser start with a fresh callback.
        filePathCallback = null;
    }

    /**
     * Methods the page's JavaScript calls through the interface added in onCreate.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void goback() {
            // Closing from the page goes through onBackPressed, which finishes the activity.
            onBackPressed();
        }

        @JavascriptInterface
        public void openWeb(String url) {
            // Builds an intent from the decoded action and the parsed URL; any failure, such as no
            // app handling the intent, is ignored and the page stays open.
            String action = StringDecoder.decodeString(new byte[]{}, 3);
            try {
                Uri uri = Uri.parse(url);
                Intent rowIntent = new Intent(action, uri);
                startActivity(rowIntent);
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void jumpTo(String cbResult) {
            // Sets result code 3 with the page's value as an extra but does not finish; the caller
            // receives it when the activity later closes.
            Intent okIntent = new Intent();
            okIntent.putExtra(StringDecoder2.decode(new byte[]{}, 52), cbResult);
            setResult(3, okIntent);
        }

        @JavascriptInterface
        public void giveReward(String cbResult) {
            // Sets result code 2 with the page's value; onFreegetButtonClick also returns code 2,
            // but with no extra.
            Intent okIntent = new Intent();
            okIntent.putExtra(StringDecoder.decodeString(new byte[]{}, 111), cbResult);
            setResult(2, okIntent);
        }
    }

    /**
     * Drives the loading and error views from navigation events and hands non-web URLs to other
     * apps.
     */
    public class PageViewClient extends WebViewClient {

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
            // 页面开始加载
            super.onPageStarted(view, url, favicon);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decodeString(new byte[]{}, 64));

            // 开始加载网页时隐藏异常提示布局
            getErrorLayout().setVisibility(View.GONE);

            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面结束加载
            Logger.debug(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decodeString(new byte[]{}, 51));

            // The loading view is always hidden here, but the error layout is shown only if
            // errorState is still 1; since this does not reset the flag, later page finishes keep
            // showing it until a retry.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (getErrorState() == 1 && getErrorLayout() != null) {
                // 存在异常
                getErrorLayout().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {
            // 页面异常加载
            final String tag = StringDecoder.decodeString(new byte[]{}, 77);
            String message = StringDecoder.decodeString(new byte[]{}, 154) + description;
            Logger.debug(tag, message);

            // Marks the error for onPageFinished and hides the loading view, since the failed page
            // will not finish normally.
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                // Two loads follow in order, first a decoded URL and then a URL built from two
                // decoded parts; view and webView are the same instance because this client is
                // installed only on webView.
                view.loadUrl(StringDecoder2.decode(new byte[]{}, 143));
                webView.loadUrl(StringDecoder.decodeString(new byte[]{}, 233) + StringDecoder.decodeString(new byte[]{}, 206));
            }

            if (getErrorLayout() != null) {
                // 展示异常界面
                getErrorLayout().setVisibility(View.VISIBLE);
            }
        }

        /**
         * On API 23 and above this overload is called for subresource failures as well as the main
         * frame, and because it does not call super, the older overload is not reached from here.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // 页面异常加载 安卓M以上回调
            final String tag = StringDecoder2.decode(new byte[]{}, 211);
            String message = StringDecoder2.decode(new byte[]{}, 231)
                        + error;
            Logger.debug(tag, message);

            // Same steps as the older overload: set the flag, hide the loading view, load the
            // replacement URLs, and show the error layout.
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                view.loadUrl(StringDecoder2.decode(new byte[]{}, 33));
                webView.loadUrl(StringDecoder.decodeString(new byte[]{}, 85) + StringDecoder.decodeString(new byte[]{}, 54));
            }

            if (getErrorLayout() != null) {
                // 展示异常界面
                getErrorLayout().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            final String tag = StringDecoder2.decode(new byte[]{}, 153);

            // 跳转到新网页
            Logger.debug(tag, StringDecoder2.decode(new byte[]{}, 156));

            // 打开网页时隐藏异常提示布局
            getErrorLayout().setVisibility(View.GONE);

            // URLs with either decoded prefix return false so the WebView loads them itself.
            if (url.startsWith(StringDecoder.decodeString(new byte[]{}, 194)) ||
                    url.startsWith(StringDecoder.decodeString(new byte[]{}, 126))) {
                return false;
            }
            try {
                // 通过解析URL打开新的应用
                Uri uri = Uri.parse(url);
                // Any other URL is handed to the system as an intent and true is returned to stop
                // the WebView loading it; if starting it fails, false lets the WebView try the URL
                // instead.
                Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, 244), uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Tracks progress, sets the header title, and handles file chooser requests and alert dialogs
     * for the loaded page.
     */
    public class PageChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            // 页面加载进度条
            super.onProgressChanged(view, newProgress);
            final String tag = StringDecoder2.decode(new byte[]{}, 73);
            String message = StringDecoder.decodeString(new byte[]{}, 247) + newProgress;

            Logger.debug(tag, message);

            // Only stored in the field; nothing else in this class reads it.
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            // 页面加载后标题
            super.onReceivedTitle(view, title);
            final String tag = StringDecoder.decodeString(new byte[]{}, 160);
            String message = StringDecoder.decodeString(new byte[]{}, 254) + title;

            Logger.debug(tag, message);
            Intent intent = getIntent();
            String pageTitle = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 195));
            TextView titleView = (TextView) findViewById(R.id.nek);
            // The page's own title is used only when this intent extra is missing or empty, so a
            // caller-supplied title is kept.
            if (pageTitle == null || pageTitle.length() == 0) {
                // 使用网页标题
                titleView.setText(title);
            }
        }

        // Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Stores the callback before launching the chooser so onActivityResult can complete
            // it; fileChooserParams is not read, so the MIME type always comes from
            // openFileChooser.
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 128), StringDecoder.decodeString(new byte[]{}, 78));
            // 保存回调
            setFilePathCallback(filePathCallback);
            WebPageActivity.this.openFileChooser();
            // Returning true tells the WebView that this code will invoke the callback.
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // 处理alert弹窗
            String log = StringDecoder2.decode(new byte[]{}, 105) + message;
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 113), log);

            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());

            String oKt = StringDecoder.decodeString(new byte[]{}, 254);
            String oKc = StringDecoder.decodeString(new byte[]{}, 86);
            // The title and button texts switch to their alternate decoded strings unless the
            // device language matches the decoded code.
            if (! getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 104))) {
                oKt = StringDecoder.decodeString(new byte[]{}, 138);
                oKc = StringDecoder.decodeString(new byte[]{}, 38);
            }

            b.setTitle(oKt)
                    .setMessage(message)
                    .setPositiveButton(oKc, null);
            // The key listener consumes every key, including back, and setCancelable(false) blocks
            // outside taps, so only the positive button closes the dialog.
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    String message = StringDecoder.decodeString(new byte[]{}, 207) + keyCode + StringDecoder2.decode(new byte[]{}, 60) + event;
                    Logger.verbose(StringDecoder2.decode(new byte[]{}, 171), message);
                    return true;
                }
            });
            b.setCancelable(false);
            b.create().show();
            // The alert is confirmed right after the dialog is shown, so the page's script resumes
            // without waiting for the user to press the button.
            result.confirm();
            return true;
        }
    }

    /**
     * Allows one confirmation dialog at a time; dialog is null whenever none is showing, and
     * downloadUrl holds the URL that the positive button will start.
     */
    public class DownloadHandler implements DownloadListener {

        public Dialog dialog;
        public String downloadUrl;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }

        public final void showDownloadDialog(String url) {
            // The URL is updated even when a dialog is already open, so a second download request
            // replaces the target of the open dialog.
            this.downloadUrl = url;
            if (dialog == null) {
                String oKt = StringDecoder.decodeString(new byte[]{}, 116);
                String oKc = StringDecoder.decodeString(new byte[]{}, 80);
                String okBtn = StringDecoder.decodeString(new byte[]{}, 24);
                String canBtn = StringDecoder2.decode(new byte[]{}, 103);
                // Dialog texts use their alternate decoded strings unless the device language
                // matches the decoded code.
                if (! getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 193))) {
                    oKt = StringDecoder2.decode(new byte[]{}, 195);
                    oKc = StringDecoder2.decode(new byte[]{}, 2);
                    okBtn = StringDecoder.decodeString(new byte[]{}, 40);
                    canBtn = StringDecoder2.decode(new byte[]{}, 183);
                }
                dialog = new AlertDialog.Builder(WebPageActivity.this)
                        .setTitle(oKt)
                        .setMessage(oKc)
                        .setPositiveButton(okBtn,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startDownload(downloadUrl);
                                        // Each way the dialog closes (confirm, decline or cancel)
                                        // resets the field so the next download request builds a
                                        // new dialog.
                                        dialog = null;
                                    }
                                })
                        .setNegativeButton(canBtn,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialog = null;
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialog = null;
                            }
                        }).show();


                // Applied after show(), so outside taps are ignored while the back key can still
                // cancel and reach the cancel listener.
                dialog.setCanceledOnTouchOutside(false);
            }

        }

        /**
         * Builds a ContentInfo with fixed field values and a localized label, then queues a task
         * whose id is that label and whose payload is a decoded prefix plus the current time in
         * milliseconds.
         */
        public final void startDownload(String url) {
            ContentInfo adInfo = new ContentInfo();
                adInfo.category = 0;
            adInfo.status = 0;
            adInfo.priority = 1;
            adInfo.label = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 152))
                    ? StringDecoder.decodeString(new byte[]{}, 142)
                    : StringDecoder.decodeString(new byte[]{}, 234);
            adInfo.url = url;
            adInfo.flags = 0;

            DownloadTaskManager downloadManager = DownloadTaskManager.getInstance(WebPageActivity.this);
            DownloadTaskManager.TaskRequest req = new DownloadTaskManager.TaskRequest(adInfo.url);
            req.setTaskId(adInfo.label);
            // Appending System.currentTimeMillis() makes each request's payload differ even for
            // the same URL and label.
            req.setPayload(StringDecoder2.decode(new byte[]{}, 98) + System.currentTimeMillis());
            downloadManager.addTask(req);
        }

    }

    /**
     * Finishes directly instead of stepping back through the WebView history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns result code 2 with no data and closes the screen.
     */
    public void onFreegetButtonClick(View v) {
        setResult(2);
        finish();
    }

    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    /**
     * The back key always finishes through onBackPressed and is consumed; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setFilePathCallback(ValueCallback<Uri[]> callback) {
        filePathCallback = callback;
    }

    private int getErrorState() {
        return errorState;
    }
}
