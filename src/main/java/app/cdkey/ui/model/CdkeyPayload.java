/*
 * Holds a code, a name and a numeric type, and renders them either as a debug string or as a
 * three-field JSON object whose keys come from the decoder.
 */
package app.cdkey.ui.model;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class CdkeyPayload {
    public String code;
    public String name;
    public int type;

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 188) + code + '\'' +
                StringDecoder2.decode(new byte[]{}, 4) + name + '\'' +
                StringDecoder.decodeString(new byte[]{}, 139) + type +
                '}';
    }

    /**
     * If a put throws, the partly filled object is returned as its JSON text instead of raising
     * the error. The type is written as a JSON number, not a string.
     */
    public String toJson() {
        String msg;
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decodeString(new byte[]{}, 177), code);
            object.put(StringDecoder.decodeString(new byte[]{}, 56), name);
            object.put(StringDecoder2.decode(new byte[]{}, 6), type);
        } catch (JSONException e) {
            return object.toString();
        }
        msg = object.toString();
        return msg;
    }
}
