/*
 * Holds request parameters on top of the fields inherited from PluginRequestInfo, adding an
 * enabled flag and a second token, and converts them to and from a string map. toMap writes its
 * own entries first and then lets the inherited toMap(params) add the shared fields into the same
 * map. fromMap reads a flag entry and a token2 entry back, then hands the map to
 * PluginRequestInfo.fromMap to fill the rest. Several accessors expose inherited fields under
 * other names, so setting one also changes what its aliases return.
 */
package com.vivo.sdkplugin.info;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class OrderParams extends PluginRequestInfo {

    public boolean enabled = false;
    private String token2;

    /**
     * Valid only when the inherited pluginId is non-empty; packageName alone does not make it
     * valid, even though getIdentity falls back to it.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(pluginId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();

        // true becomes "1" and false "0"; fromMap treats only "1" as enabled.
        String enabledStr = String.valueOf(enabled ? 1 : 0);
        params.put(StringDecoder.decodeString(new byte[]{}, 164), enabledStr);

        // A null or empty token2 is left out of the map rather than written as an empty value.
        if (!TextUtils.isEmpty(token2)) {
            String token2Str = token2;
            params.put(StringDecoder.decodeString(new byte[]{}, 69), token2Str);
        }
        // Adds the inherited fields into the same map after this class's own entries.
        toMap(params);
        return params;
    }

    /**
     * Prefers pluginId; when that is null or empty it returns packageName, which may itself be
     * null.
     */
    public String getIdentity() {
        if (!TextUtils.isEmpty(pluginId)) {
            return pluginId;
        } else {
            return packageName;
        }
    }

    public void setToken2(String token2) {
        this.token2 = token2;
    }

    @Override
    public String toString() {
        String res;
        // Field values are spelled out only when LOG.DEBUG is set; otherwise the superclass's
        // toString is used.
        if (LOG.DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decodeString(new byte[]{}, 77)).append(packageName);
            sb.append(StringDecoder.decodeString(new byte[]{}, 2)).append(pluginId);
            sb.append(StringDecoder2.decode(new byte[]{}, 186)).append(channelId);
            sb.append(StringDecoder2.decode(new byte[]{}, 129)).append(enabled);
            sb.append(StringDecoder2.decode(new byte[]{}, 160)).append(adSource);
            sb.append(StringDecoder2.decode(new byte[]{}, 244));
            res = sb.toString();
        } else {
            res = super.toString();
        }
        return res;
    }

    /**
     * Returns null for a null or empty map after logging an error, otherwise a new instance; flag
     * and token2 are set only from non-empty entries, so missing ones leave enabled false and
     * token2 null, and "0" or any value other than "1" gives false.
     */
    public static OrderParams fromMap(Map<String, String> params) {
        OrderParams info = null;
        if (params != null && params.size() > 0) {
            info = new OrderParams();
            String enabledStr = params.get(StringDecoder.decodeString(new byte[]{}, 152));
            if (!TextUtils.isEmpty(enabledStr)) {
                info.setEnabled(String.valueOf(1).equals(enabledStr));
            }

            String token2Str = params.get(StringDecoder.decodeString(new byte[]{}, 208));
            if (!TextUtils.isEmpty(token2Str)) {
                info.setToken2(token2Str);
            }
            PluginRequestInfo.fromMap(params, info);
        } else {
            LOG.e(StringDecoder2.decode(new byte[]{}, 173),
                  StringDecoder.decodeString(new byte[]{}, 239));
        }
        return info;
    }

    // The signed-in account as the login code keeps it (UnionManager's login callback and registerLogin use the
    // same fields): its open id in packageName, its name in extraInfo, its token in token
    public String getOpenId() {
        return packageName;
    }

    public void setOpenId(String openId) {
        this.packageName = openId;
    }

    /**
     * getAccountName, getUserName and getNickname all read extraInfo, so setUserName changes what
     * each of them returns.
     */
    public String getAccountName() {
        return extraInfo;
    }

    public String getUserName() {
        return extraInfo;
    }

    public void setUserName(String userName) {
        this.extraInfo = userName;
    }

    public String getNickname() {
        return extraInfo;
    }

    /**
     * getToken and getAuthToken both read the inherited token, which setAuthToken writes.
     */
    public String getToken() {
        return token;
    }

    public String getAuthToken() {
        return token;
    }

    public void setAuthToken(String authToken) {
        this.token = authToken;
    }

    /**
     * Parent id and app id are the inherited pluginId and callerPackage under other names;
     * pluginId also decides isValid.
     */
    public String getParentId() {
        return pluginId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAppId() {
        return callerPackage;
    }
}
