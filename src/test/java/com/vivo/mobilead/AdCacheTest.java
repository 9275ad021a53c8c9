/*
 * Exercises the ad SDK's disk cache for images and downloaded resources under Robolectric's native
 * graphics, so real PNG bytes can be encoded and decoded. The SDK is started before each test. One
 * test stores a generated image with putDisk and reads it back as a bitmap, as sample sizes and
 * through an async load. The other gives a ResourceRequest a response shorter than its declared
 * length.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.database.AdRecord;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.request.NetResponse;
import com.vivo.mobilead.request.ResourceRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdCacheTest {

    @Before
    public void startSdk() {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");
    }

    /**
     * Returns the PNG bytes of a solid red w by h image, giving the cache real, decodable data of
     * a known size.
     */
    static byte[] png(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void imageStoredByTheSdkIsReadBackAsBitmap() throws Exception {
        ImageDiskCache cache = ImageDiskCache.getInstance();
        String url = "http://cdn.test/ad-image-1.png";
        assertFalse(cache.hasDisk(url));

        assertTrue(cache.putDisk(url, new ByteArrayInputStream(png(8, 6))));

        assertTrue(cache.hasDisk(url));
        Bitmap bitmap = cache.getBitmap(url);
        assertEquals(8, bitmap.getWidth());
        assertEquals(6, bitmap.getHeight());
        // An 8x6 image asked for at 4x3 halves on both sides (8/4 = 6/3 = 2), so a sample size of
        // 2 is expected.
        assertEquals(2, cache.calculateSampleSize(url, 4, 3));
        assertEquals(2, cache.calculateSampleSize(url, 4, 0)); // one side given: sampled by that side alone

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        // Called back with the url and the decoded bitmap; the latch lets the test wait up to 5 s
        // for it.
        cache.loadAsync(url, 1, (u, b) -> {
            loaded.set(b);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(8, loaded.get().getWidth());
        // A url that was never stored gives null rather than an error.
        assertNull(cache.getBitmap("http://cdn.test/not-cached.png"));
    }

    @Test
    public void aResourcePartlyBufferedTakesItsSizeFromItsDeclaredLength() {
        String url = "http://cdn.test/anim-1.zip";
        // Ten bytes of body against a declared length of 5000, so the parsed size must come from
        // the header value and not from the bytes read.
        NetResponse response = new NetResponse(new ByteArrayInputStream(new byte[10]), Collections.singletonMap("", "5000"));
        assertEquals(5000, new ResourceRequest(url, null).parseResponse(response).size);
        // Parsing alone is expected to mark the resource as cached, though only 10 of its 5000
        // bytes were present.
        assertTrue(ImageDiskCache.getInstance().hasResource(url));
    }
}
