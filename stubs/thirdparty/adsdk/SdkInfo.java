// Stand-in for an unnamed third-party ad SDK (package thirdparty.adsdk): only the version query the ad
// SDK's check calls. The stand-in reports its own version.
package thirdparty.adsdk;

public final class SdkInfo {
    public static String getVersion() {
        return "standin";
    }
}
