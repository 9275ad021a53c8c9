/*
 * Checks WebPageActivity as ActivityLauncher opens it. open() launches from a plain activity,
 * takes the intent that was started and builds the page from it, so the page reads exactly what
 * the launcher put there. The tests cover the URL load and the JS bridge's results and navigation,
 * the error view and its retry, and the file chooser's callback. They also cover the JS alert
 * dialog and the download dialog. They also check that openUrl uses WebViewActivity instead, and
 * that a launch without a URL shows a toast and finishes.
 */
package com.selnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.zf.gwxqc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.webview.WebViewActivity;

import app.launch.ActivityLauncher;
import download.worker.DownloadTaskManager;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
    private static final String URL = "https://example.test/event.html";

    /** Opens the page the way the app does: ActivityLauncher.openWebPage from an activity. */
    private static WebPageActivity open() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.get().openWebPage(game, "Event", "", URL);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());
        // Passing the started intent to buildActivity is what carries the launcher's extras into
        // the page.
        return Robolectric.buildActivity(WebPageActivity.class, started).setup().get();
    }

    @Test
    public void loadsTheUrlAndAnswersTheJsBridge() {
        WebPageActivity page = open();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(URL, web.getLastLoadedUrl());
        // At start the page has no R.id.git view and its error view p1 is gone.
        assertNull(page.findViewById(R.id.git));
        assertEquals(View.GONE, page.findViewById(R.id.p1).getVisibility());

        // The bridge is registered under the empty name.
        Object bridge = web.getJavascriptInterface("");
        assertTrue(bridge instanceof WebPageActivity.JsBridge);
        ((WebPageActivity.JsBridge) bridge).jumpTo("shop");
        // jumpTo sets result code 3 and puts its target under the empty extra key. giveReward then
        // overwrites the result with code 2. openWeb starts an activity whose data is the given
        // URL, and goback finishes the page.
        assertEquals(3, shadowOf(page).getResultCode());
        assertEquals("shop", shadowOf(page).getResultIntent().getStringExtra(""));
        ((WebPageActivity.JsBridge) bridge).giveReward("gold");
        assertEquals(2, shadowOf(page).getResultCode());
        ((WebPageActivity.JsBridge) bridge).openWeb("https://example.test/shop");
        assertEquals("https://example.test/shop", shadowOf(page).getNextStartedActivity().getDataString());
        ((WebPageActivity.JsBridge) bridge).goback();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAUrlOrACachedPageTheScreenSaysSoAndCloses() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.get().openWebPage(game, "Event", "", null);
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        // With a null URL the page finishes during setup and leaves a toast behind.
        assertTrue(page.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void openUrlShowsThePageInThePlainWebView() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.get().openUrl(game, URL);
        // The looper is drained before the started intent is read, which the openWebPage path
        // above does without.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity view = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals(URL, shadowOf(view.webView).getLastLoadedUrl());
    }

    @Test
    public void showsTheErrorViewAndRetriesTheUrl() {
        WebPageActivity page = open();
        ShadowWebView web = shadowOf(page.webView);
        // Any received error, here code -2, makes the error view p1 visible.
        web.getWebViewClient().onReceivedError(page.webView, -2, "offline", URL);
        assertEquals(View.VISIBLE, page.findViewById(R.id.p1).getVisibility());

        // The retry control hides p1 again and leaves the page's URL as the last one loaded.
        page.findViewById(R.id.zwu).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.p1).getVisibility());
        assertEquals(URL, web.getLastLoadedUrl());
    }

    @Test
    public void fileChooserHandsThePickedFileOrNothingToThePage() {
        WebPageActivity page = open();
        final Uri[][] got = new Uri[1][];
        final int[] calls = {0};
        ValueCallback<Uri[]> callback = value -> { got[0] = value; calls[0]++; };
        // onShowFileChooser returns true and starts a chooser intent for a result; the page holds
        // the callback until that result comes back.
        assertTrue(shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, callback, null));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivityForResult().intent.getAction());

        Uri picked = Uri.parse("content://files/avatar.png");
        // An OK result with data hands the callback an array whose first element is the picked
        // Uri.
        page.onActivityResult(0x9001, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0][0]);

        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, callback, null);
        // A cancelled result with no data still answers the second chooser, with null; the call
        // count of 2 shows each chooser got exactly one answer.
        page.onActivityResult(0x9001, Activity.RESULT_CANCELED, null);
        assertEquals(2, calls[0]);
        assertNull(got[0]);
    }

    @Test
    public void jsAlertShowsTheMessageAndAnswersThePage() {
        WebPageActivity page = open();
        final boolean[] confirmed = {false};
        android.webkit.JsResult result = new android.webkit.JsResult(new android.webkit.JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(android.webkit.JsResult r) {
                confirmed[0] = true;
            }
        });
        // The result's receiver has already fired when onJsAlert returns. The page answers the
        // alert at once while its dialog stays on screen with the message.
        assertTrue(shadowOf(page.webView).getWebChromeClient().onJsAlert(page.webView, URL, "Saved!", result));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saved!", shadowOf(dialog).getMessage().toString());
        assertTrue(confirmed[0]);
    }

    @Test
    public void downloadDialogLeftWithBackAsksAgainForTheNextDownload() {
        WebPageActivity page = open();
        String apk = "https://example.test/game.apk";
        String type = "application/vnd.android.package-archive";
        // The arguments are URL, user agent, content disposition, MIME type and length.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(apk, "ua", "", type, 10);
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Back cancels the dialog. The second download must then build a new dialog rather than
        // reuse the dismissed one.
        first.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());

        shadowOf(page.webView).getDownloadListener().onDownloadStart(apk, "ua", "", type, 10);
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    /**
     * A download asks first; "download" hands the file to DownloadTaskManager, whose file name
     * split (url.substring(url.lastIndexOf(hidden) + 1)) throws while the separator is "".
     */
    @Test
    public void downloadAsksAndHandsTheUrlToTheTaskManager() {
        WebPageActivity page = open();
        shadowOf(page.webView).getDownloadListener()
                .onDownloadStart("https://example.test/game.apk", "ua", "", "application/vnd.android.package-archive", 10);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        try {
            // fail() throws an AssertionError, which this catch does not take. So the test fails
            // if the click and looper drain end without the index exception.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            fail("the file name split uses a hidden separator");
        } catch (StringIndexOutOfBoundsException e) {
            // The stack is walked so the test passes only if the exception came from
            // DownloadTaskManager.scheduleWork. This proves the positive button handed the URL on
            // to the task manager.
            boolean inScheduleWork = false;
            for (StackTraceElement el : e.getStackTrace()) {
                inScheduleWork |= el.getClassName().equals(DownloadTaskManager.class.getName())
                        && el.getMethodName().equals("scheduleWork");
            }
            assertTrue(inScheduleWork);
        }
    }
}
