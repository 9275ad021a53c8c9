// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served by a public registry):
// only the version query the ad SDK's check calls. The stand-in reports its own version.
package com.kwad.sdk.api;

public final class KsAdSDK {
    public static String getSDKVersion() {
        return "standin";
    }
}
