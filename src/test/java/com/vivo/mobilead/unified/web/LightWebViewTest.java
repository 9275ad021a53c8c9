/*
 * Drives a LightWebView under Robolectric and checks two things. First, a click from its
 * JavaScript bridge reaches the LightComponentsListener only after the view has been touched.
 * Second, a load error passed to its client is logged under the AdReport tag. The one-element int
 * array lets the anonymous listener count clicks from inside the callback. loadAd runs before
 * loadUrl so the ad id and request id are known to the view when the error report is built.
 */
package com.vivo.mobilead.unified.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.LightJsBridge;
import com.vivo.mobilead.unified.base.view.web.LightWebView;
import com.vivo.mobilead.web.AdWebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LightWebViewTest {

    @Test
    public void lightComponentsClickAfterATapReachesTheListenerAndLoadErrorsAreReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicks = {0};
        LightWebView web = new LightWebView(activity);
        web.setLightComponentsListener(new LightComponentsListener() {
            @Override
            public void onClick() {
                clicks[0]++;
            }
        });
        AdItem2 ad = new AdItem2(new JSONObject().put("adId", "ad-1")
                .put("adInfo", new JSONObject().put("cookieAccessAllowed", true)));
        web.loadAd(ad, "req-1");
        // The flag is set by loadAd from cookieAccessAllowed inside adInfo, so it must be read
        // after loadAd.
        assertTrue(web.isCookieAccess);
        web.loadUrl("file:///android_asset/ad/light.html");

        // The bridge is taken from the JavaScript interfaces the view registered, so its click
        // goes through the same object a page would call.
        LightJsBridge bridge = (LightJsBridge) shadowOf(web).getJavascriptInterface("");
        bridge.click(); // the page was not tapped
        // Idling runs anything the click posted, so a count of zero here means the click was
        // dropped, not merely still pending.
        ShadowLooper.idleMainLooper();
        assertEquals(0, clicks[0]);
        // The tap helper shared with AdWebViewTest sends a touch to the view; only after it does
        // the same bridge click count.
        AdWebViewTest.tap(web);
        bridge.click();
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks[0]);

        // Clearing the log first makes the report the first AdReport entry, index 0.
        ShadowLog.clear();
        ((AdWebViewClient) shadowOf(web).getWebViewClient()).onReceivedError(web, -2, "unreachable", "x");
        // The message carries the ad id and request id given to loadAd, so both must survive from
        // loadAd to the error callback.
        assertEquals("loadError ad-1 req-1 1", ShadowLog.getLogsForTag("AdReport").get(0).msg);
    }
}
