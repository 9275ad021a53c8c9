/*
 * Routes native ad callbacks to listeners held in three maps: load listeners keyed by slot id,
 * click listeners keyed by slot id, and click listeners keyed by ad id. Each dispatch method looks
 * up the listener for the given ad and forwards the call when one is found; otherwise it does
 * nothing. Click lookups prefer the listener keyed by ad id over the one keyed by slot id.
 * finishAd fires onEvent and then drops the entry keyed by ad id, so later calls for that ad fall
 * back to slot routing.
 */
package ads.nativead;

import android.text.TextUtils;

import ad.nativead.AdHolder;
import core.instance.InstanceProvider;
import app.assets.loader.Logger;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.util.HashMap;

/**
 * Routes native ad callbacks to the listeners registered for an ad's slot or id.
 */
public class NativeAdManager extends InstanceProvider {
    /**
     * Keyed by slot id and read by findLoadListener and dispatchLoadEnd.
     */
    public final HashMap<String, AdLoadListener> loadListeners = new HashMap<>();
    public final HashMap<String, AdClickListener> clickListeners = new HashMap<>();
    /**
     * Keyed by ad id. removeAd deletes entries here, while the two slot-keyed maps are only read
     * in this class.
     */
    public final HashMap<Integer, AdClickListener> clickListenersById = new HashMap<>();

    /**
     * Returns the shared instance kept by InstanceProvider, cast to this class.
     */
    public static NativeAdManager getManager() {
        return (NativeAdManager) InstanceProvider.getInstance(NativeAdManager.class);
    }

    public interface AdClickListener {
        void onOpen(AdItem adItem);
        void onEvent(AdItem adItem);
        void onAction(AdItem adItem, Payload payload);
        void onClicked(AdItem adItem);
        void onDismiss(AdItem adItem);
    }

    public interface AdLoadListener {
        void onLoadEvent(AdItem adItem, Payload payload);
        void onLoadStart(AdItem adItem);
        void onLoadEnd();
    }

    public void dispatchClick(AdItem ad) {
        AdClickListener listener = findClickListener(ad);
        if (listener != null) {
            listener.onClicked(ad);
        }
    }

    public final AdLoadListener findLoadListener(AdItem ad) {
        // A null ad or an empty slot id gives no listener, and no map lookup is made.
        if (ad == null || TextUtils.isEmpty(ad.getSlotId())) {
            return null;
        }
        return loadListeners.get(ad.getSlotId());
    }

    public void dispatchLoad(AdItem ad) {
        AdLoadListener listener = findLoadListener(ad);
        if (listener != null) {
            listener.onLoadStart(ad);
        }
    }

    public void dispatchOpen(AdItem ad) {
        AdClickListener listener = findClickListener(ad);
        Logger.debug(StringDecoder.decodeString(new byte[] {}, 159), StringDecoder2.decode(new byte[] {}, 255));
        if (listener != null) {
            Logger.debug(StringDecoder.decodeString(new byte[] {}, 37), StringDecoder.decodeString(new byte[] {}, 62));
            listener.onOpen(ad);
        }
    }

    public final AdClickListener findClickListener(AdItem ad) {
        if (ad == null) {
            return null;
        }
        // listeners bound to the ad's id take precedence over those bound to its slot
        if (clickListenersById.size() > 0 && clickListenersById.containsKey(ad.getAdId())) {
            return clickListenersById.get(ad.getAdId());
        }
        // Example: an ad with id 7 in slot "s1" goes to clickListenersById[7] if that key exists,
        // otherwise to clickListeners["s1"]. An empty slot id, or an empty slot map, returns null.
        if (clickListeners.size() <= 0 || TextUtils.isEmpty(ad.getSlotId())) {
            return null;
        }
        return clickListeners.get(ad.getSlotId());
    }

    public void dispatchShow(AdItem ad) {
        AdClickListener listener = findClickListener(ad);
        if (listener != null) {
            listener.onDismiss(ad);
        }
    }

    /**
     * Looks up the raw slot id directly, so unlike findLoadListener it does no null or empty check
     * before the map lookup.
     */
    public void dispatchLoadEnd(String slotId) {
        AdLoadListener loadListener = loadListeners.get(slotId);
        if (loadListener != null) {
            loadListener.onLoadEnd();
        }
    }

    public void finishAd(AdItem ad) {
        String debugString = StringDecoder.decodeString(new byte[] {}, 144) + clickListeners.size();
        Logger.debug(StringDecoder.decodeString(new byte[] {}, 255), debugString);
        AdClickListener listener = findClickListener(ad);
        if (listener != null) {
            Logger.debug(StringDecoder.decodeString(new byte[] {}, 212), StringDecoder.decodeString(new byte[] {}, 212));
            listener.onEvent(ad);
            // Runs only when a listener was found, so an ad with no listener leaves the maps
            // unchanged.
            removeAd(ad);
        }
    }

    public void dispatchEvent(AdItem ad, Payload payload) {
        AdClickListener listener = findClickListener(ad);
        if (listener != null) {
            listener.onAction(ad, payload);
        }
    }

    public void dispatchLoadEvent(AdItem ad, Payload payload) {
        AdLoadListener loadListener = findLoadListener(ad);
        if (loadListener != null) {
            loadListener.onLoadEvent(ad, payload);
        }
    }

    public final void removeAd(AdItem ad) {
        if (ad == null) {
            return;
        }
        if (clickListenersById.size() > 0) {
            // Only the entry keyed by ad id is removed. A listener keyed by slot id stays
            // registered for other ads in that slot.
            clickListenersById.remove(Integer.valueOf(ad.getAdId()));
        }
    }

    /**
     * Delegates to AdManager2's shared instance and uses none of the listener maps.
     */
    public AdHolder lookupNativeAd(String slotId) {
        return AdManager2.getManager().getAd(slotId);
    }
}
