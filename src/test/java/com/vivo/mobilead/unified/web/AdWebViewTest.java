/*
 * Tests AdWebView in its smart-page and interactive modes, together with its JsInterface and
 * AdWebViewClient. The ad comes from appAd and names an app with a package, a download URL and a
 * version. Each test initialises AdManager2 with the activity's application before building a
 * view. Results are read from three places: the Recorder callback, activities started through the
 * shadow application, and log lines under the AdReport and AdEvent tags. Interactive pages
 * register an InteractJsBridge, and the ad's js type decides whether downloadApp needs a tap
 * first. tearDown removes the listeners kept under the ad id, so one test's downloads cannot reach
 * the next.
 */
package com.vivo.mobilead.unified.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.content.web.AdWebView;
import com.vivo.mobilead.unified.base.view.content.web.WebCallback;
import com.vivo.mobilead.unified.base.view.interact.InteractJsBridge;
import com.vivo.mobilead.util.event.EventBus2;
import com.vivo.mobilead.web.AdWebViewClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {
    /**
     * Asset URL used as both the smart page and the interactive page. Tests compare it with the
     * last URL the shadow loaded.
     */
    private static final String PAGE = "file:///android_asset/ad/page.html";
    /**
     * Package of the ad's app. install() registers it so that a click opens the app instead of
     * downloading it.
     */
    private static final String PACKAGE = "com.example.game";

    private Activity activity;
    private Recorder callback;

    /**
     * Records WebCallback calls. clicks, errors and ticks are running totals, and the other fields
     * keep the latest arguments.
     */
    static class Recorder implements WebCallback {
        int clicks;
        int result;
        boolean apkExist;
        AdConstants.ClickMode mode;
        String finished;
        int errors;
        int ticks;

        @Override
        public void onTimerTick() {
            ticks++;
        }

        @Override
        public void onPageFinished(String url) {
            finished = url;
        }

        @Override
        public void onLoadError() {
            errors++;
        }

        @Override
        public void onDownloadClick(int result, boolean isApkExist, AdConstants.ClickMode clickMode) {
            clicks++;
            this.result = result;
            this.apkExist = isApkExist;
            this.mode = clickMode;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2.getInstance().init(activity.getApplication(), "media-1");
        callback = new Recorder();
    }

    @After
    public void tearDown() {
        // the page's download calls join the ad's broadcasts; the SDK's event bus outlives a test
        EventBus2.getInstance().removeListeners("ad-1");
    }

    static AdItem2 appAd(JSONObject extra) throws Exception {
        // put changes extra and returns it, so the caller's own fields sit alongside the shared ad
        // id, advertiser and app block.
        JSONObject json = extra.put("adId", "ad-1").put("advertiserId", "adv-1")
                .put("appInfo", new JSONObject().put("packageName", PACKAGE).put("appTitle", "Game")
                        .put("downloadUrl", "http://127.0.0.1:9/game.apk").put("versionCode", 3));
        return new AdItem2(json);
    }

    /**
     * Makes the view the activity's content so visibility checks see it attached. setInteract and
     * the callback are set before setAdData, so the ad is applied in interactive mode.
     */
    private AdWebView interactive(AdItem2 ad) {
        AdWebView web = new AdWebView(activity);
        activity.setContentView(web);
        web.setInteract(true);
        web.setWebCallback(callback);
        web.setAdData(ad, "src", new BackUrlInfo(), 1, 0);
        return web;
    }

    /**
     * Sends only an UP event straight to onTouchEvent. That alone counts as the tap a js type 1
     * page waits for.
     */
    static void tap(WebView web) {
        long now = SystemClock.uptimeMillis();
        web.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Makes the package both installed and launchable: the ResolveInfo answers the launcher intent
     * for that package, so opening the app can resolve an activity.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    /**
     * Returns true if any log line under the tag starts with the given text. Matching by prefix
     * lets trailing fields differ.
     */
    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void smartPageLoadsTheAdsPageAndTellsItsCallbackWhenDone() throws Exception {
        AdItem2 ad = appAd(new JSONObject().put("smartH5Url", PAGE));
        AdWebView web = new AdWebView(activity);
        web.setSmartH5(true);
        web.setWebCallback(callback);
        web.setAdData(ad, "src", new BackUrlInfo(), 1, 0);

        // In smart mode, setAdData loads the ad's smartH5Url at once.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        AdWebViewClient client = (AdWebViewClient) shadowOf(web).getWebViewClient();
        // The client callbacks are called by hand, and each one maps to a single Recorder method.
        client.onPageFinished(web, PAGE);
        assertEquals(PAGE, callback.finished);
        client.onReceivedError(web, -2, "unreachable", PAGE);
        assertEquals(1, callback.errors);
        client.onReceivedSslError(web, new SslErrorHandler(), null); // a bad certificate is a load error too
        assertEquals(2, callback.errors);
    }

    @Test
    public void interactivePageDownloadAfterATapStartsTheAppsDownloadAndReachesTheCallback() throws Exception {
        AdItem2 ad = appAd(new JSONObject().put("interactInfo", new JSONObject().put("url", PAGE)));
        AdWebView web = interactive(ad);
        // The bridge is fetched back from the shadow under the same interface name it was added
        // with.
        InteractJsBridge bridge = (InteractJsBridge) shadowOf(web).getJavascriptInterface("");
        // isViewable is true while the view is attached and visible, and turns false once the view
        // is GONE below.
        assertTrue(bridge.isViewable());

        bridge.downloadApp(); // no tap yet: the ad's js type 1 ignores it
        assertEquals(0, callback.clicks);

        tap(web);
        bridge.downloadApp();
        assertEquals(1, callback.clicks);
        // Result 2 with apkExist false means the app was not installed, so its download started.
        // The later tests show 1 for an app that opened and 3 for a web link.
        assertEquals(2, callback.result); // not installed: its download started
        assertFalse(callback.apkExist);
        assertEquals(AdConstants.ClickMode.WEB, callback.mode);
        assertTrue(logged("AdReport", "CLICK ad-1"));

        web.setVisibility(View.GONE);
        assertFalse(bridge.isViewable());
    }

    @Test
    public void interactivePageTicksItsCallbackEachSecondOnlyWhileResumed() throws Exception {
        AdWebView web = interactive(appAd(new JSONObject().put("interactInfo", new JSONObject().put("url", PAGE))));
        // Three simulated seconds give no ticks, because the page starts paused.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, callback.ticks); // loaded paused

        web.resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After resume each simulated second gives one tick, so 3 seconds give 3.
        assertEquals(3, callback.ticks);

        web.pause();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // pause stops the timer, so the count stays at 3.
        assertEquals(3, callback.ticks);
    }

    @Test
    public void interactivePageOpensAnInstalledAppAndAWebAdsLink() throws Exception {
        install(PACKAGE);
        // jsType 0 in webConfig lets downloadApp act without a prior tap.
        AdWebView web = interactive(appAd(new JSONObject().put("webConfig", new JSONObject().put("jsType", 0))));
        ((InteractJsBridge) shadowOf(web).getJavascriptInterface("")).downloadApp(); // js type 0: no tap needed
        assertEquals(1, callback.result);
        // With PACKAGE installed the result is 1, and the started intent targets that package's
        // launcher activity.
        assertEquals(PACKAGE, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        // An ad with a jumpInfo url and no appInfo: the same bridge call opens the url and gives
        // result 3.
        AdItem2 webAd = new AdItem2(new JSONObject().put("adId", "ad-2")
                .put("jumpInfo", new JSONObject().put("url", "http://127.0.0.1:9/landing")));
        web = interactive(webAd);
        tap(web);
        ((InteractJsBridge) shadowOf(web).getJavascriptInterface("")).downloadApp();
        assertEquals(3, callback.result);
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("http://127.0.0.1:9/landing"), opened.getData());
    }

    @Test
    public void smartPageDownloadCallReportsWhatTheClickDid() throws Exception {
        ShadowLog.clear();
        AdItem2 ad = appAd(new JSONObject());
        AdWebView web = new AdWebView(activity);
        web.setAdData(ad, "src", new BackUrlInfo(), 1, 0);
        // JsInterface is an inner class, so it is created from the view instance.
        AdWebView.JsInterface js = web.new JsInterface(web, 0);

        js.streamDownloadApp();
        // With nothing installed the click line carries false, WEB and result 2.
        assertTrue(logged("AdReport", "click ad-1 false WEB 2 ")); // download started

        install(PACKAGE);
        // The two-argument call takes the same path. Once the app is installed the line carries
        // true and result 1, and an openApp event is logged.
        js.streamDownloadApp(3, false);
        assertTrue(logged("AdReport", "click ad-1 true WEB 1 ")); // the installed app opened
        assertTrue(logged("AdEvent", "openApp ad-1"));
    }

    @Test
    public void deepLinkOpensItsAppElseFallsBackToTheDownload() throws Exception {
        ShadowLog.clear();
        // checkActivities(true) makes starting an intent that nothing resolves fail, so the deep
        // link can succeed only after a ResolveInfo is added.
        shadowOf(activity.getApplication()).checkActivities(true);
        AdItem2 ad = appAd(new JSONObject().put("jumpInfo",
                new JSONObject().put("jumpType", 1).put("url", "gameapp://open")));
        AdWebView web = new AdWebView(activity);
        web.setAdData(ad, "src", new BackUrlInfo(), 1, 0);
        AdWebView.JsInterface js = web.new JsInterface(web, 0);

        js.streamDownloadApp();
        // The jump line with 1 and 2 marks the failed deep link, and the click falls back to the
        // download with result 2.
        assertTrue(logged("AdReport", "jump ad-1 1 2 ")); // no app takes the link
        assertTrue(logged("AdReport", "click ad-1 false WEB 2 "));

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = PACKAGE;
        app.activityInfo.name = PACKAGE + ".Main";
        // Once the VIEW intent for the link's scheme resolves, the deep link starts. That gives a
        // jump line with 0 0 and a click result of 1.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("gameapp://open")), app);
        js.streamDownloadApp();
        assertTrue(logged("AdReport", "jump ad-1 0 0 "));
        assertTrue(logged("AdReport", "click ad-1 false WEB 1 "));
    }

    @Test
    public void webClientKeepsWebLinksInTheViewAndOpensAppLinksOnlyWhenAllowed() throws Exception {
        WebView web = new WebView(activity);
        AdItem2 ad = appAd(new JSONObject());
        // With the fourth argument false, an app link is consumed and nothing is started, while an
        // https link returns false and stays in the WebView.
        AdWebViewClient inView = new AdWebViewClient(activity, web, web, false, false, ad);
        assertFalse(inView.shouldOverrideUrlLoading(web, "https://127.0.0.1:9/next"));
        assertTrue(inView.shouldOverrideUrlLoading(web, "gameapp://open"));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        // With that argument true, the app link starts an activity whose data is the link.
        AdWebViewClient apps = new AdWebViewClient(activity, web, web, true, false, ad);
        assertTrue(apps.shouldOverrideUrlLoading(web, "gameapp://open"));
        assertEquals(Uri.parse("gameapp://open"), shadowOf(activity.getApplication()).getNextStartedActivity().getData());
    }
}
