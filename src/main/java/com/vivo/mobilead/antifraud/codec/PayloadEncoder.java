package com.vivo.mobilead.antifraud.codec;

import java.io.IOException;

/** Encodes the device-id payload the way the anti-fraud SDK sends its data ({@link DigestUtils#encode}). */
public final class PayloadEncoder {
    public static String encode(byte[] data) throws IOException {
        return DigestUtils.encode(data);
    }
}
