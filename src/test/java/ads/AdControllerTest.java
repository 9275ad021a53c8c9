/*
 * Drives the static AdController the way a game does, with a fake AdProvider that records every
 * call in calls and reports readiness from the ready flag. Requests to the framework's ad service
 * are read back from log lines tagged AdManager, each ending in "no ad". AdController keeps its
 * handler, listeners and positions in static fields, so setUp resets them before every test.
 * Without that reset, one test's delayed messages or callbacks would leak into the next.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.model.AdProvider;
import ads.model.AdType;
import ads.model.RewardListener;

/** The older static ad API as a game calls it: a provider behind it, the ad service of its framework (no ad) beside it. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    private boolean ready;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler is nulled so that messages delayed by an earlier test, such as the weekly
        // release, cannot run here. The listener, callback and position tag are cleared to start
        // from a known state.
        AdController.handler = null;
        AdController.rewardListener = null;
        AdController.stateCallback = null;
        AdController.adPosTag = "";
        AdController.intervalPos = "intervalmainmenu";
        AdController.provider = new AdProvider() {
            public void onAppCreate(Application application) { calls.add("appCreate"); }
            public void initAds(Activity act, int ctr, boolean snet) { calls.add("init " + ctr + " " + snet); }
            public void showAd(AdType type) { calls.add("show " + type); }
            public void hideAd(AdType type) { calls.add("hide " + type); }
            public boolean isAdReady(AdType type) { return ready; }
            public void destroyAds() { calls.add("destroy"); }
        };
    }

    /**
     * Collects the message of every log line tagged AdManager, in order, so a test can assert the
     * exact sequence of ad-service requests.
     */
    private static List<String> adServiceAsks() {
        List<String> asks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdManager")) {
            asks.add(item.msg);
        }
        return asks;
    }

    @Test
    public void gameStartHidesAllTypesThenShowsTheBannerAndReleasesAdsWeekly() {
        AdController.init(activity);
        AdController.initAds(activity, 7, true);
        // initAds forwards the counter and flag to the provider unchanged and keeps the counter in
        // adCtr.
        assertEquals(List.of("init 7 true"), calls);
        assertEquals(7, AdController.adCtr);

        // The hide of every ad type is delayed, not immediate. After 500 ms the provider has seen
        // one hide per type, in Banner, Inter, Video, Native order.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(List.of("init 7 true", "hide Banner", "hide Inter", "hide Video", "hide Native"), calls);
        // Only after a further 30 seconds does the in-game banner request reach the ad service.
        // Its empty tag yields "gameapi-" in the logged request.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(List.of("showPosAds banneringame gameapi-: no ad"), adServiceAsks());

        calls.clear();
        // Each 7-day advance triggers one destroyAds, so two weeks produce two "destroy" calls and
        // the release keeps rescheduling itself.
        ShadowLooper.idleMainLooper(7, TimeUnit.DAYS);
        ShadowLooper.idleMainLooper(7, TimeUnit.DAYS);
        assertEquals(List.of("destroy", "destroy"), calls);
    }

    @Test
    public void rewardVideoWithoutAnAdFailsOnceAndReadyAdsAreShown() {
        AdController.init(activity);
        final List<String> rewards = new ArrayList<>();
        RewardListener listener = new RewardListener() {
            public void onReward(boolean success, String message) { rewards.add(success + " " + message); }
        };
        // A buff video goes to the ad service under the buff_mfzs position, with the caller's tag,
        // "shop", passed along.
        AdController.showBuffVideo(listener, "shop");
        assertEquals(List.of("showPosAds buff_mfzs shop: no ad"), adServiceAsks());

        // With no ad ready, the first Video show reports a failure to the pending reward listener.
        // The second show finds no listener left to tell, so exactly one failure is recorded,
        // while each show still ends in a hide of Video.
        AdController.showAd(AdType.Video);
        AdController.showAd(AdType.Video);
        assertEquals(List.of("false 暂无广告，请稍候再试！"), rewards);
        assertEquals(List.of("hide Video", "hide Video"), calls);

        final List<Integer> states = new ArrayList<>();
        AdController.stateCallback = states::add;
        AdController.showBuffVideo(listener, "shop");
        // Finishing twice rewards once: the first call reports success with "gem", and the second
        // finds the listener already spent. The state callback receives a single 0.
        AdController.finishReward("gem");
        AdController.finishReward("gem");
        assertEquals("true gem", rewards.get(1));
        assertEquals(2, rewards.size());
        assertEquals(List.of(0), states);

        // Once the provider reports an ad ready, showAd passes the type straight through to the
        // provider's showAd.
        ready = true;
        AdController.showAd(AdType.Inter);
        assertEquals("show Inter", calls.get(calls.size() - 1));
    }

    @Test
    public void interstitialAsksCollapseToTheLastAndNeedInit() {
        // Before init, an interstitial request is dropped and intervalPos keeps its value.
        AdController.showInterPos("before-init", "t0");
        assertEquals("intervalmainmenu", AdController.intervalPos);

        AdController.init(activity);
        // Two requests within the same 500 ms delay collapse into one, and only the later
        // position, pos-b, reaches the ad service.
        AdController.showPostInter("pos-a", 500);
        AdController.showPostInter("pos-b", 500);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(List.of("showPosAds pos-b gameapi-pos-b: no ad"), adServiceAsks());
    }

    @Test
    public void purchaseAsksWithTheBuyDialog() {
        AdController.init(activity);
        // A purchase asks for confirmation through an alert dialog whose title is asserted below.
        AdController.requestPurchase("gem-pack");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("购买宝石", shadowOf(dialog).getTitle().toString());
    }
}
