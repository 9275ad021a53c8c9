/*
 * Holds one ad slot's state: the bound ad, its listener and a loading flag. loadAd adds the
 * session to the controller's slot list once, binds an incoming ad if none is held, and tells the
 * listener whether an ad is now bound. release, and through it reset and destroy, takes the
 * session out of the controller's slots, sets the ad's state back to 0 and drops both references.
 * The notify methods forward to the listener only when one is set.
 */
package ads.nativead;

import com.velmetro.AdHelper;

/**
 * 单个广告位的上下文，持有该广告位的广告及其监听器。
 */
public class AdSession {
    public String slotId = "";
    public AdItem ad = null;
    public SessionListener listener = null;
    public int state = -1;
    /**
     * Set on the first loadAd call and not cleared by release or reset, so every later loadAd on
     * the same session returns at once.
     */
    public boolean loading = false;

    public interface SessionListener {
        void onLoaded();
        void onExpose();
        void onReady();
        void onEvent(Payload payload);
        void onAction(Payload payload);
        void onShow();
        void onClose();
        void onResult(boolean success);
    }

    /**
     * The listener is told before reset runs, because reset clears the listener reference.
     */
    public void destroy() {
        if (listener != null) {
            listener.onClose();
        }
        reset();
    }

    public int getState() {
        return state;
    }

    public void release() {
        AdController.instance().removeSlot(this);
        if (ad != null) {
            ad.setState(0);
        }
        ad = null;
        listener = null;
    }

    /**
     * Binds only when no ad is held yet, so a second ad is ignored and onLoaded does not fire
     * again.
     */
    public void onAdAttached(AdItem adInfo) {
        if (ad == null && adInfo != null) {
            bindAd(adInfo);
            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    public void show() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public AdItem getAd() {
        return ad;
    }

    public void notifyError() {
        if (listener != null) {
            listener.onExpose();
        }
    }

    public void loadAd(AdItem adInfo) {
        if (loading) {
            return;
        }
        loading = true;
        AdController.getSlots(AdController.instance()).add(this);
        if (adInfo != null && ad == null) {
            bindAd(adInfo);
            if (listener != null) {
                listener.onLoaded();
            }
        }
        if (listener != null) {
            // Reports whether an ad is bound after this call, so an ad bound earlier counts as
            // success even when adInfo is null.
            listener.onResult(ad != null);
        }
    }

    public void notifyExpose() {
        if (listener != null) {
            listener.onReady();
        }
    }

    public void notifyEvent(Payload payload) {
        if (listener != null) {
            listener.onEvent(payload);
        }
    }

    /**
     * The first ad bound wins. It is stamped with this slot's key and id and given state 1, which
     * release later sets back to 0.
     */
    public void bindAd(AdItem adInfo) {
        if (ad != null) return;
        ad = adInfo;
        adInfo.setSlotKey(getSlotKey());
        ad.setSlotId(slotId);
        ad.setState(1);
    }

    public void notifyAction(Payload payload) {
        if (listener != null) {
            listener.onAction(payload);
        }
    }

    public String getSlotKey() {
        return AdHelper.toSlotKey(slotId);
    }

    public void reset() {
        release();
    }
}
