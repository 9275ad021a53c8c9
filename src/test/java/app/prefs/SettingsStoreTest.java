package app.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings kept in the app's key-value store come back as they were stored, bytes included. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void storedBytesAndIntsComeBack() {
        byte[] value = {0, 1, -2, 127, -128, 10};
        SettingsStore.storeBytes(19, value);
        assertArrayEquals(value, SettingsStore.loadBytes(19));

        SettingsStore.storeInt(12, 42);
        assertEquals(42, SettingsStore.loadInt(12));
        assertEquals(0, SettingsStore.loadInt(99));
    }
}
