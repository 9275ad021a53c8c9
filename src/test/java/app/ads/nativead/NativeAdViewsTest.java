/*
 * Runs each native ad view in a real Robolectric activity against a fresh NativeDispatchProxy and
 * checks what it shows, where it goes and how it closes. The host adds every view to one
 * FrameLayout. So the root's child count is the number of ads on screen. ad() builds the data for
 * an ad. open() registers that data and its view with the proxy under the ad's id before showing
 * the view, as a real open would. texts() and showsBitmap() walk the view tree to check what a
 * user would see. The tests then close views by control, id or name and check the root and the
 * item's status.
 */
package app.ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.gwxqc.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.banner.view.AdViewCallback;
import ad.nativead.NativeAdData;
import ad.overlay.split.BannerAdView;
import ad.overlay.split.InterstitialAdView;
import ad.overlay.split.NativeAdView2;
import ad.overlay.split.NativeCloseOverlay;
import ad.overlay.split.NativeTextAdView;
import ads.nativead.AdHost;
import ads.nativead.AdItem;
import ads.nativead.AdManager2;
import ads.nativead.NativeDispatchProxy;
import app.sdk.launcher.SdkManager;

/** The native ad views: opened with an ad, shown in their host, closed through NativeAdManager. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {
    private Activity activity;
    private FrameLayout root;
    private AdHost host;
    private NativeDispatchProxy proxy;

    @Before
    public void setUp() {
        SdkManager.shared();
        // Clearing the shared instance before getInstance gives each test its own proxy. Ids and
        // names registered by an earlier test then cannot match here.
        NativeDispatchProxy.instance = null;
        proxy = NativeDispatchProxy.getInstance();
        // setup() takes the activity through create, start and resume, so views added to root are
        // attached to a window. View.isShown can only be true once they are, which texts() and
        // showsBitmap() depend on.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        // adResource is ignored: every view, whatever its kind, is appended to the same root.
        host = new AdHost() {
            @Override
            public void addADView(View view, String adResource) {
                root.addView(view);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
    }

    /**
     * The id goes into the item as a string and is read back as a number by the proxy, so ad(…, 7,
     * …) is found by closeNativeAdById(7). The name is what closeNativeAd matches on. The 320-wide
     * bitmap is what showsBitmap looks for.
     */
    static NativeAdData ad(Activity activity, int id, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdItem.KEY_AD_ID, String.valueOf(id));
        map.put(AdItem.KEY_NAME, name);
        NativeAdData data = new NativeAdData(activity, new AdItem(map));
        data.setTitle("Title " + id);
        data.setDesc("Desc " + id);
        data.setButtonText("Open");
        data.setBigBitmap(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        return data;
    }

    /**
     * Depth-first, parent before children. A hidden TextView is skipped, but its children are
     * still visited. A Button is a TextView, so button labels are collected too.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Only the drawable's intrinsic width is compared with the source. Any shown image 320 wide
     * counts as this bitmap, and the first match ends the walk.
     */
    static boolean showsBitmap(View view, Bitmap source) {
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
                && ((ImageView) view).getDrawable().getIntrinsicWidth() == source.getWidth()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsBitmap(((ViewGroup) view).getChildAt(i), source)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Shows a view the way NativeAdManager does: kept under the ad's id, then shown in the host. */
    private <T extends View & AdViewCallback> T open(T view, NativeAdData data) {
        // Data and view must be registered under the id before show(). Closing by id or name looks
        // them up there. idleMainLooper then runs any work the view posted while showing.
        proxy.putNativeData(data.getADParam().getAdId(), data);
        proxy.bridge.putBaseNativeView(data.getADParam().getAdId(), view);
        view.show(host);
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void embeddedAdOpensInTheHostAndClosesById() {
        NativeAdData data = ad(activity, 7, "embedded");
        final boolean[] closed = {false};
        data.getADParam().setCloseListener(() -> closed[0] = true);

        // openEmbeddedAd both picks the view type and registers it. The test only drains the
        // looper before checking that a NativeTextAdView was added.
        assertTrue(proxy.openEmbeddedAd(data, host));
        ShadowLooper.idleMainLooper();
        assertEquals(1, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof NativeTextAdView);
        assertSame(root.getChildAt(0), proxy.bridge.getBaseNativeViewById(7));

        // One call by id must do three things: remove the view from the host, fire the item's
        // close listener and drop the view from the bridge.
        proxy.closeNativeAdById(7);
        assertEquals(0, root.getChildCount());
        assertTrue(closed[0]);
        assertNull(proxy.bridge.getBaseNativeViewById(7));
    }

    @Test
    public void interstitialBannerShowsTheAdAndItsCloseControlCloses() {
        NativeAdData data = ad(activity, 3, "banner");
        Bitmap image = data.getBigBitmap();
        InterstitialAdView view = open(new InterstitialAdView(activity, data), data);

        assertSame(view, root.getChildAt(0));
        List<String> shown = texts(view);
        assertTrue(shown.toString(), shown.contains("Title 3"));
        assertTrue(shown.toString(), shown.contains("Desc 3"));
        assertTrue(showsBitmap(view, image));

        // The interstitial's root is asserted to be gone at once after the click, with no looper
        // drain in between.
        View close = view.findViewById(R.id.close_view);
        assertTrue(close.isShown());
        close.performClick();
        assertEquals(0, root.getChildCount());
        assertEquals(AdItem.STATUS_CLOSED, data.getADParam().getStatus());
    }

    @Test
    public void nativeStripShowsTheAdAndItsCloseControlCloses() {
        NativeAdData data = ad(activity, 4, "strip");
        Bitmap image = data.getBigBitmap();
        NativeAdView2 view = open(new NativeAdView2(activity, data), data);

        List<String> shown = texts(view);
        assertTrue(shown.toString(), shown.contains("Title 4"));
        assertTrue(shown.toString(), shown.contains("Desc 4"));
        assertTrue(showsBitmap(view, image));

        View close = view.findViewById(R.id.bri);
        assertTrue(close.isShown());
        close.performClick();
        // Unlike the interstitial above, the strip's removal is checked only after the main looper
        // is drained.
        ShadowLooper.idleMainLooper();
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void mediaLayoutsFillTheViewWithTheHostsMedia() {
        NativeAdData data = ad(activity, 6, "media");
        // Layout type "9" makes the view lay out the media view set on the data. The check only
        // needs it to take more than half the root's width.
        data.getADParam().setParam(AdItem.KEY_LAYOUT_TYPE, "9");
        View media = new View(activity);
        data.setMediaView(media);
        open(new NativeAdView2(activity, data), data);
        assertTrue(media.getWidth() > root.getWidth() / 2);

        // the close overlay's place, size and GIF border strength are read under hidden keys (""):
        // all are 40, and a border under 50% is not drawn
        NativeAdData overlay = ad(activity, 8, "overlay");
        overlay.getADParam().setParam("", "40");
        NativeCloseOverlay view = open(new NativeCloseOverlay(activity, overlay), overlay);
        // 48 is the content height the overlay derives from those values.
        assertEquals(48, view.contentView.getLayoutParams().height);
    }

    @Test
    public void splashCardShowsMediaAndKeepsTextsApart() {
        NativeAdData data = ad(activity, 5, "splash");
        Bitmap image = data.getBigBitmap();
        // The splash card is not opened through open(). Setting the host as its listener is enough
        // to put it in the root, and no looper drain is needed.
        BannerAdView view = new BannerAdView(activity, data);
        view.setAdViewListener(host);

        assertSame(view, root.getChildAt(0));
        assertTrue(showsBitmap(view, image));
        List<String> texts = new ArrayList<>();
        // Texts are read by id rather than with texts(). This checks each value sits in its own
        // field, in the order title, description, button.
        for (int id : new int[] {R.id.tv_tittle, R.id.tv_desc, R.id.tv_btn}) {
            texts.add(((TextView) view.getView().findViewById(id)).getText().toString());
        }
        assertEquals(List.of("Title 5", "Desc 5", "Open"), texts);
        view.close();
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void closeByNameClosesOnlyThatAd() {
        NativeAdData first = ad(activity, 11, "first");
        NativeAdData second = ad(activity, 12, "second");
        open(new InterstitialAdView(activity, first), first);
        NativeAdView2 kept = open(new NativeAdView2(activity, second), second);
        assertEquals(2, root.getChildCount());

        // Only the view registered under the name "first" goes. The strip stays as the root's only
        // child and its item keeps a status other than closed.
        proxy.closeNativeAd("first");
        assertEquals(1, root.getChildCount());
        assertSame(kept, root.getChildAt(0));
        assertEquals(AdItem.STATUS_CLOSED, first.getADParam().getStatus());
        assertFalse(second.getADParam().getStatus() == AdItem.STATUS_CLOSED);
    }

    @Test
    public void managerFindsTheParamsOfAKeptAdAndParsesAnAdList() {
        NativeAdData data = ad(activity, 21, "kept");
        // Registering the data alone makes the manager resolve its item by id. createAdView then
        // returns that same NativeAdData. An id with nothing registered gives null.
        proxy.putNativeData(21, data);
        assertSame(data.getADParam(), AdManager2.getManager().findAdParamById(21));
        assertSame(data, AdManager2.getManager().createAdView(data.getADParam()));
        assertNull(AdManager2.getManager().findAdParamById(22));

        // The second object has no adName and is still parsed. Input that is not JSON still yields
        // a non-null result.
        List<AdItem> items = AdManager2.getManager().parseAdParams("[{\"adId\":1,\"adName\":\"a\"},{\"adId\":2}]");
        assertEquals(2, items.size());
        assertEquals(1, items.get(0).getAdId());
        assertEquals("a", items.get(0).getAdName());
        assertEquals(2, items.get(1).getAdId());
        assertNotNull(AdManager2.getManager().parseAdParams("not json"));
    }
}
