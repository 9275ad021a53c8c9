/*
 * Checks that a PreferenceBase subclass fills its annotated boolean, int and short fields from the
 * "dns" preferences file and writes them back on commit. The test stores only ttl, reads all three
 * fields, then changes one and commits it.
 */
package com.vivo.httpdns.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Preference fields are read from their file, and a key not yet stored keeps the field's own value; commit writes them back. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceBaseTest {

    /**
     * Field initialisers run during construction, before readAll is called, so the values written
     * here are the defaults kept for keys the file lacks.
     */
    static class Settings extends PreferenceBase {
        @PreferenceKey("enabled")
        boolean enabled = true;
        @PreferenceKey("ttl")
        int ttl = 60;
        @PreferenceKey("retries")
        short retries = 3;

        Settings() {
            super(RuntimeEnvironment.getApplication(), "dns");
        }
    }

    @Test
    public void readAllKeepsTheFieldsValuesForKeysNotStored() {
        // Stores ttl only: 30 should replace the field's 60, while enabled and retries keep true
        // and 3.
        RuntimeEnvironment.getApplication().getSharedPreferences("dns", 0).edit().putInt("ttl", 30).commit();
        Settings settings = (Settings) new Settings().readAll();
        assertTrue(settings.enabled);
        assertEquals(30, settings.ttl);
        assertEquals(3, settings.retries);

        settings.retries = 5;
        assertTrue(settings.commit());
        // Read straight from the file with a default of 0, so a commit that wrote nothing would
        // show 0 instead of 5.
        assertEquals(5, RuntimeEnvironment.getApplication().getSharedPreferences("dns", 0).getInt("retries", 0));
    }
}
