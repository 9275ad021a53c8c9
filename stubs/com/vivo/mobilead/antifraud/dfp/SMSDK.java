// Stand-in for the device-fingerprint library's native part (dfp.SMSDK, shipped as a native library
// that no registry serves): xx6 opens a stored id sealed under a key. This stand-in's seal is Base64 of the
// id's bytes XOR-ed with the key's bytes; a value that is not such a seal comes back as it is.
package com.vivo.mobilead.antifraud.dfp;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class SMSDK {
    public static String xx6(String sealed, String key) {
        try {
            byte[] data = Base64.decode(sealed, Base64.NO_WRAP);
            byte[] k = String.valueOf(key).getBytes(StandardCharsets.UTF_8);
            for (int i = 0; k.length > 0 && i < data.length; i++) {
                data[i] ^= k[i % k.length];
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return sealed;
        }
    }
}
