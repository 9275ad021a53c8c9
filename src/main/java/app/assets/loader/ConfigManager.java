/*
 * Keeps one shared instance bound to a context and reads config through it. getValue reads the
 * manifest's meta-data through DeviceUtils. resolveAlias and resolveKey look up a string resource
 * id by name and read its text.
 */
package app.assets.loader;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * The app's config strings: values from the manifest's meta-data, and texts from the string
 * resources named by an alias (the app's own, or the system's).
 */
public class ConfigManager {
    private static ConfigManager instance;

    private final Context context;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        // The application context is held when there is one, and the given context otherwise. The
        // instance is replaced whenever a different context arrives. A null context returns
        // whatever instance already exists, which may be null.
        Context app = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (app != null && (instance == null || instance.context != app)) {
            instance = new ConfigManager(app);
        }
        return instance;
    }

    /** The meta-data value under the key, or the default when there is none. */
    public String getValue(String key, String defaultValue) {
        String value = DeviceUtils.getMetaDataString(context, key);
        // Null and empty values both fall back to the default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** The text of the app's string resource with this name, or "" when there is none. */
    public String resolveAlias(String aliasId) {
        return resolveKey(aliasId, false);
    }

    /** As {@link #resolveAlias}, from the system's resources when isSystemText is set. */
    public String resolveKey(String key, boolean isSystemText) {
        Resources resources = isSystemText ? Resources.getSystem() : context.getResources();
        String pkg = isSystemText ? "android" : context.getPackageName();
        // An empty or null key skips the lookup. getIdentifier gives 0 when no string of that name
        // exists, so both cases end as "".
        int id = TextUtils.isEmpty(key) ? 0 : resources.getIdentifier(key, "string", pkg);
        return id == 0 ? "" : resources.getString(id);
    }
}
