/*
 * getSupportedInstance creates the client once: it queries kind 0 and keeps the instance only when
 * the answer is non-null, so on a device with no answer every call tries again. sendRequest stores
 * each answer and sets the static supported flag from it, so isSupported reflects the last query
 * of any instance. getOrFetchValue queries again while the kept value is empty.
 */
package app.provider;

import android.content.Context;
import android.text.TextUtils;

/**
 * Client of the device vendor's id provider: reads the id through {@link UriResolver} (URI kind 0)
 * and keeps the last answer; {@link UriObserver} asks again when the provider's data changes.
 */
public class StatsReporter {
    private static StatsReporter instance;
    private static boolean supported;

    private final UriResolver resolver;
    private String value;

    private StatsReporter(Context context) {
        this.resolver = new UriResolver(context);
    }

    /** The client, once the vendor's provider has answered; null on a device without one. */
    public static synchronized StatsReporter getSupportedInstance(Context context) {
        if (instance == null) {
            StatsReporter reporter = new StatsReporter(context.getApplicationContext());
            reporter.sendRequest(0, null);
            // A non-null but empty answer still keeps the instance, even though isSupported is
            // then false.
            if (reporter.value == null) {
                return null;
            }
            instance = reporter;
        }
        return instance;
    }

    /** Whether the provider's last answer held an id. */
    public static boolean isSupported() {
        return supported;
    }

    /** The id of the provider's last answer, asking it again when there is none. */
    public String getOrFetchValue() {
        if (TextUtils.isEmpty(value)) {
            sendRequest(0, null);
        }
        return value;
    }

    /** Asks the provider for the URI of this kind (and suffix) and keeps its answer. */
    public synchronized void sendRequest(int uriType, String suffix) {
        value = resolver.queryUri(uriType, suffix);
        supported = !TextUtils.isEmpty(value);
    }
}
