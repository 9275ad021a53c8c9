package com.vivo.unionsdk.manifest;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's self-check of the game's manifest reports what it could not check instead of passing. */
@RunWith(RobolectricTestRunner.class)
public class ManifestVerifyTaskTest {

    @Test
    public void aMissingConfigIsReported() {
        ManifestVerifyTask task = new ManifestVerifyTask(RuntimeEnvironment.getApplication());
        assertThrows(IllegalArgumentException.class, task::doTask);
    }
}
