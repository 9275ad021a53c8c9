/*
 * Gives response parsers a shared abstract base plus nested constants for the default scene and
 * two ad source codes.
 */
package com.vivo.mobilead.parser;

/** Base of the response parsers, with the scene and ad-source values they share. */
public abstract class BaseParser {

    public static class Scene {
        public static final int DEFAULT = 0;
    }

    public static class AdSource {
        public static final int SELF = 1;
        public static final int TOUTIAO = 2;
    }
}
