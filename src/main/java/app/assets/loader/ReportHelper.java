/*
 * Passes an event name and its key-value data unchanged to AdEventReporter.reportX2Data, together
 * with the given context.
 */
package app.assets.loader;

import android.content.Context;

import java.util.HashMap;

public class ReportHelper {
    public static void reportEvent(Context context, String eventName, HashMap<String, String> eventData) {
        AdEventReporter.reportX2Data(context, eventName, eventData);
    }
}
