/*
 * Shared instance whose resolvePath returns the name unchanged and turns null into an empty
 * string.
 */
package app.sdk.core.manager.config;

/** Where the app's configs are read from: its assets, a config's name being its asset path. */
public class ConfigReaderSource {
    private static final ConfigReaderSource instance = new ConfigReaderSource();

    public static ConfigReaderSource getInstance() {
        return instance;
    }

    public String resolvePath(String name) {
        return name == null ? "" : name;
    }
}
