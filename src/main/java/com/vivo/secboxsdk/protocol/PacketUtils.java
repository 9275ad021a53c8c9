/*
 * Big-endian integer helpers shared by the packet builder and parser: putInt writes the low size
 * bytes of a value, and getInt copies size bytes and combines them.
 */
package com.vivo.secboxsdk.protocol;

public final class PacketUtils {
    // Big-endian value of up to four bytes
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    static void putInt(byte[] out, int offset, int value, int size) {
        // Fills from the last byte backwards, so 500 in two bytes becomes 0x01 0xF4.
        for (int i = size - 1; i >= 0; i--) {
            out[offset + i] = (byte) value;
            value >>>= 8;
        }
    }

    static int getInt(byte[] in, int offset, int size) {
        byte[] part = new byte[size];
        System.arraycopy(in, offset, part, 0, size);
        return bytesToInt(part);
    }
}
