/*
 * Singleton facade over the native-ad bridge (NativeDispatchProxy) and the SdkManager's current
 * activity. openAd records items in a SparseArray keyed by ad id, which getAd and findAdParamById
 * search, and the bridge's own per-id store is the second place looked in. Views go into named
 * full-screen FrameLayouts that getContainer adds over the front activity on demand and rebuilds
 * when that activity changes, and activityOnDestroy forgets those of a dying activity.
 */
package ads.nativead;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.nativead.AdHolder;
import app.assets.loader.Logger;
import app.sdk.launcher.SdkManager;

/**
 * The app's native ad facade: keeps the ad parameters by ad id, parses the server's ad list, hands out
 * the loaded ad of a slot, opens ads through the native-view bridge, and owns the named containers
 * (one full-screen layer each, over the current activity's content) that ad views are added to.
 */
public class AdManager2 {
    private static final String TAG = "AdManager2";
    private static final AdManager2 manager = new AdManager2();

    /**
     * Only items with an id of 0 or more are stored; a second open with the same id replaces the
     * first.
     */
    private final SparseArray<AdItem> params = new SparseArray<>();
    private final Map<String, FrameLayout> containers = new HashMap<>();

    public static AdManager2 getManager() {
        return manager;
    }

    public Application getApplication() {
        return SdkManager.shared().getApplication();
    }

    public Activity getCurrentActivity() {
        return SdkManager.shared().getCurrentActivity();
    }

    /** Parses a JSON array (or one object) of ads into items; an item's values are its fields as strings. */
    public List<AdItem> parseAdParams(String json) {
        List<AdItem> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        try {
            // A leading [ means an array, otherwise the text is read as one object and wrapped, so
            // both forms give a list; invalid JSON throws here and yields an empty list.
            JSONArray array = json.trim().startsWith("[") ? new JSONArray(json) : new JSONArray().put(new JSONObject(json));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Elements that are not objects, such as numbers or nested arrays, are skipped
                // without error.
                if (object == null) {
                    continue;
                }
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString stores each value as text: {"adId":5} gives "5", which getIntParam
                    // later parses back.
                    map.put(key, object.optString(key));
                }
                list.add(new AdItem(map));
            }
        } catch (Exception e) {
            Logger.error(TAG, "parseAdParams", e);
        }
        return list;
    }

    /** The parameters of an opened ad, else those of the native ad kept under that id. */
    public AdItem findAdParamById(int id) {
        AdItem item = params.get(id);
        // Falls back to the bridge's store, where bindNativeAd puts holders, and uses the item
        // held by that AdHolder; anything else stored there gives null.
        if (item == null) {
            Object data = NativeDispatchProxy.getInstance().getNativeData(id);
            if (data instanceof AdHolder) {
                item = ((AdHolder) data).getADParam();
            }
        }
        return item;
    }

    /** The loaded native ad of an item (kept by the native-view bridge, else on the item). */
    public AdHolder createAdView(AdItem item) {
        // The bridge's holder for the same id takes precedence over the data kept on the item.
        Object data = NativeDispatchProxy.getInstance().getNativeData(item.getAdId());
        if (data instanceof AdHolder) {
            return (AdHolder) data;
        }
        return item.getNativeData();
    }

    /** The loaded native ad of a slot. */
    public AdHolder getAd(String slotId) {
        for (int i = 0; i < params.size(); i++) {
            AdItem item = params.valueAt(i);
            // Returns the first match in ascending ad-id order, the SparseArray's iteration order;
            // a null slotId matches nothing.
            if (slotId != null && slotId.equals(item.getSlotId())) {
                return createAdView(item);
            }
        }
        return null;
    }

    /** Opens an item's native ad; the item is kept by its id until it closes. */
    public boolean openAd(AdItem item, AdHost host) {
        if (item.getAdId() >= 0) {
            params.put(item.getAdId(), item);
        }
        // The item is stored even if the open fails, since the bridge's result is returned after
        // the put.
        return NativeDispatchProxy.getInstance().openNativeAd(item, host);
    }

    /** A host that adds the ad's view to the container named by the ad's type, over the current activity. */
    public AdHost createAdListener(final AdItem item) {
        // The item is not used by the host: the container name comes from the adResource passed to
        // addADView, and the activity is looked up on each call.
        return new AdHost() {
            @Override
            public void addADView(View view, String adResource) {
                attachView(view, adResource);
            }

            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }
        };
    }

    public void attachView(View view, String name) {
        ViewGroup container = getContainer(name);
        if (container == null) {
            Logger.w(TAG, "attachView: no activity");
            return;
        }
        // A view that already has a parent makes addView throw, so it is detached first; this also
        // moves a view from one container to another.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    public void addViewToLayout(View view, String name) {
        attachView(view, name);
    }

    /**
     * The named container over the current activity's content; made (full screen, on top) on first use
     * or when the activity changed. Null when there is no activity.
     */
    public ViewGroup getContainer(String name) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        FrameLayout container = containers.get(name);
        // Rebuilt when missing, made for another activity, or detached; the old one is only
        // replaced in the map and stays in its own activity.
        if (container == null || container.getContext() != activity || container.getParent() == null) {
            container = new FrameLayout(activity);
            // addContentView adds the layer after the existing content, so it draws above it, and
            // each new container goes over the earlier ones.
            activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            containers.put(name, container);
        }
        return container;
    }

    public void trackImpression(AdItem item) {
        item.notifyShow();
    }

    /** Shows a loaded native ad embedded in the host's container; it is kept under its id until closed. */
    public boolean bindNativeAd(AdHolder holder, ParentAdHost host) {
        // Stored under the id before opening, so createAdView and findAdParamById resolve this
        // holder by that id.
        NativeDispatchProxy.getInstance().putNativeData(holder.getADParam().getAdId(), holder);
        return NativeDispatchProxy.getInstance().openEmbeddedAd(holder, host);
    }

    public void applicationAttachBaseContext(Application app, android.content.Context base) {
    }

    /** Starts following the app's activities, so that ads find the one in front. */
    public void applicationOnCreate(Application app) {
        SdkManager.shared();
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    /** Drops the containers made over a destroyed activity. */
    public void activityOnDestroy(Activity activity) {
        Iterator<Map.Entry<String, FrameLayout>> it = containers.entrySet().iterator();
        while (it.hasNext()) {
            // Compared by identity with the container's context, which getContainer sets to the
            // activity itself; removing through the iterator avoids a
            // ConcurrentModificationException.
            if (it.next().getValue().getContext() == activity) {
                it.remove();
            }
        }
    }
}
