/*
 * Holds one channel's starting token, set once in the constructor and returned unchanged by
 * getToken.
 */
package ads.nativead;

/** The settings an ad channel starts with: its token is the channel's app id, handed to the ad SDK's init. */
public class ConfigMap {
    private final String token;

    public ConfigMap(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
