/*
 * Immutable value holding three crypto fields. PacketParser builds it from a packet, taking the
 * algorithm from the first part, encryptTag from byte 7 and keySize from bytes 8 and 9.
 */
package com.vivo.secboxsdk.protocol;

/** The crypto part of a packet header: algorithm name, encrypt tag and key size. */
public class CryptoHeader {
    private final String algorithm;
    private final int encryptTag;
    private final int keySize;

    public CryptoHeader(String algorithm, int encryptTag, int keySize) {
        this.algorithm = algorithm;
        this.encryptTag = encryptTag;
        this.keySize = keySize;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getEncryptTag() {
        return encryptTag;
    }

    public int getKeySize() {
        return keySize;
    }
}
