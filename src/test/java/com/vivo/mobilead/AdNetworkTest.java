/*
 * Runs the ad SDK's network code against AdServerStandIn, a local HTTP server started before each
 * test and stopped after it. It covers ImageLoader downloading into ImageDiskCache and reporting
 * failures, PreloadTask caching material and retrying a failing download, and AdListTask and
 * UrlChecker both stopping before any request reaches the server. server.requests counts what
 * actually arrived, which is how the tests tell cached results and retries apart.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.request.AdListListener;
import com.vivo.mobilead.request.AdListTask;
import com.vivo.mobilead.request.LoadListener;
import com.vivo.mobilead.request.PreloadTask;
import com.vivo.mobilead.request.UrlChecker;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import adserver.AdServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdNetworkTest {
    private AdServerStandIn server;

    @Before
    public void startSdkAndServer() throws Exception {
        // The server starts first so that its baseUrl is ready for every test.
        server = AdServerStandIn.start();
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void imageLoaderDownloadsIntoTheDiskCacheAndHandsTheFileBack() throws Exception {
        // The file served at this path decodes to 40 by 20, as asserted below.
        String url = server.baseUrl() + "/cdn/40x20.png";
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<File> loaded = new AtomicReference<>();
        // Only onLoaded is overridden; the other callback methods keep ImageLoadCallback's own
        // behaviour.
        ImageLoader.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onLoaded(String u, byte[] bytes, File file) {
                loaded.set(file);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        // the raw-file suffix is a hidden string (""), so every URL takes the raw-file path
        byte[] png = java.nio.file.Files.readAllBytes(loaded.get().toPath());
        // The file handed back holds the downloaded PNG bytes, so decoding them gives the original
        // size.
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(40, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        // The download also lands in the disk cache under the same URL.
        assertTrue(ImageDiskCache.getInstance().hasDisk(url));
        assertEquals(40, ImageDiskCache.getInstance().getBitmap(url).getWidth());
        // One request, so the image was downloaded only once.
        assertEquals(1, server.requests.size());
    }

    @Test
    public void imageLoaderReportsAFailedDownload() throws Exception {
        // A count of 2: one failure from each load below, each reported through a different
        // callback method.
        CountDownLatch done = new CountDownLatch(2);
        // A path the server has no file for is expected to end in onFailure.
        ImageLoader.getInstance().load(server.baseUrl() + "/cdn/none.gif", new ImageLoadCallback() {
            @Override
            public void onFailure(VivoAdError error) {
                done.countDown();
            }
        });
        // An empty URL string is expected to end in onLoadFailed rather than onFailure.
        ImageLoader.getInstance().load("", new ImageLoadCallback() {
            @Override
            public void onLoadFailed(VivoAdError error) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void preloadCachesMaterialAndRetriesAFailingOneThreeTimes() throws Exception {
        String url = server.baseUrl() + "/cdn/8x8.png";
        AtomicInteger loaded = new AtomicInteger();
        AtomicReference<AdError> failed = new AtomicReference<>();
        LoadListener listener = new LoadListener() {
            @Override
            public void onSuccess() {
                loaded.incrementAndGet();
            }

            @Override
            public void onFailed(AdError error) {
                failed.set(error);
            }
        };

        // call returns 0 on success and 1 on failure, and the listener also hears about each
        // success.
        assertEquals(Integer.valueOf(0), new PreloadTask("m1", url, listener).call());
        assertEquals(Integer.valueOf(0), new PreloadTask("m1", url, listener).call());
        assertEquals(2, loaded.get());
        assertEquals(1, server.requests.size()); // the second one came from the cache

        // The missing file is requested three times in all, taking the server's count from 1 to 4,
        // and the failure carries code 40216.
        assertEquals(Integer.valueOf(1), new PreloadTask("m2", server.baseUrl() + "/cdn/gone", listener).call());
        assertEquals(40216, failed.get().getErrorCode());
        assertEquals(4, server.requests.size());

        // A null URL fails with a code of its own, 402122.
        assertEquals(Integer.valueOf(1), new PreloadTask("m3", null, listener).call());
        assertEquals(402122, failed.get().getErrorCode());
    }

    @Test
    public void adListRequestStopsBeforeTheServerAndUrlCheckFails() throws Exception {
        AtomicReference<Integer> code = new AtomicReference<>();
        AtomicReference<List<AdItem>> ads = new AtomicReference<>();
        // The listener records either the ad list or the failure code, whichever it is given.
        AdListTask task = new AdListTask("media-1", "pos-7", 1, 0, 1, 3, 0, "trace-1", null, null,
                new AdListListener() {
                    @Override
                    public void onSuccess(List<AdItem> list) {
                        ads.set(list);
                    }

                    @Override
                    public void onFail(int c, String msg) {
                        code.set(c);
                    }
                }, 0, -1, "", "", 0, 0);

        // call returns null here, and the outcome is reported only through the listener.
        assertNull(task.call());
        // SecBox gets an empty key list to encrypt (emptied like the hidden strings), so HttpRequest stops it
        assertEquals(Integer.valueOf(402127), code.get());
        // onSuccess was never called.
        assertNull(ads.get());
        // the check's request method is a hidden string (""), which HttpURLConnection refuses
        assertFalse(new UrlChecker(false, "", "", "", "").checkUrl(server.baseUrl() + "/cdn/8x8.png"));
        // Neither the ad list request nor the URL check reached the server.
        assertTrue(server.requests.isEmpty());
    }
}
