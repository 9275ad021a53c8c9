package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.identifier.IdentifierManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.request.ParamBuilder;
import com.vivo.mobilead.util.SdkConfig;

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
        long start = System.currentTimeMillis();

        HashMap<String, String> params = new HashMap<>();
        ParamBuilder.addDeviceInfo(params);

        // the provider's address is a hidden string (""), so the query finds no provider: no OAID, and the
        // support state reads as 2 (unknown); the worker answers at once instead of waiting out its 2 s
        assertNull(SdkConfig.getInstance().getOaid());
        assertEquals(2, IdentifierManager.getInstance().getSupportStatus());
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertTrue(!params.isEmpty());
    }
}
