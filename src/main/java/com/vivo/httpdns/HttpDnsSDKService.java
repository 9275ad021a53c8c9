package com.vivo.httpdns;

/**
 * Static entry of the http-dns SDK for the apps and SDKs that use it.
 */
public final class HttpDnsSDKService {

    private HttpDnsSDKService() {
    }

    /**
     * Resolves the host on the caller's thread.
     *
     * @param appKey key of the host app the SDK was started for ("" for the app itself)
     * @param host   domain
     * @return the IPs, or an empty array when there are none
     */
    public static String[] getIpsByHostSync(String appKey, String host) {
        // the SDK is not in the build yet: answer as it does before it is started
        return new String[0];
    }
}
