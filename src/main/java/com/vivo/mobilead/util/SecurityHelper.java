/*
 * Wraps the SecBox cipher. getKey creates one key lazily and hands back that same key on every
 * later call, and callers pass it into encryptUrl and encryptParams.
 */
package com.vivo.mobilead.util;

import com.vivo.secboxsdk.SecBoxCipher;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.Map;

/** The request's encryption, done by the SecBox cipher under one key per process. */
public class SecurityHelper {
    private static final SecurityHelper INSTANCE = new SecurityHelper();
    private byte[] key;

    public static SecurityHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking at once still share one generated key. A failed
     * generation leaves the field null, so the next call tries again.
     */
    public synchronized byte[] getKey() throws SecBoxCipherException {
        if (key == null) {
            key = SecBoxCipher.getInstance().generateKey();
        }
        return key;
    }

    public String encryptUrl(String url, byte[] key) throws SecBoxCipherException {
        return SecBoxCipher.getInstance().encryptForm(url, key);
    }

    public Map<String, String> encryptParams(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        return SecBoxCipher.getInstance().encryptMap(params, key);
    }
}
