package app.assets.loader;

/**
 * Stands where the app decodes text it keeps hidden (its encoded asset files). By the project's rules
 * it does not decode: {@link #decode} hands the text back unchanged.
 */
public class StringCodec {
    public static String decode(String text) {
        return text;
    }
}
