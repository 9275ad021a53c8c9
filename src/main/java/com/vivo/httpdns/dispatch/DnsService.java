/*
 * The contract of the SDK service: init starts it for a host app, and every later call passes that
 * app's key, so one service can serve several host apps. Lookups come in pairs, either returning
 * on the caller's thread or reporting to a callback, and either plain or by type.
 */
package com.vivo.httpdns.dispatch;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/**
 * The SDK's service: each call after init names the host app by its key ("" for the app itself).
 */
public interface DnsService {

    boolean init(Context context, ConfigOptions options);

    DnsResult resolve(String appKey, String hostname);

    void setCollector(String appKey, BaseCollector collector);

    String[] resolveIps(String appKey, String hostname);

    void resolveAsync(String appKey, String hostname, Callback callback);

    String[] resolveIpsByType(String appKey, String hostname, int type);

    void resolveAsyncByType(String appKey, String hostname, int type, Callback callback);

    void resolveWithCallback(String appKey, String hostname, DnsCallback<DnsResult> callback);

    /**
     * Takes IPs the caller already holds together with the host.
     */
    DnsResult resolveWithHosts(String appKey, String host, String[] ips);

    void resolveWithHostsAsync(String appKey, String host, String[] ips, DnsCallback<DnsResult> callback);

    void setDegradationFilter(String appKey, DegradationFilter filter);

    /**
     * setCollector, setDegradationFilter, setConfigOptions and setApiInterface each apply only to
     * the host app named by the key.
     */
    void setConfigOptions(String appKey, ConfigOptions options);

    void setApiInterface(String appKey, ApiInterface apiInterface);
}
