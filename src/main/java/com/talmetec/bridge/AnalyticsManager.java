/*
 * Fans app lifecycle, page, level, payment and custom analytics calls out to plugin objects whose
 * class names come from XML text documents in an asset bundle. applicationAttachBaseContext calls
 * loadPlugins, which parses each document and dedups the names; registerPlugin then instantiates
 * each name. Until that has run, the plugins list is empty and every dispatch method does nothing.
 * Many event calls also go to AnalyticsSdk through trackEvent, which checks once whether that SDK
 * can be reached. init expects plugins to be registered already, because it calls them and sends
 * startup events.
 */
package com.talmetec.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.assets.loader.AssetBundleLoader;
import app.assets.loader.KvStore;
import app.assets.loader.SessionTimer;
import app.config3.ConfigManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import analytics.event.AnalyticsSdk;
import core.instance.InstanceProvider;
import sdk.bridge.AnalyticsBase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The shared instance comes from InstanceProvider through getInstance; callers should use it and
 * not construct this class themselves.
 */
public class AnalyticsManager extends InstanceProvider {
    /**
     * Holds plugins in registration order, which is also the order every dispatch loop calls them
     * in.
     */
    private final List<AnalyticsBase> plugins = new ArrayList<>();

    /**
     * -1 means the AnalyticsSdk probe has not run yet, 0 means the probe failed, and 1 means
     * events are forwarded.
     */
    private int trackerState = -1;
    /**
     * Set by the first init call, so the session timer and startup events run only once.
     */
    private boolean initialized = false;

