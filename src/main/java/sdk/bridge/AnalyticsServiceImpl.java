/*
 * Implements the Analytics interface by forwarding each call to the AnalyticsManager singleton
 * with the same arguments. A method ending in 2 maps to the manager method of the same name
 * without the 2, and init and event2 pass their context straight through. The class holds no state
 * of its own, so call order is whatever the manager requires.
 */
package sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.bridge.AnalyticsManager;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import core.registry.LayoutMath.Analytics;

@ServiceImpl
public class AnalyticsServiceImpl implements Analytics {
    @Override
    public void crashUpload2(String eventType, HashMap<String, Object> extraParams) {
        AnalyticsManager.getInstance().crashUpload(eventType, extraParams);
    }


    @Override
    public void activityOnCreate2(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void activityOnResume2(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void init(Context activity) {
        AnalyticsManager.getInstance().init(activity);
    }

    @Override
    public void warmUp() {
        // Only triggers getInstance and discards the result, so no analytics call is made.
        AnalyticsManager.getInstance();
    }

    @Override
    public void activityOnPause2(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void applicationAttachBaseContext2(Application application, Context context) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void applicationOnCreate2(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void event2(Context context, String eventId, HashMap<String, String> attributes) {
        AnalyticsManager.getInstance().event(context, eventId, attributes);
    }
}
