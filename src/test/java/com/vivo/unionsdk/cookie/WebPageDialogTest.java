/*
 * These tests open the SDK's web page as a game would and then act on the page's WebViewClient.
 * JumpUtils.jumpToClientActivity starts an intent from a plain activity. The test takes that
 * intent from the activity's shadow, builds TransparentActivity from it and finds the WebView
 * through UnionSdkHarness.findWebView. One test hands the client a link with no host. The other
 * sends an error for a part of the page. Both then check that the last loaded URL is still the one
 * recorded first.
 */
package com.vivo.unionsdk.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.UnionSdkHarness;
import com.vivo.unionsdk.trampoline.TransparentActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's web page, opened in its host activity: a link the validator refuses is not loaded. */
@RunWith(RobolectricTestRunner.class)
public class WebPageDialogTest {

    @Test
    public void aLinkWithoutAHostIsNotLoaded() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.jumpToClientActivity(game, "https://example.test/page", game.getPackageName(), null);
        // The intent the jump started is the only way the page's address reaches
        // TransparentActivity, so the host is built from this exact intent.
        Intent started = shadowOf(game).getNextStartedActivity();
        TransparentActivity host = Robolectric.buildActivity(TransparentActivity.class, started).setup().get();
        WebView web = UnionSdkHarness.findWebView(host);
        // This is the URL the page loaded on start. Comparing with it later shows whether anything
        // else was loaded.
        String before = shadowOf(web).getLastLoadedUrl();

        // With three slashes the host part is empty. Returning true means the client kept the load
        // for itself, so the WebView did not load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https:///page"));
        assertEquals(before, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPartOfThePageThatFailsLeavesThePageShown() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.jumpToClientActivity(game, "https://example.test/page", game.getPackageName(), null);
        TransparentActivity host = Robolectric.buildActivity(TransparentActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        WebView web = UnionSdkHarness.findWebView(host);
        String page = shadowOf(web).getLastLoadedUrl();

        // This request exists only so the error below can name a URL and a frame.
        WebResourceRequest image = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("https://example.test/logo.png"); }
            // This is a request for a part of the page, such as an image, and not for the page
            // itself.
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // No error object is passed, so only the request tells the client what failed.
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
