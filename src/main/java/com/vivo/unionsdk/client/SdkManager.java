/*
 * Holds the process-wide SDK state and drives initialization. Callers use a dynamic ISdkClient
 * proxy that queues each call in an SdkCallQueue. initialize sets up config, stability monitoring,
 * activity tracking and a hostname verifier, then asks ClientInitializer to load the real client.
 * ClientLoadCallback later stores the loaded and pending clients here through the static
 * accessors, and loadClient hands the pending client, the collected init parameters and the
 * callbacks to the queue. A single instance is created through SingletonHolder.
 */
package com.vivo.unionsdk.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.StartupManager;
import com.vivo.unionsdk.client.core.ClientInitializer;
import com.vivo.unionsdk.activity.ActivityTracker;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.manifest.SdkChecker;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.sdk.call.ReflectiveCall;
import com.vivo.unionsdk.sdk.call.SdkCallQueue;
import com.vivo.unionsdk.security.CertHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class SdkManager {
    private Context appContext;
    private ISdkClient loadedClient;
    private SdkInitCallback initCallback;
    private int appType = 1;
    private ISdkClient proxyClient;
    /**
     * Buffers the calls made through the proxy; loadClient initializes it with the pending client.
     */
    private final SdkCallQueue clientLoader;
    private ActivityTracker activityCollector;
    private final Map<String, String> initParams;
    private final HostnameVerifier hostnameVerifier;
    private static final Set<String> deviceIdMethods;
    private static final Set<String> doubleCallMethods;
    /**
     * Set by ClientLoadCallback from ClientInitializer.getClient, and null until then; loadClient
     * passes it to the queue.
     */
    private ISdkClient pendingClient;

    static {
        (doubleCallMethods = new HashSet<String>()).add(StringDecoder2.decode(new byte[] {}, 63));
        SdkManager.doubleCallMethods.add(StringDecoder2.decode(new byte[] {}, 105));
        SdkManager.doubleCallMethods.add(StringDecoder2.decode(new byte[] {}, 162));
        (deviceIdMethods = new HashSet<String>()).addAll(SdkManager.doubleCallMethods);
        // deviceIdMethods starts as a copy of doubleCallMethods, so every name in the first set
        // also triggers the device-id fetch in the proxy; as both are sets, a repeated name counts
        // once.
        SdkManager.deviceIdMethods.add(StringDecoder2.decode(new byte[] {}, 36));
        SdkManager.deviceIdMethods.add(StringDecoder2.decode(new byte[] {}, 197));
        SdkManager.deviceIdMethods.add(StringDecoder.decodeString(new byte[] {}, 139));
    }
    
    public static ISdkClient setPendingClient(final SdkManager instance, final ISdkClient pendingClient) {
        instance.pendingClient = pendingClient;
        return pendingClient;
    }
    
    // Proxy that hands every call to the client loader's queue instead of a real client.
    private ISdkClient createProxyClient() {
        // Every call returns null to its caller, so no ISdkClient return value is ever delivered
        // through the proxy.
        final InvocationHandler invocationHandler = new InvocationHandler() {
            @Override
            public Object invoke(final Object o, final Method method, final Object[] array) {
                // A name in doubleCallMethods is dropped, not queued, when
                // DoubleCallInterceptor.intercept returns true for its signature; otherwise it
                // goes on like any other call.
                if (getDoubleCallMethods().contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    final String string = StringDecoder.decodeString(new byte[] {}, 137) + method.toGenericString();
                    LOG.e(StringDecoder2.decode(new byte[] {}, 219), string);
                    return null;
                }
                final String string2 = StringDecoder2.decode(new byte[] {}, 240) + method.toGenericString() + StringDecoder2.decode(new byte[] {}, 79) + Helpers.isDynamicEnv();
                LOG.d(StringDecoder2.decode(new byte[] {}, 47), string2);
                final String name = method.getName();
                // One fixed method name also reconfigures StartupManager via configure(true,
                // appType).
                if (TextUtils.equals(StringDecoder2.decode(new byte[] {}, 137), name)) {
                    StartupManager.getInstance().configure(true, getAppType(SdkManager.this));
                }
                // The device-id fetch uses the application context set in initialize and runs
                // before the call is queued.
                if (getDeviceIdMethods().contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(getAppContext(SdkManager.this));
                }
                // The call is queued even when no client is loaded yet; the warning below only
                // records that case.
                getClientLoader(SdkManager.this).enqueue(new ReflectiveCall(method, array));
                if (getLoadedClient(SdkManager.this) == null) {
                    final String string3 = StringDecoder2.decode(new byte[] {}, 66) + method.toGenericString();
                    LOG.w(StringDecoder2.decode(new byte[] {}, 158), string3);
                }
                return null;
            }
        };
        // The proxy is defined in SdkManager's class loader and implements ISdkClient alone.
        final ISdkClient sdkClient = (ISdkClient)Proxy.newProxyInstance(SdkManager.class.getClassLoader(), new Class[] { ISdkClient.class }, invocationHandler);
        return sdkClient;
    }
    
    public static SdkManager getInstance() {
        return SingletonHolder.getInstance();
    }
    
    public static HostnameVerifier getHostnameVerifier(final SdkManager sdkManager) {
        return sdkManager.hostnameVerifier;
    }
    
    public static Context getAppContext(final SdkManager sdkManager) {
        return sdkManager.appContext;
    }
    
    private SdkManager() {
        // appType stays 1 until initialize copies the value from VivoConfigInfo.
        this.appType = 1;
        this.hostnameVerifier = new CertHostnameVerifier(false);
        this.initParams = new HashMap<String, String>();
        this.clientLoader = new SdkCallQueue();
        this.activityCollector = new ActivityTracker();
    }
    
    public ISdkClient getProxyClient() {
        ISdkClient proxyClient;
        // Built on first use and cached; initialize calls this so the proxy exists before the
        // client loads.
        if ((proxyClient = this.proxyClient) == null) {
            proxyClient = this.createProxyClient();
            this.proxyClient = proxyClient;
        }
        return proxyClient;
    }
    
    public ClassLoader getClientClassLoader() {
        final ISdkClient loadedClient = this.loadedClient;
        // Until ClientLoadCallback stores a client, classes resolve through the SDK's own loader;
        // after that, through the loader that defined the loaded client.
        if (loadedClient == null) {
            return SdkManager.class.getClassLoader();
        }
        return loadedClient.getClass().getClassLoader();
    }

    public static ISdkClient getLoadedClient(final SdkManager sdkManager) {
        return sdkManager.loadedClient;
    }
    
    public static ISdkClient setLoadedClient(final SdkManager instance, final ISdkClient loadedClient) {
        instance.loadedClient = loadedClient;
        return loadedClient;
    }
    
    public static SdkInitCallback getInitCallback(final SdkManager sdkManager) {
        return sdkManager.initCallback;
    }
    
    public static SdkCallQueue getClientLoader(final SdkManager sdkManager) {
        return sdkManager.clientLoader;
    }
    
    public static Set getDoubleCallMethods() {
        return SdkManager.doubleCallMethods;
    }
    
    public static Set getDeviceIdMethods() {
        return SdkManager.deviceIdMethods;
    }
    
    public static Map getInitParams(final SdkManager sdkManager) {
        return sdkManager.initParams;
    }
    
    public static int getAppType(final SdkManager sdkManager) {
        return sdkManager.appType;
    }

    // Rejects the hosts listed in the configuration and defers every other host to the own verifier.
    private void configureHostnameVerifier(final Context context) {
        try {
            // If the first config key equals a fixed value, or if the package list does not
            // contain this app's package name, the default verifier is left untouched.
            if (TextUtils.equals(ConfigManager.getInstance().getConfig(StringDecoder2.decode(new byte[] {}, 134), StringDecoder.decodeString(new byte[] {}, 182)), StringDecoder2.decode(new byte[] {}, 2))) {
                return;
            }
            if (!ConfigManager.getInstance().getConfig(StringDecoder.decodeString(new byte[] {}, 175), "").contains(context.getPackageName())) {
                return;
            }
            final String config = ConfigManager.getInstance().getConfig(StringDecoder2.decode(new byte[] {}, 146), "");
            // This replaces the process-wide default for every HttpsURLConnection, not only the
            // SDK's own connections.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(final String str, final SSLSession sslSession) {
                    // The test is a substring match on the whole config string, so with config
                    // "alpha,beta" the host "alp" is rejected as well; an empty config rejects
                    // nothing.
                    if (!TextUtils.isEmpty(config) && config.contains(str)) {
                        LOG.e(StringDecoder2.decode(new byte[] {}, 59), StringDecoder2.decode(new byte[] {}, 9));
                        return false;
                    }
                    try {
                        // Other hosts go to the CertHostnameVerifier built in the constructor, and
                        // an exception from it counts as a failed check.
                        return getHostnameVerifier(SdkManager.this).verify(str, sslSession);
                    }
                    catch (Exception ex) {
                        return false;
                    }
                }
            });
        }
        catch (Exception ex) {
            // A failure while reading config or installing the verifier is logged, and the
            // previous default stays in place.
            LOG.e(StringDecoder2.decode(new byte[] {}, 95), StringDecoder.decodeString(new byte[] {}, 218), ex);
        }
    }
    
    public void initialize(final Context context, final String title, final VivoConfigInfo vivoConfigInfo) {
        // Order matters: ConfigManager must be initialized before configureHostnameVerifier reads
        // it, and appContext must be set before the proxy can fetch device ids.
        SdkChecker.verifyInterfaces();
        ConfigManager.getInstance().init(context);
        final StabilityReporter.Record record = new StabilityReporter.Record();
        final long currentTimeMillis = System.currentTimeMillis();
        this.appContext = context.getApplicationContext();
        StabilityMonitor.getInstance().start(context);
        // This is null after takeActivityInfos, so a later initialize does not register activity
        // callbacks again.
        if (this.activityCollector != null) {
            this.activityCollector.registerCallbacks(context);
        }
        // Config values are merged into initParams here and again in loadClient.
        vivoConfigInfo.appendToMap(this.initParams);
        this.appType = vivoConfigInfo.getAppType();
        StartupManager.getInstance().configure(vivoConfigInfo.isPassPrivacy(), vivoConfigInfo.getAppType());
        this.getProxyClient();
        this.configureHostnameVerifier(context);
        final ClientInitializer clientFactory = new ClientInitializer();
        // The callback gets the same record and start time, so clientLoadMillis and totalMillis
        // share one origin.
        clientFactory.loadClient(context, new ClientLoadCallback(this, clientFactory, record, currentTimeMillis, context, title, vivoConfigInfo), vivoConfigInfo.getAppType());
        // Measures only until loadClient returns; work that finishes later is timed by the
        // callbacks.
        record.totalMillis = System.currentTimeMillis() - currentTimeMillis;
    }
    
    public void setInitCallback(final SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }
    
    /**
     * A repeated key replaces the earlier value.
     */
    public void addInitParam(final String s, final String s2) {
        this.initParams.put(s, s2);
    }
    
    public void loadClient(final Context context, final String s, final VivoConfigInfo vivoConfigInfo) {
        vivoConfigInfo.appendToMap(this.initParams);
        // pendingClient is null unless ClientLoadCallback has run; the first callback here only
        // logs, and vivoConfigInfo's own init callback is passed alongside it.
        this.clientLoader.init(this.pendingClient, context, s, this.initParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecoder.decodeString(new byte[] {}, 238), StringDecoder.decodeString(new byte[] {}, 169));
            }
        }, vivoConfigInfo.getInitCallback());
    }
    
    public void reportEvent(final Context context, final String s, final String s2) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(StringDecoder.decodeString(new byte[] {}, 150), StringDecoder2.decode(new byte[] {}, 222));
        hashMap.put(StringDecoder.decodeString(new byte[] {}, 246), s);
        hashMap.put(StringDecoder.decodeString(new byte[] {}, 65), s2);
        // The fourth entry takes one of two fixed values, depending on whether s equals a fixed
        // string.
        hashMap.put(StringDecoder.decodeString(new byte[] {}, 1), TextUtils.equals(StringDecoder2.decode(new byte[] {}, 11), s) ? StringDecoder2.decode(new byte[] {}, 73) : StringDecoder.decodeString(new byte[] {}, 62));
        // All four entries are passed to StatReporter.reportWithPackageInfo with the context.
        StatReporter.reportWithPackageInfo(hashMap, context);
    }
    
    /**
     * One-shot: the first call unregisters the tracker, returns what it gathered and drops it, and
     * later calls get a new empty SparseArray.
     */
    public SparseArray<ActivityInfo> takeActivityInfos(final Context context) {
        if (this.activityCollector == null) {
            return new SparseArray<ActivityInfo>();
        }
        this.activityCollector.unregisterCallbacks(context);
        final SparseArray<ActivityInfo> activities = this.activityCollector.getActivities();
        this.activityCollector = null;
        return activities;
    }
    
    /**
     * Holder idiom: the instance is built when this class is first initialized, which the JVM does
     * once and under a lock, so getInstance needs no synchronization.
     */
    public static class SingletonHolder
    {
        private static final SdkManager instance;
        
        static {
            instance = new SdkManager();
        }
        
        public static SdkManager getInstance() {
            return SingletonHolder.instance;
        }
    }
}
