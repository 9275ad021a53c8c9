/*
 * Wraps one ad slot's string parameter map, copied from the map given at construction, with typed
 * getters that turn missing keys into the empty string and bad numbers into -1. It also tracks a
 * load and show state and forwards lifecycle events (native load, show, click, close) to the
 * AdController singleton and the optional close listener, logging through Logger. Many methods are
 * one-line aliases of another, so changing a base method changes all of its aliases.
 */
package ads.nativead;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ad.nativead.NativeAdData;
import app.assets.loader.Logger;

/**
 * One ad slot's parameters as the ad config and the ad server give them (a string map), with its
 * load/show state and the listener told when the ad closes. Several callers use other names for the
 * same value (getId/getAdId, getSource/getAdSource, the report forms); they are aliases here.
 */
public class AdItem {
    /**
     * Map keys of the parameters; the getters below read these exact spellings, so a config that
     * spells a key another way reads as missing.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_AD_ID = "adId";
    public static final String KEY_TYPE = "adType";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_SLOT_ID = "slotId";
    public static final String KEY_SLOT_KEY = "slotKey";
    public static final String KEY_SLOT_INDEX = "slotIndex";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_AD_KEY = "adKey";
    public static final String KEY_NAME = "adName";
    public static final String KEY_LABEL = "label";
    public static final String KEY_MODE = "mode";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_SUB_TYPE = "subType";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_DISPLAY_MODE = "displayMode";
    public static final String KEY_LAYOUT_TYPE = "layoutType";
    public static final String KEY_STYLE_TYPE = "styleType";
    public static final String KEY_SIZE_MODE = "sizeMode";
    public static final String KEY_CLOSE_POSITION = "closePosition";
    public static final String KEY_POSITION = "position";
    public static final String KEY_LOAD_ID = "loadId";
    public static final String KEY_COMPANY = "company";
    public static final String KEY_VERSION = "version";
    public static final String KEY_REWARDED = "rewarded";

    /**
     * Values stored in state, where 0 is the initial and reset value and onError sets -1, so state
     * can hold values outside these three.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_OPENED = 2;
    public static final int STATUS_CLOSED = 3;

    /** Tags of the ad log lines. */
    public static class AdLogTags {
        public static final String closeTag = "close";
        public static final String readyTag = "ready";
        public static final String showTag = "show";
        public static final String failTag = "fail";
        public static final String clickTag = "click";
        public static final String dismissTag = "dismiss";
        public static final String finishTag = "finish";
        public static final String CLOSE_LOG = "close_log";
        public static final String CLOSE_TRACK = "close_track";
        public static final String CLOSE_REPORT = "close_report";
        public static final String AD_ERROR = "ad_error";
        public static final String AD_IMAGE = "ad_image";
        public static final String ERROR = "error";
    }

    /** Told when an express/native ad of this slot closes. */
    public interface ExpressRegisterListener {
        void onAdClosed();
    }

    private static final String TAG = "AdItem";

    /**
     * The item's own copy of the caller's map, so later changes to that map do not reach the item;
     * setParam and updateFrom are the ways in.
     */
    private final HashMap<String, String> params = new HashMap<>();
    /**
     * Kept apart from params: addInfo never changes what the getters return, and applyParams
     * empties only this map.
     */
    private final Map<String, String> info = new HashMap<>();
    private int state;
    private boolean ready;
    private boolean loaded;
    private NativeAdData nativeData;
    private ExpressRegisterListener closeListener;

    public AdItem(HashMap<String, String> map) {
        // A null map gives an item with no parameters, whose getters return the empty string and
        // -1.
        if (map != null) {
            params.putAll(map);
        }
    }

    // ---- values ----

    /** The value under the key, "" when there is none. */
    public String getParam(String key) {
        return value(key);
    }

    private String value(String key) {
        String value = params.get(key);
        // Turns a missing key, or a key stored with a null value through setParam, into the empty
        // string, so the getters never return null.
        return value == null ? "" : value;
    }

    public String getString(String key) {
        return getParam(key);
    }

    public String lookup(String key) {
        return getParam(key);
    }

    public String getExtra(String key) {
        return getParam(key);
    }

    public String getTrackingData(String key) {
        return getParam(key);
    }

    public String getErrorMessage(String key) {
        return getParam(key);
    }

