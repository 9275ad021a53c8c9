/*
 * Holds a fixed code and message with a map of string values, which setHeaders copies into a map
 * the caller supplies.
 */
package app.callback;

import java.util.HashMap;

/**
 * A social agent's answer: its code (0 is success), its message and the values it carries
 * (account, nickname, ...).
 */
public class ResponseData {
    private final int code;
    private final String message;
    private final HashMap<String, String> values;

    public ResponseData(int code, String message, HashMap<String, String> values) {
        this.code = code;
        this.message = message;
        // A null map becomes an empty one, so setHeaders can always copy.
        this.values = values == null ? new HashMap<String, String>() : values;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** Puts this answer's values into the given map, the one it is handed on in. */
    public void setHeaders(HashMap<String, String> headers) {
        // Keys already in headers are overwritten by this answer's values; headers must not be
        // null.
        headers.putAll(values);
    }
}
