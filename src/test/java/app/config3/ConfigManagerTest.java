/*
 * Checks ConfigManager's lookups: getText returns the app's string resource for a known name and
 * an empty string for an unknown or empty name, while getString returns the caller's default for a
 * missing key.
 */
package app.config3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zf.gwxqc.vivo.R;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void textsComeFromTheStringResourcesAndValuesFallBackToTheDefault() {
        ConfigManager config = ConfigManager.getShared();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), config.getText("app_name"));
        assertEquals("", config.getText("no_such_text"));
        assertEquals("", config.getText(""));
        assertEquals("fallback", config.getString("no_such_key", "fallback"));
    }
}