    public int getIntParam(String key) {
        try {
            // Trims first, so " 12 " gives 12; a missing key, "1.5", "abc" or a number out of int
            // range fail to parse and give -1, so -1 can't tell a stored -1 from a missing value.
            return Integer.parseInt(value(key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void putParam(String key, String value) {
        setParam(key, value);
    }

    public void putValue(String key, String value) {
        setParam(key, value);
    }

    /** Extra values kept beside the parameters (read back through {@link #getAdInfo()}). */
    public void addInfo(String key, String value) {
        info.put(key, value);
    }

    public String getAdInfo() {
        // Map.toString form, such as {k=v}, in HashMap order, so the entry order is not fixed.
        return info.toString();
    }

    public Object getTrackingParams() {
        // Returns the live map, not a copy, so changes made through it alter the item's
        // parameters.
        return params;
    }

    public int getAdId() {
        // -1 when adId is missing or not a number; openAd in AdManager2 stores only ids of 0 and
        // up.
        return getIntParam(KEY_AD_ID);
    }

    public int getId() {
        return getAdId();
    }

    public String getAdType() {
        return value(KEY_TYPE);
    }

    public String getType() {
        return getAdType();
    }

    public String getSource() {
        return value(KEY_SOURCE);
    }

    public String getAdSource() {
        return getSource();
    }

    public String getChannel() {
        return value(KEY_CHANNEL);
    }

    public String getSlotId() {
        return value(KEY_SLOT_ID);
    }

    public String getPosId() {
        return getSlotId();
    }

    public String getPlacementId() {
        return getSlotId();
    }

    public void setSlotId(String slotId) {
        setParam(KEY_SLOT_ID, slotId);
    }

    public String getSlotKey() {
        return value(KEY_SLOT_KEY);
    }

    public void setSlotKey(String slotKey) {
        setParam(KEY_SLOT_KEY, slotKey);
    }

    public int getSlotIndex() {
        return getIntParam(KEY_SLOT_INDEX);
    }

    public String getUniqueId() {
        return value(KEY_ID);
    }

    public String getLoadId() {
        return value(KEY_LOAD_ID);
    }

    public String getAppId() {
        return value(KEY_APP_ID);
    }

    public String getAdKey() {
        return value(KEY_AD_KEY);
    }

    public String getAdName() {
        return value(KEY_NAME);
    }

    public String getLabel() {
        return value(KEY_LABEL);
    }

    public String getMode() {
        return value(KEY_MODE);
    }

    public String getOpenType() {
        return value(KEY_OPEN_TYPE);
    }

    public int getSubType() {
        return getIntParam(KEY_SUB_TYPE);
    }

    public String getDisplayMode() {
        return value(KEY_DISPLAY_MODE);
    }

    public int getLayoutType() {
        return getIntParam(KEY_LAYOUT_TYPE);
    }

    public int getStyleType() {
        return getIntParam(KEY_STYLE_TYPE);
    }

    public int getSizeMode() {
        return getIntParam(KEY_SIZE_MODE);
    }

    public String getClosePosition() {
        return value(KEY_CLOSE_POSITION);
    }

    public String getPosition() {
        return value(KEY_POSITION);
    }

    public boolean isRewarded() {
        // Only the text 1 (after trimming) counts; "true" parses to -1 and gives false.
        return getIntParam(KEY_REWARDED) == 1;
    }

    /** Same ad slot: same id and type. */
    public boolean matchesSlot(AdItem other) {
        // Two items with no adId both give -1, so they match whenever their types are equal, the
        // empty type included.
        return other != null && getAdId() == other.getAdId() && TextUtils.equals(getAdType(), other.getAdType());
    }

    /** Takes the parameters of another item for the same slot. */
    public void updateFrom(AdItem other) {
        // Keys of the other item overwrite, keys found only here stay; state, flags, native data
        // and info are not taken.
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    // ---- state ----

    public int getStatus() {
        return state;
    }

    public int getStatusCode() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void markReady() {
        ready = true;
    }

    public void markLoaded() {
        // Both are set here: the state becomes STATUS_LOADING while loaded turns true, and onShow
        // later moves the state to STATUS_OPENED.
        loaded = true;
        state = STATUS_LOADING;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void onLoaded() {
        markLoaded();
    }

    public void notifyLoaded() {
        markLoaded();
    }

    /** A native ad was loaded for this slot: kept here and told to the ad controller's callbacks. */
    public void onNativeLoaded(NativeAdData data) {
        // The data is stored and the state set before the controller is told, so its callbacks
        // already see getNativeData and isLoaded answer.
        nativeData = data;
        markLoaded();
        AdController.instance().notifyNativeLoaded(this);
    }

    public NativeAdData getNativeData() {
        return nativeData;
    }

    /** The ad is showing: told to the ad controller (callbacks, sessions, listeners). */
    public void onShow() {
        // The state changes before the controller calls, so they observe STATUS_OPENED, and
        // onAdShown comes before onAdStatusChanged.
        state = STATUS_OPENED;
        AdController.instance().onAdShown(this);
        AdController.instance().onAdStatusChanged(this);
    }

    public void notifyShow() {
        onShow();
    }

    public void onClick() {
        // Logged with tag click, the ad type and the slot id, then passed to the controller; the
        // state does not change.
        logEvent(getAdType(), AdLogTags.clickTag, getSlotId());
        AdController.instance().onAdClicked(this);
    }

    public void notifyClick() {
        onClick();
    }

    public void onSkip() {
        // A skip is logged as a dismiss and then handled exactly like a close.
        logEvent(getAdType(), AdLogTags.dismissTag, getSlotId());
        notifyClosed();
    }

    /** The ad closed: marks it closed and tells the close listener and the ad controller. */
    public void notifyClosed() {
        state = STATUS_CLOSED;
        // The close listener is told before the controller and stays set, so every later close
        // tells it again.
        if (closeListener != null) {
            closeListener.onAdClosed();
        }
        AdController.instance().onAdClosed(this);
        AdController.instance().onAdStatusChanged(this);
    }

    public void close() {
        notifyClosed();
    }

    public void setCloseListener(ExpressRegisterListener listener) {
        closeListener = listener;
    }

    public void release() {
        // Drops the native data and both flags but leaves the state and params, so a closed item
        // stays STATUS_CLOSED.
        nativeData = null;
        loaded = false;
        ready = false;
    }

    public void prepare() {
        ready = false;
    }

    public void refresh() {
        // Only a closed item goes back to 0; a loading or opened one keeps its state.
        if (state == STATUS_CLOSED) {
            state = 0;
        }
    }

    public void reset() {
        state = 0;
        loaded = false;
    }

    public void applyParams() {
        // Clears only the info map filled through addInfo, while params stay.
        info.clear();
    }

    // ---- reports ----

    public void onError(String code, String msg) {
        // -1 marks a failure and is not one of the STATUS constants, so refresh leaves it as it
        // is.
        state = -1;
        logEvent(code, AdLogTags.failTag, msg);
    }

    public void reportError(String a, String b, String c, String d) {
        // b, c and d are joined with no separator: reportError("t", "x", "y", "z") logs the line
        // "error t xyz".
        logEvent(a, AdLogTags.ERROR, b + c + d);
    }

    public void reportFailure(String a, String b, String c, String d) {
        reportError(a, b, c, d);
    }

    public void logError(String a, String b, String c, String d) {
        reportError(a, b, c, d);
    }

    public void reportEvent(String a, String b, String c, String d) {
        // Here b is the tag itself and only c and d are joined, so report("t", "show", "p", "q")
        // logs "show t pq".
        logEvent(a, b, c + d);
    }

    public void report(String a, String b, String c, String d) {
        reportEvent(a, b, c, d);
    }

    public void trackError(String a, String b, String c, String d) {
        reportError(a, b, c, d);
    }

    public void reportLoadFailure(String code, String msg) {
        onError(code, msg);
    }

    public void reportMessage(String tag, String msg) {
        logEvent(tag, AdLogTags.readyTag, msg);
    }

    public void recordEvent(String event, String msg) {
        logEvent(event, AdLogTags.showTag, msg);
    }

    public static void logEvent(String data, String tag, String params) {
        // Builds "tag data params" with single spaces, so the argument order differs from the line
        // order, and a null part prints as null.
        Logger.log(TAG, tag + " " + data + " " + params);
    }

    public static void trackEvent(String data, String tag, Object params) {
        Logger.log(TAG, tag + " " + data + " " + params);
    }

    public static void report(String data, String tag, String source) {
        logEvent(data, tag, source);
    }

    public static void reportError(String data, String tag, String source) {
        logEvent(data, tag, source);
    }
}
