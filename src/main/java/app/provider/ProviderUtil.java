/*
 * Static helpers that report StatsReporter availability and fetch its value; both return false or
 * null when getSupportedInstance returns null.
 */
package app.provider;

import android.content.Context;

public class ProviderUtil {

    public static boolean isAvailable(Context context) {
        StatsReporter reporter = StatsReporter.getSupportedInstance(context);
        // The static isSupported check is reached only after a non-null instance has been
        // obtained.
        return reporter == null ? false : StatsReporter.isSupported();
    }

    public static String getToken(Context context) {
        StatsReporter reporter = StatsReporter.getSupportedInstance(context);
        return reporter == null ? null : reporter.getOrFetchValue();
    }
}
