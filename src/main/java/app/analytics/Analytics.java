package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.hgj.zza.IBase;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.assets.loader.KvStore;
import app.assets.loader.Logger;
import app.assets.loader.TimeSync;
import app.database.helper.OfflineEventQueue;
import app.device.DeviceInfo;
import app.device.net.ConfigStore;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

public class Analytics {

    // Singleton instance
    public static Analytics instance;

    // Application Context
    public Context context;

    // Session start time
    public long sessionStartTime = 0;

    // Initialization state
    public boolean initialized = false;

    /**
     * Get the singleton instance of Analytics.
     *
     * @return Analytics instance
     */
    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * Determine the current upload mode, depending on whether 24 hours
     * have passed since the stored timestamp.
     *
     * @return Upload mode
     */
    public String getUploadMode() {
        final long now = TimeSync.getInstance().currentDate().getTime();
        final long storedTime = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 56), 0);

        if (now - storedTime >= 24 * 3600 * 1000) {
            return StringDecoder2.decode(new byte[]{}, 49);
        } else {
            return StringDecoder.decodeString(new byte[]{}, 163);
        }
    }

    /**
     * Log a built-in event.
     *
     * @param eventType Event type
     * @param eventName Event name
     * @param action    Action type
     */
    public void logEvent(int eventType, String eventName, String action) {
        final HashMap<String, Object> eventData = RecordStore.getInstance().buildPayload(eventType, eventName, action);
        trackEvent(StringDecoder.decodeString(new byte[]{}, 219), eventData);
    }

    /**
     * Trim a string safely.
     *
     * @param inputString Input string
     * @return Trimmed result
     */
    public final String trimString(String inputString) {
        String outputString = inputString;

        try {
            if (!TextUtils.isEmpty(inputString)) {
                outputString = inputString.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return outputString;
    }

    /**
     * Add common parameters for each event.
     *
     * @param eventName Event name
     * @param params    Event parameters map
     */
    public void addCommonParams(String eventName, Map<String, Object> params) {
        // Save event name
        params.put(StringDecoder.decodeString(new byte[]{}, 193), eventName);

        // Current synchronized time
        params.put(StringDecoder2.decode(new byte[]{}, 1), TimeSync.getInstance().currentDate().getTime());

        // Generating a unique ID for each event
        params.put(StringDecoder.decodeString(new byte[]{}, 124), UUID.randomUUID().toString());

        // Increasing numeric sequences for every event
        params.put(StringDecoder.decodeString(new byte[]{}, 19), ConfigStore.getInstance().incrementCounter(StringDecoder2.decode(new byte[]{}, 20), 1));

        params.put(StringDecoder2.decode(new byte[]{}, 147), ConfigStore.getInstance().incrementCounter(StringDecoder.decodeString(new byte[]{}, 3), 1));

        // Whether the time has been synchronized
        params.put(StringDecoder2.decode(new byte[]{}, 72), TimeSync.getInstance().synced ? 1 : 0);

        params.put(StringDecoder2.decode(new byte[]{}, 128), KvStore.getString(StringDecoder.decodeString(new byte[]{}, 23), ""));

        params.put(StringDecoder.decodeString(new byte[]{}, 237), TimeSync.getInstance().getElapsedRealtime());

        params.put(StringDecoder.decodeString(new byte[]{}, 3), Utils.rQjbfQMAhTjoN());

        params.put(StringDecoder2.decode(new byte[]{}, 252), Utils.dGHDspPkWhJOth());

        params.put(StringDecoder.decodeString(new byte[]{}, 179), Utils.JFwujjEoDJiTztjRBtJ());

        params.put(StringDecoder2.decode(new byte[]{}, 98), Utils.NKwZwv());

        params.put(StringDecoder.decodeString(new byte[]{}, 137), Utils.ixPOBhDj());

        final HashMap<String, Object> mapTemp = ConfigStore.getInstance().configParams;

        // Merge the configured global parameters
        if (mapTemp != null && mapTemp.size() > 0) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 174), StringDecoder.decodeString(new byte[]{}, 168) + mapTemp);
            params.putAll(mapTemp);
        }
    }

    /**
     * Save extra event.
     *
     * @param eventName Event name
     * @param params    Event parameters
     */
    public void saveExtra(String eventName, HashMap<String, String> params) {
        ConfigStore.getInstance().reportEvent(eventName, params);
    }

    /**
     * Mark the session start time if it is not set yet.
     */
    public void markSessionStart() {
        final long now = TimeSync.getInstance().currentDate().getTime();
        if (sessionStartTime == 0) {
            sessionStartTime = TimeSync.getInstance().currentDate().getTime();
        }

    }

    /**
     * Handle an activity start.
     */
    public void onActivityStarted(Activity activity) {

        Logger.debug(StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decodeString(new byte[]{}, 209) + activity.getLocalClassName());

        if (activity instanceof IBase) {
            if (sessionStartTime == 0) {
                sessionStartTime = TimeSync.getInstance().currentDate().getTime();
            }
        }

    }

    /**
     * Handle the application creation.
     */
    public void onApplicationCreate(Application application) {
        RemoteConfig.getInstance().load();
        ConfigStore.getInstance().loadTimedEvents();
    }

    /**
     * Add extra parameters for each event.
     *
     * @param extraParams HashMap of extra parameters
     */
    public void addExtraParams(Map<String, Object> extraParams) {
        ConfigStore.getInstance().updateConfigParams(extraParams);
    }

    /**
     * Handle an activity stop.
     *
     * @param activity The activity being stopped
     */
    public void onActivityStopped(Activity activity) {

        Logger.debug(StringDecoder.decodeString(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 34) + activity.getLocalClassName());

        if (activity instanceof IBase) {

            Logger.debug(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decodeString(new byte[]{}, 122) + sessionStartTime);

            synchronized (this) {
                if (sessionStartTime > 0) {

                    int dwell = (int) (TimeSync.getInstance().currentDate().getTime() - sessionStartTime);
                    sessionStartTime = 0;
                    if (dwell > 0) {
                        RecordStore.getInstance().uploadRecords(dwell);
                    }
                }
            }

            // Upload the queued events
            OfflineEventQueue.getInstance().flush();
        }
    }

    /**
     * Track a custom event.
     *
     * @param eventName The event name
     * @param params    The event parameters
     */
    public synchronized void trackEvent(String eventName, Map<String, Object> params) {
        try {
            // Blocked events are not recorded
            if (isEventBlocked(eventName, params))
                return;

            // Trim event name
            String trimmedEventName = trimString(eventName);

            // If parameters are null, initialize a new HashMap
            if (params == null) {
                params = new HashMap<>();
            }

            // Add common parameters to each event
            addCommonParams(trimmedEventName, params);

            if (!initialized) {
                // If SDK is not initialized, cache the event
                ConfigStore.getInstance().cacheTimedEvent(trimmedEventName, params);
            } else {
                RecordStore.getInstance().handleEvent(trimmedEventName, params);

                // Events that are not trusted go to the regular queue
                if (!cacheEventIfAllowed(trimmedEventName, params)) {
                    OfflineEventQueue.getInstance().saveEvent(trimmedEventName, new JSONObject(params).toString());
                }

                // If 30 or more events are queued, trigger batch upload
                if (OfflineEventQueue.getInstance().getQueueSize() >= 30) {
                    OfflineEventQueue.getInstance().flush();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 191) + throwable);
        }
    }

    /**
     * Check if the event is blocked or handled by the list rules.
     *
     * @param eventName The event name
     * @param params    The event parameters
     * @return true if the event is blocked
     */
    public boolean isEventBlocked(String eventName, Map<String, Object> params) {
        // Do not send events before the configuration is available
        if (ConfigStore.getInstance().getSchemaVersion() == 0) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decodeString(new byte[]{}, 139));
            return true;
        }

        final String savedState = KvStore.getString(StringDecoder.decodeString(new byte[]{}, 32), "");

        if (StringDecoder.decodeString(new byte[]{}, 237).equals(savedState)
                && !RemoteConfig.getInstance().isAlwaysAllowed(eventName)) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 154), eventName + StringDecoder2.decode(new byte[]{}, 28) + savedState
                    + StringDecoder2.decode(new byte[]{}, 41));
            return true;
        }

        // Check if the event name is on a list
        final int typeAnt = RemoteConfig.getInstance().getListType(eventName);
        if (typeAnt != -1) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 130) + eventName
                    + StringDecoder.decodeString(new byte[]{}, 155) + params);

            RemoteConfig.getInstance().reportEvent(typeAnt, eventName, params);
            return true;
        }

        return false;
    }

    public void clearCache() {
        ConfigStore.getInstance().markStartTime();
    }

    /**
     * Save the current user ID.
     *
     * @param userId The user ID
     */
    public void saveUserId(String userId) {
        KvStore.putString(StringDecoder2.decode(new byte[]{}, 155), userId);
    }

    public void uploadPending() {
        TaskScheduler.getInstance().stopScheduling();
    }

    public void saveEvent(String eventName, HashMap<String, Object> hashParams) {
        OfflineEventQueue.getInstance().cacheEvent(eventName, hashParams);

    }

    public final boolean cacheEventIfAllowed(String eventName, Map<String, Object> params) {
        if (RemoteConfig.getInstance().isTrusted(eventName)) {
            OfflineEventQueue.getInstance().cacheEvent(eventName, params);
        } else {
            return false;
        }
        return true;
    }


    public void recordFirstLaunch() {
        // Store the current time if no time has been stored yet
        if (KvStore.getLong(StringDecoder2.decode(new byte[]{}, 157), 0) == 0) {
            KvStore.putLong(StringDecoder.decodeString(new byte[]{}, 196), TimeSync.getInstance().currentDate().getTime());
        }
    }

    /**
     * Set the current app's channel
     *
     * @param channel
     */
    public void setChannel(String channel) {
        ConfigStore.getInstance().mergeSessionParams(channel);
    }

    public void cacheEventNow(String eventName, HashMap<String, Object> params) {
        OfflineEventQueue.getInstance().storeEvent(eventName, new JSONObject(params).toString());
        OfflineEventQueue.getInstance().loadPending();
    }

    /**
     * Initialize the Analytics SDK.
     *
     * @param context Application context
     */
    public void init(Context context) {
        if (initialized) {
            // If already initialized, return
            return;
        }

        Logger.debug(StringDecoder.decodeString(new byte[]{}, 121), StringDecoder.decodeString(new byte[]{}, 171));

        // Initialize the SDK
        this.context = context;
        try {
            clearCache();

            ConfigStore.getInstance().putIntPref(StringDecoder2.decode(new byte[]{}, 193), 0);

            // Fetch service configurations
            RemoteConfig.getInstance().fetchRemoteData();

            // Synchronize with the time server
            TimeSync.getInstance().syncWithServers();

            // Initialize the offline event manager
            OfflineEventQueue.getInstance().init(context);

            // Load device information
            DeviceInfo.getInstance().loadDeviceInfo();

            // Restore runtime record
            RecordStore.getInstance().loadFromPreferences();

            // Initialize the scheduled task manager
            TaskScheduler.getInstance().startScheduling();

            ConfigStore.getInstance().loadSessionParams();
            ConfigStore.getInstance().loadConfigParams();
            // Load pending events
            OfflineEventQueue.getInstance().loadPending();

            initialized = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.debug(StringDecoder2.decode(new byte[]{}, 96), StringDecoder.decodeString(new byte[]{}, 159) + throwable);
        }
    }
}
