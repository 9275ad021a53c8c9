/*
 * Parses eagerly in the constructor. The flags and header fields come from fixed offsets, then
 * next reads each length-prefixed part in turn, moving pos past it on success. The getters only
 * return what the constructor stored.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;

/** Reads a packet written by {@link PacketBuilder}; a part that does not fit leaves its getter null. */
public class PacketParser {
    private CryptoHeader cryptoHeader;
    private byte[] iv;
    private byte[] encryptKey;
    private byte[] encryptData;
    private int compressFlag;
    private int compressAlgFlag;
    private int macAlgFlag;
    private final byte[] packet;
    private int pos;

    public PacketParser(byte[] packet) {
        this.packet = packet;
        // A packet shorter than the 12-byte header leaves every part null and the flags 0.
        if (packet.length < PacketBuilder.HEADER_SIZE) {
            return;
        }
        // Flags are read as signed bytes, so a stored 200 comes back as -56.
        compressFlag = packet[4];
        compressAlgFlag = packet[5];
        macAlgFlag = packet[6];
        int encryptTag = packet[7];
        int keySize = PacketUtils.getInt(packet, 8, 2);
        pos = PacketBuilder.HEADER_SIZE;
        byte[] alg = next(2);
        // Without a readable algorithm there is no header, and the iv, key and data are never
        // attempted.
        if (alg == null) {
            return;
        }
        cryptoHeader = new CryptoHeader(new String(alg, StandardCharsets.UTF_8), encryptTag, keySize);
        iv = next(2);
        encryptKey = next(2);
        encryptData = next(4);
    }

    private byte[] next(int lengthSize) {
        // Guards the length field itself against running past the end.
        if (pos + lengthSize > packet.length) {
            return null;
        }
        int length = PacketUtils.getInt(packet, pos, lengthSize);
        // A four-byte length with its top bit set reads as negative and is refused, as is any
        // length that reaches past the end of the packet.
        if (length < 0 || pos + lengthSize + length > packet.length) {
            return null;
        }
        byte[] part = new byte[length];
        System.arraycopy(packet, pos + lengthSize, part, 0, length);
        pos += lengthSize + length;
        return part;
    }

    public CryptoHeader getCryptoHeader() {
        return cryptoHeader;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptKey() {
        return encryptKey;
    }

    public byte[] getEncryptData() {
        return encryptData;
    }

    public int getCompressFlag() {
        return compressFlag;
    }

    public int getCompressAlgFlag() {
        return compressAlgFlag;
    }

    public int getMacAlgFlag() {
        return macAlgFlag;
    }
}
