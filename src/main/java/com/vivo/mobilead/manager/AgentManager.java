/*
 * Reads integer and string switches from the shared preferences cache, falling back to a default
 * when a value does not parse.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.cache2.PrefsCache;

/** The SDK's server-side switches, kept in its preferences ({@link PrefsCache}). */
public class AgentManager {
    private static final AgentManager INSTANCE = new AgentManager();

    public static AgentManager getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defaultValue) {
        try {
            // Text that is not a decimal int, such as "1.5", gives defaultValue; Integer.parseInt
            // also throws NumberFormatException for null.
            return Integer.parseInt(PrefsCache.getInstance().getString(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getHttpDnsMode() {
        return getInt("httpDns", 0);
    }

    public String getOaid() {
        return PrefsCache.getInstance().getString("oaid");
    }
}
