/*
 * Plays reward video ads end to end under Robolectric. A game Activity loads an ad built from
 * JSON, showAd starts RewardVideoActivity, and the test drives that screen by idling the main
 * looper in one-second steps while ShadowMediaPlayer plays a ten-second video. Events records what
 * the listener and media callbacks report, in order. The tests compare that list after taps, close
 * clicks, back presses, playback errors and stalls. Exposure reports are counted from the AdReport
 * log tag, and end cards are reached by their child positions in the reward view.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.template.widget.TemplateVideoView;
import com.vivo.mobilead.unified.base.view.adcontent.RewardVideoView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * Registered with ShadowMediaPlayer in setUp and placed in every ad's video block, so each
     * screen's player finds media for it.
     */
    private static final String VIDEO = "https://cdn.ad.example/reward.mp4";

    /** What the game hears of the ad and its video, in order. */
    private static class Events implements UnifiedVivoRewardVideoAdListener, MediaListener {
        final List<String> seen = new ArrayList<>();
        /**
         * Keeps the last error given to onVideoError, for the code checks.
         */
        VivoAdError error;

        /**
         * Records where the callback ran, so a call off the main thread adds a different entry and
         * fails the order checks.
         */
        @Override public void onAdShow() { seen.add(Looper.myLooper() == Looper.getMainLooper() ? "show" : "show off the main thread"); }
        @Override public void onAdClick() { seen.add("click"); }
        @Override public void onAdClose() { seen.add("close"); }
        @Override public void onRewardVerify() { seen.add("reward"); }
        /**
         * Cached, play and pause are dropped, so the recorded order holds only the events the
         * tests assert on.
         */
        @Override public void onVideoCached() { }
        @Override public void onVideoPlay() { }
        @Override public void onVideoStart() { seen.add("start"); }
        @Override public void onVideoPause() { }
        @Override public void onVideoCompletion() { seen.add("complete"); }
        @Override public void onVideoError(VivoAdError error) {
            seen.add("error");
            this.error = error;
        }
    }

    private Activity game;
    private Events events;
    private ShadowMediaPlayer.MediaInfo media;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        events = new Events();
        // Ten seconds of media with no preparation delay; tests schedule errors or stalls on this
        // object before they show an ad.
        media = new ShadowMediaPlayer.MediaInfo(10_000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), media);
    }

    /**
     * A video ad as the server sends it. Its template's views are looked up by hidden names, "" at run time:
     * the template names its one video view so, and that view is clickable with the action "" (likewise hidden).
     */
    private static JSONObject videoAd(JSONObject templateView) throws Exception {
        // Every ad gets the same id, style, texts, a 30 s reward time, one Install button, app
        // info and a 10 s video; tests then change adInfo or appInfo to vary one setting.
        return new JSONObject().put("adId", "ad-r1").put("adStyle", 9)
                .put("material", new JSONObject().put("title", "Castle Run").put("summary", "Build your castle"))
                .put("adInfo", new JSONObject().put("rewardTime", 30).put("buttons",
                        new JSONArray().put(new JSONObject().put("text", "Install"))))
                .put("appInfo", new JSONObject().put("packageName", "com.example.castle").put("appTitle", "Castle Run")
                        .put("score", 3.2))
                .put("video", new JSONObject().put("videoUrl", VIDEO).put("duration", 10))
                .put("template", new JSONObject().put("type", "layout")
                        .put("children", new JSONArray().put(templateView)));
    }

    private static JSONObject videoView() throws Exception {
        // In the close-text test below, this same flag 4 is what separates a text that takes taps
        // from one that does not.
        return new JSONObject().put("type", "video").put("name", "").put("action", "").put("flag", 4);
    }

    /** The game shows the ad: its screen opens over the game and starts the ad's video. */
    private RewardVideoActivity show(JSONObject adJson) throws Exception {
        UnifiedVivoRewardVideoAd rewardAd = new UnifiedVivoRewardVideoAd(new AdParams.Builder("pos-r").build(), events);
        rewardAd.setMediaListener(events);
        rewardAd.loadBidAd(new AdItem2(adJson), 100);
        rewardAd.showAd(game);
        // showAd only starts an Intent, so the screen is built from that Intent here, and idling
        // the looper runs the start-up work it posted.
        Intent screen = shadowOf(game).getNextStartedActivity();
        assertNotNull(screen);
        RewardVideoActivity activity = Robolectric.buildActivity(RewardVideoActivity.class, screen).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RewardVideoView rewardView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the reward view being the first child of the content frame.
        return (RewardVideoView) content.getChildAt(0);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap; idling afterwards runs
        // whatever the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void play(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Each pass moves the looper clock by one second, so play(n) advances playback by n
            // seconds and runs every timer due in between.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    @Test
    public void videoPlaysToItsRewardAndEndPageAndTheScreenCloses() throws Exception {
        JSONObject ad = videoAd(videoView()).put("endPageUrl", "https://ad.example/castle");
        ad.getJSONObject("appInfo").put("packageName", game.getPackageName());
        RewardVideoActivity screen = show(ad);
        RewardVideoView view = rewardView(screen);
        // The show callback comes after the video starts, not when the screen opens.
        assertEquals("[start, show]", events.seen.toString());

        play(2);
        // A tap on the video after 2 s of playback reports a click.
        tap(view.videoView.getNativeView());
        assertEquals("[start, show, click]", events.seen.toString());
        // the ad's app is installed (it is this app): the click opened it
        Intent app = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.game.main.UnityGameActivity", app.getComponent().getClassName());

        // Nine more seconds take playback to 11 s, past the 10 s length, which is when reward,
        // completion and close arrive.
        play(9);
        assertEquals("[start, show, click, reward, complete, close]", events.seen.toString());
        assertEquals("https://ad.example/castle", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rewardComesOnceAtItsTimeAndAFullScreenAdShowsItsEndCardAfterTheVideo() throws Exception {
        JSONObject ad = videoAd(videoView());
        // The reward time is lowered to 5 s and showType 1 is set; with it, the end card plays
        // after the video instead of the screen closing.
        ad.getJSONObject("adInfo").put("rewardTime", 5).put("showType", 1);
        RewardVideoActivity screen = show(ad);
        RewardVideoView view = rewardView(screen);

        play(4);
        assertEquals("[start, show]", events.seen.toString());
        // At 4 s there is no reward; these two seconds cross the 5 s mark, giving one reward, and
        // the later steps add no second one.
        play(2);
        assertEquals("[start, show, reward]", events.seen.toString());
        assertFalse(view.videoPlayer.isEndCardPlaying());

        // At 11 s the video has ended: completion is reported but close is not, because the end
        // card is now playing.
        play(5);
        assertEquals("[start, show, reward, complete]", events.seen.toString());
        assertTrue(view.videoPlayer.isEndCardPlaying());

        screen.onBackPressed(); // back never leaves the reward screen
        assertFalse(screen.isFinishing());
        assertEquals("[start, show, reward, complete]", events.seen.toString());
    }

    @Test
    public void closingMidVideoAsksFirstAndClosingAFailedVideoGoesToItsEndPage() throws Exception {
        RewardVideoActivity screen = show(videoAd(videoView()));
        RewardVideoView view = rewardView(screen);
        play(3);
        view.onCloseClick(); // the template's close
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The dialog's buttons are reached by position in the first child of its content.
        LinearLayout buttons = (LinearLayout) ((ViewGroup) ask.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(2).performClick(); // keep watching
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());
        view.onCloseClick();
        buttons.getChildAt(1).performClick(); // leave
        ShadowLooper.idleMainLooper();
        // Leaving at 3 s, short of the 30 s reward time, reports close with no reward.
        assertEquals("[start, show, close]", events.seen.toString());
        assertTrue(screen.isFinishing());

        // The second half reuses the same media object, which is now set to fail 2 s in.
        events.seen.clear();
        // The error is at 2000 ms, inside the three seconds played below.
        media.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        view = rewardView(show(videoAd(videoView())));
        play(3);
        assertEquals("[start, show, error]", events.seen.toString());
        // The stall test below expects this same code.
        assertEquals(40221, events.error.getCode());
        Dialog shown = ShadowDialog.getLatestDialog();
        view.onCloseClick();
        ShadowLooper.idleMainLooper();
        assertSame(shown, ShadowDialog.getLatestDialog()); // nothing is asked
        assertNull(view.videoView); // the video is let go for the ad's end page
    }

    @Test
    public void endCardComponentShowsTheAdAndReportsItsButtonOnlyOnALandscapeScreen() throws Exception {
        JSONObject component = new JSONObject().put("type", "component").put("name", "");
        // A component view in place of the video, so no video starts and no start or show is
        // recorded.
        RewardVideoActivity portrait = show(videoAd(component));
        LinearLayout card = endCard(portrait);
        // In portrait the card's first child shows the app title, and a click on its third child
        // is not reported, so the list stays empty.
        assertEquals("Castle Run", ((TextView) card.getChildAt(0)).getText().toString());
        card.getChildAt(2).performClick();
        assertEquals("[]", events.seen.toString());

        // Switches the running configuration to landscape for the rest of this test, so the next
        // screen is built in it.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        LinearLayout landscapeCard = endCard(show(videoAd(component)));
        // In landscape the third child carries the ad's button text, and a click on it is
        // reported.
        assertEquals("Install", ((TextView) landscapeCard.getChildAt(2)).getText().toString());
        landscapeCard.getChildAt(2).performClick();
        assertEquals("[click]", events.seen.toString());
    }

    /** The end-card component the reward view holds in its template's container. */
    private static LinearLayout endCard(Activity screen) {
        return (LinearLayout) endCardView(screen);
    }

    @Test
    public void endCardCloseTextEndsTheAdOnlyWhenItTakesClicks() throws Exception {
        RewardVideoActivity plain = show(videoAd(new JSONObject().put("type", "text").put("name", "")));
        // A text view without flag 4 ignores the tap, so the screen stays open.
        tap(endCardView(plain));
        assertFalse(plain.isFinishing());

        // The same text with flag 4 closes the ad when tapped.
        RewardVideoActivity screen = show(videoAd(new JSONObject().put("type", "text").put("name", "").put("flag", 4)));
        tap(endCardView(screen));
        assertEquals("[close]", events.seen.toString());
        assertTrue(screen.isFinishing());
    }

    private static View endCardView(Activity screen) {
        // The first view inside the reward view's first child, which holds the template's content.
        return ((ViewGroup) rewardView(screen).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void exposureWaitsItsDelayUnlessTheAdIsClickedFirst() throws Exception {
        JSONObject ad = videoAd(videoView());
        // exposeDelay 5000 holds the full exposure report back for 5 s after exposeStart.
        ad.getJSONObject("adInfo").put("exposeDelay", 5000);
        ad.getJSONObject("appInfo").put("packageName", game.getPackageName());
        RewardVideoView view = rewardView(show(ad));
        play(1);
        // exposeStart is logged from another thread, so the count waits on this poll first.
        awaitExposeStart();
        assertEquals(1, reports("exposeStart "));
        play(2);
        // At 3 s, still inside the 5 s delay, no full exposure has been reported.
        assertEquals(0, reports("expose "));

        tap(view.videoView.getNativeView());
        // The click sends the held exposure at once instead of letting it wait out its delay.
        assertEquals(1, reports("expose "));
        play(5); // the waiting report went with the click
        // By now the delay would have run out, yet the count stays at 1, so no second report
        // follows.
        assertEquals(1, reports("expose "));
    }

    @Test
    public void aVideoThatStopsMovingEndsWithAnErrorAndNoReward() throws Exception {
        // From 1 s in, playback stalls for 60 s: the position stops while the looper clock keeps
        // moving.
        media.scheduleBufferUnderrunAtOffset(1000, 60_000);
        RewardVideoView view = rewardView(show(videoAd(videoView())));
        // Nine seconds in, the stall has not yet been declared.
        play(9);
        assertEquals("[start, show]", events.seen.toString());
        play(1); // the second check, five progress ticks after the first, finds the video where it was
        assertEquals("[start, show, error]", events.seen.toString());
        assertEquals(40221, events.error.getCode());
        // Once stalled, the video view is dropped and the end card is shown in its place.
        assertEquals(null, view.videoView);
        assertTrue(view.videoPlayer.isEndCardVisible());

        events.seen.clear(); // a check interval of 0: the video is not checked
        JSONObject unchecked = videoAd(videoView());
        // The media still carries its 60 s stall, so the ten seconds played below with
        // checkInterval 0 would give an error if the check ran.
        unchecked.getJSONObject("adInfo").put("checkInterval", 0);
        show(unchecked);
        play(10);
        assertEquals("[start, show]", events.seen.toString());
    }

    @Test
    public void anAdShownOnceItsVideoMovesIsToldSoOnTheMainThread() throws Exception {
        JSONObject ad = videoAd(videoView());
        // exposeMode 1 makes show wait for the video to move instead of coming at once.
        ad.getJSONObject("adInfo").put("exposeMode", 1);
        show(ad);
        // Up to 20 one-second steps, stopping once two events arrive; the sleep gives the timer
        // thread time to post before the next idle.
        for (int i = 0; i < 20 && events.seen.size() < 2; i++) {
            play(1);
            Thread.sleep(50); // the exposure timer runs on its own thread
        }
        // onAdShow logs a different entry off the main thread, so this equality also proves which
        // thread it ran on.
        assertEquals("[start, show]", events.seen.toString());
    }

    @Test
    public void theEndCardsButtonAppearsOnceItsDelaySinceExposureIsOver() throws Exception {
        JSONObject ad = videoAd(videoView());
        // Exposure is due about 1 s in, so the button's 5 s delay ends near 6 s: it is hidden at 2
        // s and visible by 7 s.
        ad.getJSONObject("adInfo").put("endCardType", 1).put("exposeDelay", 1000)
                .getJSONArray("buttons").getJSONObject(0).put("showDelay", 5);
        RewardVideoView view = rewardView(show(ad));
        play(1);
        awaitExposeStart();
        play(1);
        // Closing mid-video opens a dialog whose card holds the button at index 2.
        view.onCloseClick();
        ViewGroup card = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.GONE, card.getChildAt(2).getVisibility());
        play(5);
        assertEquals(View.VISIBLE, card.getChildAt(2).getVisibility());
    }

    @Test
    public void aTemplateVideoPlayedWithoutAutoPlayStartsOnceItIsPrepared() {
        // Built straight from a template context, outside any ad screen.
        TemplateVideoView video = new TemplateVideoView(new VafContext(game), new ViewCache());
        video.setVideoUrl(VIDEO);
        // No auto-play is set; the position has moved after play and 2 s of looper time, so
        // playback starts once the player is prepared.
        video.play();
        play(2);
        assertTrue(video.getCurrentPosition() > 0);
    }

    /** The exposure timer runs on its own thread and hands the report to the main one. */
    private static void awaitExposeStart() throws InterruptedException {
        // Up to 100 polls 20 ms apart, about 2 s in all, idling the main looper each time so a
        // report posted from the timer thread gets logged.
        for (int i = 0; i < 100 && reports("exposeStart ") == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Counts AdReport log lines by prefix; the space at the end of each prefix keeps exposeStart
     * lines out of the expose count.
     */
    private static int reports(String event) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdReport")) {
            if (item.msg.startsWith(event)) {
                count++;
            }
        }
        return count;
    }
}
