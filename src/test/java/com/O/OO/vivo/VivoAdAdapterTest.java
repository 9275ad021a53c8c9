package com.O.OO.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.vivo.mobilead.nativead.VivoNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.banner.NativeAdManagerTest;
import ads.nativead.AdItem;
import ads.nativead.ConfigMap;
import app.sdk.launcher.SdkManager;
import app.text.decode.StringDecoder2;

/** The vivo ad channel over BaseAdAdapter: loads wait for the SDK's start, then go to the format's agent. */
@RunWith(RobolectricTestRunner.class)
public class VivoAdAdapterTest {

    @Before
    public void setUp() {
        SdkManager.shared();
        Robolectric.buildActivity(Activity.class).setup();
    }

    private static AdItem item(String adType) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdItem.KEY_AD_ID, "51");
        map.put(AdItem.KEY_SLOT_ID, "pos-msg");
        map.put(AdItem.KEY_AD_KEY, "msg-key");
        map.put(AdItem.KEY_TYPE, adType);
        // the server's value under the native loader's hidden key: a native ad that is not skipped
        map.put(StringDecoder2.decode(new byte[] {}, 88), "native");
        return new AdItem(map);
    }

    @Test
    public void loadAskedBeforeTheSdkStartsIsRetriedAndLoadsTheNativeAd() {
        VivoNativeAd.serve("pos-msg", List.of(new NativeAdManagerTest.Response(1)));
        VivoAdAdapter channel = new VivoAdAdapter();
        // the ad types are hidden strings (""): an item without a type takes the first load branch,
        // the native interstitial of the msg agent
        AdItem ad = item("");

        channel.loadAD(ad);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ad.getNativeData());

        channel.loadAdSource(new ConfigMap("media-1"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the retry, 2 s after the first ask
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the native loader waits out the SDK's first 3 s
        assertEquals("Native title", ad.getNativeData().getTitle());
        assertEquals(AdItem.STATUS_LOADING, ad.getStatus());
    }

    @Test
    public void aLoadPutOffByItsDelayLoadsOnceTheDelayIsOver() {
        VivoNativeAd.serve("pos-msg", List.of(new NativeAdManagerTest.Response(1)));
        VivoAdAdapter channel = new VivoAdAdapter();
        channel.loadAdSource(new ConfigMap("media-1"));
        channel.setDelayLoadAdTime(1);
        AdItem ad = item("");

        channel.loadAD(ad);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Native title", ad.getNativeData().getTitle());
    }

    @Test
    public void typedAdMatchesNoHiddenTypeAndFailsOnLoadOpenAndClose() {
        VivoAdAdapter channel = new VivoAdAdapter();
        channel.loadAdSource(new ConfigMap("media-1"));
        for (int step = 0; step < 3; step++) {
            AdItem ad = item("banner");
            if (step == 0) {
                channel.loadAD(ad);
            } else if (step == 1) {
                channel.openAD(ad, null);
            } else {
                channel.closeAD(ad);
            }
            assertEquals(-1, ad.getStatus());
            assertNull(ad.getNativeData());
        }
    }
}
