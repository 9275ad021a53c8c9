/*
 * A static facade: every call forwards to one DnsService, a DnsRouter created when the class
 * loads, so all callers in the process share its state.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.dispatch.DnsRouter;
import com.vivo.httpdns.dispatch.DnsService;

/**
 * Static entry of the http-dns SDK for the apps and SDKs that use it: one service for the process,
 * started once for each host app.
 */
public final class HttpDnsSDKService {

    /**
     * Created once for the class, so init for several host apps and all lookups reach the same
     * router.
     */
    private static final DnsService service = new DnsRouter();

    private HttpDnsSDKService() {
    }

    /**
     * Starts the SDK for the host app of the context (or for options' app key).
     */
    public static boolean init(Context context, ConfigOptions options) {
        return service.init(context, options);
    }

    /**
     * Resolves the host on the caller's thread.
     *
     * @param appKey key of the host app the SDK was started for ("" for the app itself)
     * @param host   domain
     * @return the IPs, or an empty array when there are none
     */
    public static String[] getIpsByHostSync(String appKey, String host) {
        return service.resolveIps(appKey, host);
    }
}
