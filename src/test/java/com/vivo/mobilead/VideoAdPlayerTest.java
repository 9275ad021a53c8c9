/*
 * Checks that VideoAdPlayer plays an image ad as a timed clip: a videoDuration of 2 becomes a 2000
 * ms duration, progress is reported at 0 and 1000 ms, and completion ends playback. MediaCallback
 * events go into a CopyOnWriteArrayList, so the polling loop can read the list while callbacks add
 * to it. startPlayback is called directly, and the loop alternates looper idling and real sleeps
 * until completion or a six-second limit.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.player.MediaCallback;
import com.vivo.mobilead.player.VideoAdPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoAdPlayerTest {

    @Test
    public void imageAdPlaysForItsDurationAndCompletes() throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");
        List<String> events = new CopyOnWriteArrayList<>();
        VideoAdPlayer player = new VideoAdPlayer(RuntimeEnvironment.getApplication());
        player.setMediaCallback(new MediaCallback() {
            public void onVideoPrepared() { events.add("prepared"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoResume() { events.add("resume"); }
            public void onVideoCompletion() { events.add("complete"); }
            public void onVideoProgress(int position, int duration) { events.add(position + "/" + duration); }
            public void onVideoError(int code, int extra, String msg) { events.add("error " + code); }
        });
        player.setAdItem(new AdItem2(new JSONObject().put("adId", "v1")
                .put("adInfo", new JSONObject().put("videoDuration", 2))));
        // videoDuration is given in seconds: 2 becomes 2000 ms.
        assertEquals(2000, player.getDuration());

        // the image loader hands every image back as a raw file (its suffix test is a hidden string), so the
        // player's bitmap callback never starts it: start it as that callback would
        player.startPlayback();
        // Waits at most 6 s of wall time, three times the clip's length; each pass runs queued
        // main-looper tasks and then sleeps 50 ms so real time advances for the player's timer.
        long end = System.currentTimeMillis() + 6000;
        while (!events.contains("complete") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Only the first event is checked by position; the rest are checked by membership, so
        // extra or repeated progress entries do not fail the test.
        assertEquals("start", events.get(0));
        assertTrue(events.toString(), events.contains("0/2000"));
        assertTrue(events.toString(), events.contains("1000/2000"));
        assertTrue(events.toString(), events.contains("complete"));
        // After completion the player no longer reports that it is playing.
        assertFalse(player.isPlaying());
    }
}
