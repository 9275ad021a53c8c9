/*
 * Stores one encrypted cookie string per account in a private SharedPreferences file, plus the
 * last account name. encrypt and decrypt both call key(), which makes a random 16-byte AES key and
 * saves it in the same file on first use. The first encrypt therefore fixes the key that later
 * decrypts need, and losing the secret entry makes every stored cookie unreadable.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Keeps each account's cookies encrypted (AES-GCM, with a key made on first use) in the app's private prefs. */
public class CookieEncryptUtil {
    private static final String PREFS = "union_account_cookies";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_LAST_ACCOUNT = "last_account";
    private static final String COOKIE_PREFIX = "cookie_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SecretKeySpec key(Context context) {
        SharedPreferences prefs = prefs(context);
        String secret = prefs.getString(KEY_SECRET, null);
        // Only the first call creates a key; commit writes synchronously, so the key is on disk
        // before any cookie sealed with it.
        if (secret == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            secret = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString(KEY_SECRET, secret).commit();
        }
        return new SecretKeySpec(Base64.decode(secret, Base64.NO_WRAP), "AES");
    }

    public static boolean encrypt(Context context, String account, String cookies) {
        try {
            byte[] iv = new byte[12];
            // A fresh 12-byte IV is drawn for every call and stored next to the ciphertext, since
            // GCM needs the same IV to open it.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(cookies.getBytes("UTF-8"));
            // The stored form is base64(iv):base64(ciphertext plus 128-bit tag); Base64 never
            // yields ':', so decrypt can split on the first colon.
            String value = Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
            // Returns whether the write was committed; any failure, null cookies included, is
            // logged and returns false.
            return prefs(context).edit().putString(COOKIE_PREFIX + account, value).commit();
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "encrypt: " + e);
            return false;
        }
    }

    public static String decrypt(Context context, String account) {
        String value = prefs(context).getString(COOKIE_PREFIX + account, null);
        // Null means nothing is stored or the value is not in iv:ciphertext form; a tag mismatch
        // or a changed key also ends in null through the catch.
        if (value == null || value.indexOf(':') < 0) {
            return null;
        }
        try {
            String[] parts = value.split(":", 2);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "decrypt: " + e);
            return null;
        }
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(KEY_LAST_ACCOUNT, account).commit();
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(KEY_LAST_ACCOUNT, null);
    }
}
