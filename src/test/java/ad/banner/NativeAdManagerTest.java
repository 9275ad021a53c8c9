/*
 * Robolectric tests of NativeAdManager's self-render path. A NativeResponse served through
 * VivoNativeAd for a position is loaded into the item's NativeAdData, shown in an
 * InterstitialAdView, registered with the SDK container and closed. A position with nothing served
 * leaves no data, and a video response drives media-listener events as the manager is resumed and
 * paused. setUp resets the shared instance store, builds a fresh RootHost and registers an
 * AdController callback that records each loaded slot id, which the assertions read.
 */
package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.zf.gwxqc.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.nativead.AdHolder;
import ad.nativead.NativeAdData;
import ad.overlay.split.InterstitialAdView;
import ads.nativead.AdController;
import ads.nativead.AdEventType;
import ads.nativead.AdHost;
import ads.nativead.AdItem;
import ads.nativead.Payload;
import app.sdk.launcher.SdkManager;
import app.text.decode.StringDecoder2;
import core.instance.InstanceProvider;

/** Self-render native ads: loaded through the vivo SDK, turned into the app's ad data, shown, registered, closed. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    private Activity activity;
    private FrameLayout root;
    private AdHost host;
    /**
     * Slot ids in the order AdController reported them loaded; empty means no load reached the
     * callback.
     */
    private final List<String> loaded = new ArrayList<>();

    /** A native ad as the SDK gives it; records the containers it is registered with. */
    public static class Response implements NativeResponse {
        /**
         * Decides the ad form: the tests pass 1 for an image ad and 4 for a video ad, which yields
         * a NativeVideoView.
         */
        final int materialMode;
        /**
         * Each registerView overload appends its container, so the list size shows how many times
         * the ad was registered.
         */
        final List<ViewGroup> registered = new ArrayList<>();

        public Response(int materialMode) {
            this.materialMode = materialMode;
        }

        public String getAdMarkUrl() { return null; }
        public String getIconUrl() { return "http://ads.invalid/icon.png"; }
        public String getTitle() { return "Native title"; }
        public String getDesc() { return "Native desc"; }
        public int getAPPStatus() { return 0; }
        public int getMaterialMode() { return materialMode; }
        public List<String> getImgUrl() { return List.of("http://ads.invalid/image.png"); }
        public void registerView(ViewGroup container, View clickView) { registered.add(container); }
        public void registerView(ViewGroup container, View clickView, NativeVideoView videoView) { registered.add(container); }
    }

    @Before
    public void setUp() {
        SdkManager.shared();
        // Cleared so that instances cached by an earlier test do not carry into this one.
        InstanceProvider.InstanceStore.instances.clear();
        RootHost rootHost = new RootHost();
        activity = rootHost.activity;
        root = rootHost.root;
        host = rootHost;
        // Only onNativeLoaded records anything; the other callbacks are ignored by these tests.
        AdController.instance().registerCallback(new AdController.AdCallback() {
            public void onStatusChanged(AdItem adItem, int status) { }
            public void onOpenResult(AdItem adItem, AdEventType eventType, Payload payload) { }
            public void onClicked(AdItem adItem) { }
            public void onNativeLoaded(AdItem adItem) { loaded.add(adItem.getSlotId()); }
        });
    }

    /**
     * The numeric id is what mNativeBeans is keyed by, as the assertions on 41 and 42 show; the
     * position id picks the served response.
     */
    private static AdItem item(int id, String positionId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdItem.KEY_AD_ID, String.valueOf(id));
        map.put(AdItem.KEY_SLOT_ID, positionId);
        // the server's values under the app's hidden keys (all "" here): a native ad that is not skipped
        map.put(StringDecoder2.decode(new byte[] {}, 88), "native");
        return new AdItem(map);
    }

    @Test
    public void imageAdIsLoadedShownRegisteredWithTheSdkAndClosed() {
        Response response = new Response(1);
        // Queues one response for pos1, the slot id that the item below asks for.
        VivoNativeAd.serve("pos1", List.of(response));
        AdItem item = item(41, "pos1");
        // A fresh manager per test, so mNativeBeans starts empty.
        NativeAdManager manager = new NativeAdManager();

        manager.loadAD(item);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the app's start began the SDK: a load waits out its first 3 s

        // The load filled the item's native data from the response: title, description, image
        // list, and the response itself as its data.
        NativeAdData data = item.getNativeData();
        assertEquals("Native title", data.getTitle());
        assertEquals("Native desc", data.getDesc());
        assertEquals(List.of("http://ads.invalid/image.png"), data.getImageList());
        assertSame(response, data.getData());
        // The manager keeps the data under the item's id 41 until the ad is closed.
        assertSame(data, manager.mNativeBeans.get(41));
        assertEquals(List.of("pos1"), loaded);

        data.setBigBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        InterstitialAdView view = new InterstitialAdView(activity, data);
        view.show(host);
        // Showing registers the ad with the SDK exactly once, and the container passed is a
        // VivoNativeAdContainer.
        assertEquals(1, response.registered.size());
        assertTrue(response.registered.get(0) instanceof VivoNativeAdContainer);

        // The close button both empties the host's root and drops the data from mNativeBeans.
        view.findViewById(R.id.close_view).performClick();
        assertEquals(0, root.getChildCount());
        assertNull(manager.mNativeBeans.get(41));
    }

    @Test
    public void noAdLeavesTheSlotWithoutData() {
        // Nothing is queued for pos-empty, so the SDK has no ad for it.
        AdItem item = item(42, "pos-empty");
        NativeAdManager manager = new NativeAdManager();
        manager.loadAD(item);
        // Runs only tasks that are due now, unlike the 3 s waits in the other tests.
        ShadowLooper.idleMainLooper();
        assertNull(item.getNativeData());
        assertNull(manager.mNativeBeans.get(42));
        // No slot reached onNativeLoaded.
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void videoAdPlaysWithTheActivityAndPausesWithIt() {
        VivoNativeAd.serve("pos2", List.of(new Response(4)));
        AdItem item = item(43, "pos2");
        NativeAdManager manager = new NativeAdManager();
        manager.loadAD(item);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the app's start began the SDK: a load waits out its first 3 s

        NativeAdData data = item.getNativeData();
        // A video ad gives a NativeVideoView as its media view.
        assertTrue(data.getMediaView() instanceof NativeVideoView);
        final List<String> video = new ArrayList<>();
        // Records each media event by name so their order can be checked.
        data.mMediaListener = new AdHolder.MediaListener() {
            public void onVideoAdContinuePlay() { video.add("play"); }
            public void onVideoAdPaused() { video.add("paused"); }
            public void onVideoError(int code, String msg) { video.add("error"); }
            public void onVideoAdComplete() { video.add("complete"); }
            public void onVideoLoad() { video.add("load"); }
            public void onVideoAdStartPlay() { video.add("start"); }
        };
        data.setBigBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        InterstitialAdView view = new InterstitialAdView(activity, data);
        view.show(host);

        // The expected list has load and start before play and paused: resume continues the video
        // and pause stops it.
        manager.onResume();
        manager.onPause();
        assertEquals(List.of("load", "start", "play", "paused"), video);
    }
}
