package com.rentatec.agh.xxy.wqe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.artifacts.DebugChecker;
import app.provider.ProviderUtil;

/**
 * Device helpers whose addresses are hidden strings (""): the geo-IP lookup, the debug-build probe's
 * command and the vendor id provider's URIs; each runs on as its own code does.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    @Test
    public void helpersWithHiddenAddressesFindNothingAndDoNotFail() {
        Context context = RuntimeEnvironment.getApplication();

        // The geo-IP URL is hidden: the request fails at once and nothing is cached.
        NetIpCityUtils.getInstance().fetchNetIpCity();
        assertEquals("", NetIpCityUtils.getInstance().getCachedCity());
        assertEquals("", NetIpCityUtils.getInstance().getCachedIp());

        // The probe runs the command it is given; the hidden one can't be started.
        assertEquals(new File("").getAbsolutePath(), DebugChecker.INSTANCE.runCommand("pwd"));
        assertFalse(DebugChecker.INSTANCE.checkDebuggable(context));

        // No vendor id provider answers the hidden URIs.
        assertFalse(ProviderUtil.isAvailable(context));
        assertNull(ProviderUtil.getToken(context));
    }
}