    /**
     * Reads the plugin documents named by a config entry. From each document it takes the text of
     * the first element with the decoded tag name.
     */
    private void loadPlugins(Context context) {
        List<String> classNames = new ArrayList<>();
        try {
            List<String> plugins = AssetBundleLoader.loadTexts(context, ConfigManager.getShared().getText(StringDecoder2.decode(new byte[]{}, 22)));
            // A null or empty bundle returns at once, so no plugins are registered.
            if (plugins == null || plugins.size() == 0) {
                return;
            }

            for (String plugin : plugins) {
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                InputStream inputStream = new ByteArrayInputStream(plugin.getBytes());
                Document xml = builder.parse(inputStream);
                Element rootNode = xml.getDocumentElement();
                if (rootNode != null) {
                    NodeList nodes = rootNode.getElementsByTagName(StringDecoder.decodeString(new byte[]{}, 203));
                    Element nodeInfo = (Element) nodes.item(0);
                    // Skips duplicate class names, so two documents naming the same class yield
                    // one instance.
                    if (nodeInfo != null && !classNames.contains(nodeInfo.getTextContent())) {
                        classNames.add(nodeInfo.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // An I/O or parse failure ends the loop, but names collected from earlier documents
            // are still registered below.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String className : classNames) {
            registerPlugin(className, context);
        }
    }

    /**
     * Loads the class through this class's loader and keeps it only if it is an AnalyticsBase
     * subtype. It needs an accessible no-arg constructor; any failure, such as a missing class, is
     * silently dropped.
     */
    private void registerPlugin(String className, Context context) {
        if (className == null) {
            return;
        }

        ClassLoader loader = this.getClass().getClassLoader();
        try {
            Class<?> cl = AnalyticsBase.class;
            Class<?> clazz = loader.loadClass(className);
            if (cl.isAssignableFrom(clazz)) {
                AnalyticsBase plugin = (AnalyticsBase) clazz.newInstance();
                plugins.add(plugin);
            }
        } catch (Exception ignored) {
        }
    }

    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) InstanceProvider.getInstance(AnalyticsManager.class);
    }

    /**
     * The probe runs on the first call only. If AnalyticsSdk.getInstance throws, trackerState
     * stays 0, and this call and all later ones skip the SDK without retrying.
     */
    public void trackEvent(String name, HashMap<String, String> params) {
        if (trackerState == -1) {
            trackerState = 0;
            try {
                // Only probes whether the SDK class is available
                AnalyticsSdk.getInstance();
                trackerState = 1;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        if (trackerState == 1) {
            AnalyticsSdk.getInstance().keyBehaviorEvent(name, params);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context baseContext) {
        // Each call appends newly loaded instances, because the list is never cleared.
        loadPlugins(application);

        for (AnalyticsBase plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsBase plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(double count, int reason) {
        for (AnalyticsBase plugin : plugins) {
            plugin.bonus(count, reason);
        }
    }

    public void bonus(String bonusName, int bonusCount, double price, int reason) {
        for (AnalyticsBase plugin : plugins) {
            plugin.bonus(bonusName, bonusCount, price, reason);
        }
    }

    public void buy(String name, int count, double price) {
        for (AnalyticsBase plugin : plugins) {
            plugin.buy(name, count, price);
        }
    }

    /**
     * The catch sits around the whole loop, so a plugin that throws stops delivery to the plugins
     * after it.
     */
    public void crashUpload(String key, HashMap<String, Object> value) {
        try {
            for (AnalyticsBase plugin : plugins) {
                plugin.crashUpload(key, value);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Keys with the decoded prefix go through the map overload with an empty map, so
     * sdkExtendParameters can attach timing fields. Other keys reach the plugins bare and the SDK
     * with null params.
     */
    public void event(Context context, String key) {
        if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder.decodeString(new byte[]{}, 155))) {
            this.event(context, key, new HashMap<>());
            return;
        }

        for (AnalyticsBase plugin : plugins) {
            plugin.event(context, key);
        }

        this.trackEvent(key, null);
    }

    public void event(Context context, String key, String ident) {
        // A null ident falls back to the key-only overload. Otherwise the SDK receives a one-entry
        // map from key to ident.
        if (ident == null) {
            event(context, key);
            return;
        }

        for (AnalyticsBase plugin : plugins) {
            plugin.event(context, key, ident);
        }

        HashMap<String, String> hash = new HashMap<>(1);
        hash.put(key, ident);
        this.trackEvent(key, hash);
    }

    public void event(Context context, String key, HashMap<String, String> value) {
        try {
            // This writes into the caller's map, so its fields stay in that map after the call. A
            // null map throws at the copy below, and the catch means nothing is dispatched.
            this.sdkExtendParameters(key, value);
            HashMap<String, String> hash = new HashMap<>(value);
            for (AnalyticsBase plugin : plugins) {
                // Each plugin gets its own copy, so changes one plugin makes never reach the other
                // plugins or the SDK.
                HashMap<String, String> hashClone = new HashMap<>(hash);
                plugin.event(context, key, hashClone);
            }
            HashMap<String, String> hashClone = new HashMap<>(hash);
            this.trackEvent(key, hashClone);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * All plugins share the caller's map instance, and nothing goes to AnalyticsSdk.
     */
    public void eventValue(Context context, String key, HashMap<String, String> map, int value) {
        for (AnalyticsBase plugin : plugins) {
            plugin.eventValue(context, key, map, value);
        }
    }

    public void failLevel(String level, String cause) {
        for (AnalyticsBase plugin : plugins) {
            plugin.failLevel(level, cause);
        }

        // The SDK event name is a decoded prefix plus the level string; a null level is appended
        // as the text "null".
        this.trackEvent(StringDecoder.decodeString(new byte[]{}, 202) + level, null);
    }

    public void finishLevel(String level, String cause) {
        for (AnalyticsBase plugin : plugins) {
            plugin.finishLevel(level, cause);
        }

        this.trackEvent(StringDecoder.decodeString(new byte[]{}, 167) + level, null);
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // The session timer starts here; sdkExtendParameters later reads elapsed seconds from it.
        SessionTimer.shared().init();

        for (AnalyticsBase plugin : plugins) {
            plugin.init(context);
        }

        // A missing entry reads as 0. That case stores 1 under a decoded key and sends an extra
        // event before the event sent on every init.
        int storedFlag = KvStore.getInt(StringDecoder.decodeString(new byte[]{}, 154), 0);
        if (storedFlag == 0) {
            KvStore.putInt(StringDecoder.decodeString(new byte[]{}, 40), 1);
            event(context, StringDecoder2.decode(new byte[]{}, 177));
        }

        event(context, StringDecoder.decodeString(new byte[]{}, 135));
    }

    /**
     * limited 事件专用的 event 方法，会附加设备状态参数
     */
    public void limitedEvent(Context context, String key, HashMap<String, String> value) {
        // Unlike event, the caller's map is filled in place and the same instance goes to every
        // plugin. These events skip sdkExtendParameters and AnalyticsSdk.
        if (value == null) {
            value = new HashMap<>();
        }

        String wifiSSID = Utils.getWifiSsid();
        value.put(StringDecoder.decodeString(new byte[]{}, 215), wifiSSID);

        // Each device reading is turned into a string with String.valueOf, because the map takes
        // only strings.
        String musicVolume = java.lang.String.valueOf(Utils.getMusicVolume());
        value.put(StringDecoder2.decode(new byte[]{}, 150), musicVolume);

        String chargePlatType = java.lang.String.valueOf(Utils.getChargePlugType());
        value.put(StringDecoder.decodeString(new byte[]{}, 48), chargePlatType);

        String batteryLevel = java.lang.String.valueOf(Utils.getBatteryLevel());
        value.put(StringDecoder2.decode(new byte[]{}, 253), batteryLevel);

        for (AnalyticsBase plugin : plugins) {
            plugin.event(context, key, value);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPageStart(pageName);
        }
    }

    public void pay(double cash, double coin, int source) {
        for (AnalyticsBase plugin : plugins) {
            plugin.pay(cash, coin, source);
        }
    }

    public void pay(double cash, String virtual, int category, double amount, int source) {
        for (AnalyticsBase plugin : plugins) {
            plugin.pay(cash, virtual, category, amount, source);
        }
    }

    public void profileSignIn(String id) {
        for (AnalyticsBase plugin : plugins) {
            plugin.profileSignIn(id);
        }
    }

    public void profileSignIn(String provider, String id) {
        for (AnalyticsBase plugin : plugins) {
            plugin.profileSignIn(provider, id);
        }
    }

    public void profileSignOff() {
        for (AnalyticsBase plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    /**
     * As with crashUpload, one throwing plugin prevents delivery to the plugins after it.
     */
    public void realTimeUpload(String key, HashMap<String, Object> value) {
        try {
            for (AnalyticsBase plugin : plugins) {
                plugin.realTimeUpload(key, value);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Only acts on non-empty keys with the decoded prefix. The map must be non-null and mutable;
     * otherwise the put throws, the error is caught, and no fields are added.
     */
    public void sdkExtendParameters(String key, HashMap<String, String> value) {
        try {
            if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder.decodeString(new byte[]{}, 117))) {
                int startTime = SessionTimer.shared().elapsedSeconds();
                // Seconds are capped at 40. For 25 seconds it writes "25" under one key and
                // "25000" under the millisecond key. For 55 seconds it writes "40", a decoded
                // constant in place of the count, and "55000".
                if (startTime > 40) {
                    value.put(StringDecoder.decodeString(new byte[]{}, 60), String.valueOf(40));
                }
                value.put(startTime > 40 ? StringDecoder.decodeString(new byte[]{}, 139) : StringDecoder.decodeString(new byte[]{}, 147),
                        startTime > 40 ? StringDecoder.decodeString(new byte[]{}, 209) : String.valueOf(startTime));

                // The millisecond value uses the uncapped seconds, so it can go past 40000. The
                // int product overflows after about 2147483 seconds.
                value.put(StringDecoder.decodeString(new byte[]{}, 56), String.valueOf(1000 * startTime));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setAccountId(String id) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setAccountId(id);
        }
    }

    public void setDebugMode(boolean debug) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setDebugMode(debug);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> value) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setFirstLaunchEvent(context, value);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        // As in failLevel, the SDK event name is a decoded prefix joined with the level number.
        this.trackEvent(StringDecoder.decodeString(new byte[]{}, 42) + level, null);
    }

    public void startLevel(String level) {
        for (AnalyticsBase plugin : plugins) {
            plugin.startLevel(level);
        }

        // The start event is built the same way, with a different decoded prefix before the level.
        this.trackEvent(StringDecoder.decodeString(new byte[]{}, 13) + level, null);
    }

    public void trackCommonParameter(Map<String, Object> fields) {
        for (AnalyticsBase plugin : plugins) {
            plugin.trackCommonParameter(fields);
        }
    }

    public void trackCustomParameter(String key) {
        for (AnalyticsBase plugin : plugins) {
            plugin.trackCustomParameter(key);
        }
    }

    public void use(String name, int count, double price) {
        for (AnalyticsBase plugin : plugins) {
            plugin.use(name, count, price);
        }
    }
}
