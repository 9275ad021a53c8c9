package com.vivo.httpdns.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.vivo.httpdns.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestParamProviderTest {

    @Test
    public void theDeviceUuidIsMadeOnceAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        String uuid = new RequestParamProvider(context, "app", new Config()).getUuid();
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, new RequestParamProvider(context, "app", new Config()).getUuid());
    }
}
