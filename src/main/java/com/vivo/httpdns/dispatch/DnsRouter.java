/*
 * Routes every DNS call to one HttpDnsManager chosen by app key, so several host apps in the same
 * process each keep their own resolver state. init creates and initializes a manager per key and
 * stores it only on success. Every other method looks the key up through getManager and delegates
 * to that manager. An empty key maps to the host package name. A key with no stored manager, or
 * any call made before init has set the context, falls back to the default manager.
 */
package com.vivo.httpdns.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Dns业务路由类
 * <p/>
 * 1、默认的dns解析业务
 * 2、多宿主独立的dns解析业务
 */
public class DnsRouter implements DnsService {

    private static final String tag = null;

    /**
     * Set by every init call, even one that fails; getManager treats null as not yet initialized
     * and reads this context's package name for empty keys.
     */
    private Context context;

    /**
     * 默认的Dns解析服务
     */
    private final HttpDnsManager defaultManager;

    /**
     * 每个宿主应用独立一份
     */
    private final Map<String, HttpDnsManager> managersByPackage;

    public DnsRouter() {
        defaultManager = new HttpDnsManager();
        // Holds only managers whose init returned true; a ConcurrentHashMap lets puts and gets run
        // without further locking.
        managersByPackage = new ConcurrentHashMap<String, HttpDnsManager>();
    }

    @Override
    public boolean init(Context context, ConfigOptions options) {
        this.context = context;
        // With null options or an empty app key, the key becomes the package name; e.g. options
        // with appKey "" in package com.a.b register under com.a.b, which a later resolve(null,
        // host) finds.
        final String appKey = (options == null || TextUtils.isEmpty(options.getAppKey())) ? context.getPackageName() : options.getAppKey();
        // A key that is already registered is refused: the existing manager stays and false is
        // returned.
        if (managersByPackage.containsKey(appKey)) {
            HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 124) + appKey);
            return false;
        }

        // A fresh manager each time, so a failed init leaves nothing in the map.
        HttpDnsManager manager = new HttpDnsManager();
        boolean success = manager.init(context, options);
        if (success) {
            managersByPackage.put(appKey, manager);
        }

        return success;
    }

    @Override
    public DnsResult resolve(String appKey, String hostname) {
        return getManager(appKey).resolveDns(hostname);
    }

    /**
     * Picks the manager for a key: the default before init, the package-name entry for a null or
     * empty key, the stored entry otherwise, and the default with an error log when nothing
     * matches.
     */
    private HttpDnsManager getManager(String appKey) {
        if (context == null) {
            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decodeString(new byte[]{}, 69));
            return this.defaultManager;
        }

        HttpDnsManager manager = null;
        if (TextUtils.isEmpty(appKey)) {
            manager = managersByPackage.get(context.getPackageName());
        } else if (managersByPackage.containsKey(appKey)) {
            manager = managersByPackage.get(appKey);
        }

        if (manager == null) {
            manager = this.defaultManager;
            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 249) + appKey);
        }

        return manager;
    }

    @Override
    public void setCollector(String appKey, BaseCollector collector) {
        getManager(appKey).setCollector(collector);
    }

    @Override
    public String[] resolveIps(String appKey, String hostname) {
        return getManager(appKey).resolveIps(hostname);
    }

    @Override
    public void resolveAsync(String appKey, String hostname, Callback callback) {
        getManager(appKey).resolveAsync(hostname, callback);
    }

    @Override
    public String[] resolveIpsByType(String appKey, String hostname, final int type) {
        return getManager(appKey).resolveIpsWithFlags(hostname, type);
    }

    @Override
    public void resolveAsyncByType(String appKey, String hostname, int type, Callback callback) {
        getManager(appKey).resolveAsyncWithFlags(hostname, type, callback);
    }

    @Override
    public void resolveWithCallback(String appKey, String hostname, DnsCallback<DnsResult> callback) {
        getManager(appKey).resolveDnsAsync(hostname, callback);
    }

    @Override
    public DnsResult resolveWithHosts(String appKey, String host, String[] ips) {
        return getManager(appKey).resolveWithIps(host, ips);
    }

    @Override
    public void resolveWithHostsAsync(String appKey, String host, String[] ips, DnsCallback<DnsResult> callback) {
        getManager(appKey).resolveDnsAsyncWithIps(host, ips, callback);
    }

    @Override
    public void setDegradationFilter(String appKey, DegradationFilter filter) {
        getManager(appKey).setDegradationFilter(filter);
    }

    @Override
    public void setConfigOptions(String appKey, ConfigOptions options) {
        getManager(appKey).setOptions(options);
    }

    @Override
    public void setApiInterface(String appKey, ApiInterface apiInterface) {
        getManager(appKey).setApiInterface(apiInterface);
    }
}
