/*
 * Pairs a status message with its numeric code; toString joins decoded label text with the
 * message, a single quote, the code and a closing brace.
 */
package app.http.model;

import app.text.decode.StringDecoder2;

public class StatusLine {
    public int code;
    public String message;

    public StatusLine(String message, int code) {
        this.message = message;
        this.code = code;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 189) +
                message + '\'' +
                StringDecoder2.decode(new byte[]{}, 233) +
                code + '}';
    }
}
