package com.vivo.mobilead.config.type;

/** The ad types the SDK loads, as reported. */
public class AdTypes {
    public static final int NATIVE_EXPRESS = 9;
}
