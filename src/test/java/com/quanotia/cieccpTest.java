/*
 * Calls cieccp's static callbacks in sequence within one Robolectric run and checks that each
 * reaches its part of the app. Before that, SdkManager is set up and an analytics config allowing
 * "level" and "ad_stats" is loaded. The parts are held update facts, a toast, ad listeners and the
 * ad controller, the OfflineEventQueue, page launches, and the listeners for the engine's answers.
 * The steps share state, such as the heard list and the queue count, so their order matters.
 */
package com.quanotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velmetro.AdHelper;
import com.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.nativead.AdController;
import analytics.event.AnalyticsSdk;
import app.analytics.AnalyticsTestSupport;
import app.database.helper.OfflineEventQueue;
import app.sdk.launcher.SdkManager;

/** The bridge's Java callbacks, called as the game engine calls them (its library can't load here). */
@RunWith(RobolectricTestRunner.class)
public class cieccpTest {
    /**
     * Provides the analytics server whose config decides which events the queue accepts.
     */
    @Rule
    public final AnalyticsTestSupport analytics = new AnalyticsTestSupport();

    /**
     * Runs work posted to the main looper, which several callbacks use to reach the UI thread.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void engineCallbacksDoTheirWorkThroughTheApp() throws Exception {
        SdkManager.shared();
        analytics.server.config = "{\"version\":1,\"allow\":[\"level\",\"ad_stats\"]}";
        AnalyticsSdk.getInstance();
        AnalyticsTestSupport.awaitConfig(1);
        List<String> heard = new ArrayList<>();
        // heard collects the text listener's output and later the test's own listener lines, so
        // later checks read its tail.
        cieccp.setTextListener(heard::add);

        // update facts before any screen is up wait, and the update report hands them on
        HashMap<String, String> update = new HashMap<>();
        update.put("type", "1");
        update.put("desc", "new");
        update.put("url", "http://127.0.0.1/app.apk");
        // Sent while no activity exists. After idling, heard is still empty, so the facts are only
        // held.
        cieccp.nYgslrMUSMEInJGxlx(update);
        idle();
        assertTrue(heard.isEmpty());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Now that an activity exists, this call sends the held facts as JSON to the text
        // listener, the same text getResponseText returns, and shows a dialog. The second call
        // adds nothing, so heard keeps one entry.
        cieccp.AkEJOkNP();
        idle();
        JSONObject sent = new JSONObject(heard.get(0));
        assertEquals("http://127.0.0.1/app.apk", sent.getString("url"));
        assertEquals(cieccp.getResponseText(), heard.get(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        cieccp.AkEJOkNP();
        idle();
        assertEquals(1, heard.size());

        cieccp.ntsUcQj("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // ads: the engine's state reaches the ad listeners, a show request goes to the ad controller
        AdController controller = AdController.instance();
        controller.addListener(new AdController.AdListener() {
            public void onAdOpenSuccess() { heard.add("opened"); }
            public void onAdOpenFail(int code) { heard.add("failed " + code); }
            public void onAdLoading() { heard.add("loading"); }
            public void onAdShow() { heard.add("shown"); }
        });
        // With arguments 3 and 7, the listener's onAdOpenFail receives 7.
        cieccp.ikjkVkFgzBmKHvMJN(3, 7);
        assertEquals("failed 7", heard.get(heard.size() - 1));
        AdHelper.initStats();
        AdHelper.recordEvent("u", 1);
        // A startTime 16 seconds back, recorded stats and an initialised AdManager2 together let
        // the show request go out and queue the stats as one event.
        controller.startTime = System.currentTimeMillis() - 16_000;
        com.vivo.mobilead.manager.AdManager2.getInstance().init(activity.getApplication(), "app-id");
        cieccp.hSzhvSpdmOMxdOZZLuC();
        assertEquals("the ad request sends the stats", 1, OfflineEventQueue.getInstance().getQueueSize());

        // tracking goes into the app's analytics queue
        cieccp.DOlDlZvMxfncxlI("level", "3");
        // "level" is in the allow list, so the queue count rises from 1 to 2.
        assertEquals(2, OfflineEventQueue.getInstance().getQueueSize());

        // pages: the web page and the URL
        cieccp.txENYyXGbmkN("http://127.0.0.1/page", "tag");
        idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Opening a plain URL starts an ACTION_VIEW intent with the URL as its data, and it is
        // found without idling the looper.
        cieccp.zeevYDkZyZCtJw("http://127.0.0.1/open");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/open", view.getDataString());

        // the engine's answers fan out to the listeners set for them
        cieccp.addListener((text, code) -> heard.add(text + " " + code));
        cieccp.setCodeListener((code, a, b) -> heard.add(code + " " + a + " " + b));
        cieccp.setStatusListener((a, code, b) -> heard.add(a + " " + code + " " + b));
        cieccp.qWidgQ("pair", 1);
        cieccp.qmOxkv(2, "x", "y");
        cieccp.XNbtsm("s", "t", 3);
        // The fan-out reorders some arguments: XNbtsm("s", "t", 3) reaches the status listener as
        // (s, 3, t), while qmOxkv(2, "x", "y") keeps its order.
        assertEquals(List.of("pair 1", "2 x y", "s 3 t"), heard.subList(heard.size() - 3, heard.size()));
        assertNotNull(cieccp.WPMXlBvVwoeIvfgYEP());
        // In this setup the last two calls return a non-null value and false.
        assertFalse(cieccp.fNlzGP());
    }
}
