/*
 * Encrypts and decrypts strings, with ciphertext carried as Base64 text via android.util.Base64.
 * Both directions build the key with buildSecretKey from the key string's bytes and take the IV
 * from the raw bytes of the ivHex string, so the same key and IV strings must be passed to both.
 * The cipher transformation and key algorithm names are obtained from StringDecoder2 at each call.
 */
package com.vivo.httpdns.info;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.text.decode.StringDecoder2;

public class AesCrypto {

    public static final String keySeed = null;
    public static final String ivSeed = null;
    public static final String charsetName = null;
    private static final String aesAlgorithm = null;
    private static final String aesTransformation = null;

    /**
     * Reverses encrypt: it Base64-decodes the input, runs the cipher in mode 2
     * (Cipher.DECRYPT_MODE) and builds a String from the output with the platform default charset.
     * ivHex is used as its raw bytes, not parsed as hex.
     */
    public static String decrypt(String encrypted, String ivHex, String key) throws Exception {
        byte[] data = Base64.decode(encrypted, Base64.DEFAULT);
        IvParameterSpec ivSpec = new IvParameterSpec(ivHex.getBytes());
        SecretKey secretKey = buildSecretKey(key);
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[0], 78));
        cipher.init(2, secretKey, ivSpec);
        byte[] output = cipher.doFinal(data);
        return new String(output);
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE. The plaintext's default-charset bytes are encrypted, and the
     * result is Base64 encoded with DEFAULT flags, which inserts line breaks into long output.
     */
    public static String encrypt(String plainText, String ivHex, String key) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(ivHex.getBytes());
        SecretKey secretKey = buildSecretKey(key);
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[0], 206));
        cipher.init(1, secretKey, ivSpec);
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.DEFAULT);
    }

    /**
     * The key bytes are the string's default-charset bytes used as-is, so the string's length sets
     * the key size.
     */
    public static SecretKey buildSecretKey(String key) throws NoSuchAlgorithmException {
        return new SecretKeySpec(key.getBytes(), StringDecoder2.decode(new byte[0], 247));
    }
}
