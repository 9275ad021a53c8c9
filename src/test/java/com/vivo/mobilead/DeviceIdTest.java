/*
 * Checks the device identity that requests carry. The first test builds request parameters and
 * expects the OAID lookup to end with no id and support status 2 well inside 2000 ms. The second
 * decodes DeviceInfo.getDeviceIds by reversing its encoding (Base64, then gzip, then JSON) and
 * checks which fields the payload holds. Both tests initialise AdManager2 first because the
 * lookups read the SDK's context.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.identifier.IdentifierManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.request.ParamBuilder;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.SdkConfig;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void requestAsksTheSystemIdProviderForTheOaid() {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");
        // Taken before addDeviceInfo, so the 2000 ms bound below covers the whole id lookup that
        // building parameters sets off.
        long start = System.currentTimeMillis();

        HashMap<String, String> params = new HashMap<>();
        ParamBuilder.addDeviceInfo(params);

        // the provider's address is a hidden string (""), so the query finds no provider: no OAID, and the
        // support state reads as 2 (unknown); the worker answers at once instead of waiting out its 2 s
        assertNull(SdkConfig.getInstance().getOaid());
        assertEquals(2, IdentifierManager.getInstance().getSupportStatus());
        // If the worker sat out its full two-second wait, the elapsed time would reach 2000 ms and
        // this would fail.
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertTrue(!params.isEmpty());
    }

    @Test
    public void requestDeviceIdCarriesTheAntiFraudDeviceInfo() throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");

        String deviceIds = DeviceInfo.getInstance(RuntimeEnvironment.getApplication()).getDeviceIds();

        // no id is stored yet, so the id is the encoded device info (gzip + Base64)
        byte[] zipped = Base64.decode(deviceIds, Base64.NO_WRAP);
        // UTF-8 is named explicitly so the JSON text does not depend on the platform's default
        // charset.
        String json = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(zipped))), "UTF-8");
        JSONObject info = new JSONObject(json);
        assertEquals(34, info.getInt("targetSdk")); // the manifest's target
        assertTrue(info.has("totalBytes"));
        assertTrue(info.has("props"));
        assertTrue(info.has("sensors"));
        // the stores' names are hidden strings: the digest store reads "", and init() stops at the storage
        // store (its emptied path list), so the other id stores stay unset
        assertEquals("", info.getString("digestId"));
        assertTrue(!info.has("storageId"));
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1; a payload shorter than the
     * buffer takes one pass. The stream is left open.
     */
    private static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
