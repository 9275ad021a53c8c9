/*
 * Assembles a packet in one pass. The constructor fixes the crypto parts, the setters fill the
 * three flags (0 if never set), and toBytes sizes the whole array first, writes the fixed header,
 * then appends each variable part behind its length. Null parts become empty arrays, so each still
 * takes a zero length field. PacketParser reads the same layout back.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;

/**
 * Writes a packet (version 500):
 * [0..3] total length, [4] compress flag, [5] compress algorithm, [6] mac algorithm, [7] encrypt tag,
 * [8..9] key size, [10..11] version, then algorithm, iv and wrapped key (2-byte length each)
 * and the encrypted data (4-byte length).
 */
public class PacketBuilder {
    static final int VERSION = 500;
    static final int HEADER_SIZE = 12;

    private final String algorithm;
    private final int encryptTag;
    private final int keySize;
    private final byte[] encryptData;
    private final byte[] iv;
    private final byte[] encryptKey;
    private int compressFlag;
    private int compressAlgFlag;
    private int macAlgFlag;

    public PacketBuilder(String algorithm, int encryptTag, int keySize, byte[] encryptData, byte[] iv, byte[] encryptKey) {
        this.algorithm = algorithm == null ? "" : algorithm;
        this.encryptTag = encryptTag;
        this.keySize = keySize;
        this.encryptData = encryptData == null ? new byte[0] : encryptData;
        this.iv = iv == null ? new byte[0] : iv;
        this.encryptKey = encryptKey == null ? new byte[0] : encryptKey;
    }

    public void setCompressFlag(int compressFlag) {
        this.compressFlag = compressFlag;
    }

    public void setCompressAlgFlag(int compressAlgFlag) {
        this.compressAlgFlag = compressAlgFlag;
    }

    public void setMacAlgFlag(int macAlgFlag) {
        this.macAlgFlag = macAlgFlag;
    }

    public byte[] getEncryptData() {
        return encryptData;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] toBytes() {
        byte[] alg = algorithm.getBytes(StandardCharsets.UTF_8);
        // Worked size: an algorithm name of 3 bytes, a 16-byte iv, an empty key and 32 data bytes
        // give 12+2+3+2+16+2+0+4+32 = 73.
        int total = HEADER_SIZE + 2 + alg.length + 2 + iv.length + 2 + encryptKey.length + 4 + encryptData.length;
        byte[] out = new byte[total];
        PacketUtils.putInt(out, 0, total, 4);
        // Each flag and the tag are cast to a byte, so only their low 8 bits are kept.
        out[4] = (byte) compressFlag;
        out[5] = (byte) compressAlgFlag;
        out[6] = (byte) macAlgFlag;
        out[7] = (byte) encryptTag;
        // Key size and version take two bytes each, so values above 65535 lose their high bits.
        PacketUtils.putInt(out, 8, keySize, 2);
        PacketUtils.putInt(out, 10, VERSION, 2);
        int pos = put(out, HEADER_SIZE, alg, 2);
        pos = put(out, pos, iv, 2);
        pos = put(out, pos, encryptKey, 2);
        put(out, pos, encryptData, 4);
        return out;
    }

    /**
     * Writes the part's length big-endian in lengthSize bytes, then the part itself, and returns
     * the position just past it, which is where the next part starts. A two-byte length records
     * only the low 16 bits of a longer part's size.
     */
    private static int put(byte[] out, int pos, byte[] part, int lengthSize) {
        PacketUtils.putInt(out, pos, part.length, lengthSize);
        System.arraycopy(part, 0, out, pos + lengthSize, part.length);
        return pos + lengthSize + part.length;
    }
}
