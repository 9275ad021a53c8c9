/*
 * Carries the outcome of one request. A builder collects status code, content type, reason and
 * cached flag, and build copies them into a Response2 whose encoding and reason can still be
 * changed afterwards. The status code defaults to -1 in both classes, so a response built without
 * setStatusCode never reports success.
 */
package app.http.model;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class Response2 {
    /**
     * -1 marks a code that was never set; it lies outside the range isSuccess accepts.
     */
    public int statusCode = -1;
    public String contentType;
    public boolean cached = false;
    public String encoding;
    public String reason;

    public Response2(ResponseBuilder builder) {
        this.statusCode = builder.statusCode;
        this.contentType = builder.contentType;
        this.cached = builder.cached;
        this.reason = builder.reason;
        // Encoding is copied as well, but the builder has no setter for it, so it stays null
        // unless the builder's public field was assigned directly.
        this.encoding = builder.encoding;
    }
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
    public int getStatusCode() {
        return statusCode;
    }
    public String getContentType() {
        return contentType;
    }
    public String getEncoding() {
        return encoding;
    }
    public boolean isCached() {
        return cached;
    }

    /**
     * True only for codes 200 through 299: 204 gives true, while 300 and the default -1 give
     * false.
     */
    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }
    public String getReason() {
        return reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    @Override
    public String toString() {
        // Concatenates decoded label pieces with each field; the status code and cached flag print
        // without a trailing quote, the string fields with one.
        return StringDecoder.decodeString(new byte[]{}, 187) +
                statusCode +
                StringDecoder2.decode(new byte[]{}, 220) + contentType + '\'' +
                StringDecoder.decodeString(new byte[]{}, 112) + cached +
                StringDecoder2.decode(new byte[]{}, 154) + reason + '\'' +
                StringDecoder2.decode(new byte[]{}, 111) + encoding + '\'' +
                '}';
    }
    public static class ResponseBuilder {

        public int statusCode = -1;
        public String contentType;
        public String reason;

        public boolean cached = false;

        public String encoding;

        public ResponseBuilder() {
        }

        /**
         * These static helpers read the fields of the builder passed in, not of any built
         * response.
         */
        public static String getEncoding(ResponseBuilder builder) {
            return builder.encoding;
        }

        public static boolean isCached(ResponseBuilder builder) {
            return builder.cached;
        }

        public static int getStatusCode(ResponseBuilder builder) {
            return builder.statusCode;
        }

        public static String getContentType(ResponseBuilder builder) {
            return builder.contentType;
        }

        public static String getReason(ResponseBuilder builder) {
            return builder.reason;
        }

        public ResponseBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public ResponseBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ResponseBuilder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public ResponseBuilder setCached(boolean cached) {
            this.cached = cached;
            return this;
        }

        /**
         * Each call makes a new Response2 from the builder's current fields, so one builder can
         * produce several responses.
         */
        public Response2 build() {
            return new Response2(this);
        }

    }
}
