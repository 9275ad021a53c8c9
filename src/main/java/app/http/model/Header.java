/*
 * Holds one name and value header pair, assembled by a fluent builder whose setters return the
 * builder so calls chain before build copies both fields into a new Header.
 */
package app.http.model;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class Header {
    public String name;
    public String value;

    public Header(HeaderBuilder builder) {
        this.name = builder.name;
        this.value = builder.value;
    }
    public String getValue() {
        return value;
    }
    public String getName() {
        return name;
    }
    public static class HeaderBuilder {
        public String name;
        public String value;

        public HeaderBuilder() {
        }
        /**
         * These static accessors read the fields of the builder passed in, not of any instance
         * they are called through.
         */
        public static String getName(HeaderBuilder builder) {
            return builder.name;
        }
        public static String getValue(HeaderBuilder builder) {
            return builder.value;
        }
        public HeaderBuilder setValue(String value) {
            this.value = value;
            return this;
        }
        public HeaderBuilder setName(String name) {
            this.name = name;
            return this;
        }
        /**
         * Each call makes a new Header, and later builder changes do not alter headers already
         * built.
         */
        public Header build() {
            return new Header(this);
        }

    }

    @Override
    public String toString() {
        // Joins decoded label text with the name and the value, puts a single quote after each,
        // and ends with a closing brace.
        return StringDecoder.decodeString(new byte[]{}, 178) +
                name + '\'' +
                StringDecoder2.decode(new byte[]{}, 180) +
                value + '\'' +
                '}';
    }
}
