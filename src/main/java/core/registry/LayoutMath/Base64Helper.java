/*
 * Declares a service that tells whether a key is encoded, parses text into a JSONObject and checks
 * a key against its encoded form.
 */
package core.registry.LayoutMath;

import org.json.JSONObject;

public interface Base64Helper {
    boolean isEncoded(String key);

    JSONObject decodeJson(String text, boolean encoded);

    boolean verifyKey(boolean encoded, String key, String encodedKey);
}
