/*
 * Holds the remote config as plain fields with chained setters; list and JSON fields are parsed
 * once when set, and their getters read the parsed form. ConfigManager changes one instance on its
 * pool thread while lookups read it, which is why the update time and the sync flag are volatile.
 * beginSync clears the sync flag when a fetch starts and success sets it when the fetch is
 * answered; shouldShiftServer reports the gap between the two.
 */
package com.vivo.httpdns.config;

import android.text.TextUtils;

import com.vivo.httpdns.info.DnsUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The remote config of the SDK: which servers and answer format to use, the lookup strategy,
 * cache time, white-list and guaranteed IPs, and the account the requests are signed with.
 */
public class Config {

    /**
     * String fields start empty and the lists start as empty lists, so the getters return non-null
     * values until a setter passes null.
     */
    private String dataVersion = "";
    private int delayTime;
    private int expireTime;
    private int provider;
    private int strategy;
    private int cacheTime;
    private int scheme;
    private int forbiden;
    private String errorIpsStr = "";
    private boolean monitorSwitch;
    private boolean preParseSwitch;
    private boolean ipGuaranteedEnable;
    private boolean allowHttpOnly;
    private String sampleRatio = "";
    private String httpServerIps = "";
    private String httpsServerIps = "";
    private String accountId = "";
    private String secret = "";
    private String token = "";
    /**
     * These immutable empty lists are replaced by new ArrayLists when the matching JSON setter
     * runs.
     */
    private List<String> backDomains = Collections.emptyList();
    private List<String> whiteList = Collections.emptyList();
    private List<String> preParseDomains = Collections.emptyList();
    private JSONArray guaranteedDomainIps = new JSONArray();
    /**
     * In milliseconds; ConfigManager.isSyncNeeded compares it with System.currentTimeMillis().
     */
    private volatile long updateTime;
    /**
     * False until success() runs, so shouldShiftServer is true both before any fetch and while a
     * fetch is unanswered.
     */
    private volatile boolean synced;

    public String getDataVersion() {
        return dataVersion;
    }

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * @return seconds the config stays fresh after an update
     */
    public int getExpireTime() {
        return expireTime;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public int getProvider() {
        return provider;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public int getStrategy() {
        return strategy;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    /**
     * @return seconds a cached answer may be used
     */
    public int getCacheTime() {
        return cacheTime;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    /**
     * Only 1 means https; 0 and any other value give http.
     */
    public boolean isHttps() {
        return scheme == 1;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    /**
     * Same rule as isHttps: only 1 counts as forbidden.
     */
    public boolean isForbiden() {
        return forbiden == 1;
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    /**
     * Parsed from errorIpsStr on every call rather than when it is set.
     */
    public String[] getErrorIpsOrRegexs() {
        return DnsUtils.split(errorIpsStr);
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    public Config setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    /**
     * @return the http-dns servers the config names for the scheme
     */
    public String[] getServerIps(boolean https) {
        // Picks the list by the argument rather than by isHttps, so the caller decides the scheme;
        // DefaultHttpRequest passes its own isSecure().
        return DnsUtils.split(https ? httpsServerIps : httpServerIps);
    }

    public String getAccountId() {
        return accountId;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public String getToken() {
        return token;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public void setBackDomains(String json) {
        backDomains = toList(json);
    }

    /**
     * @return back-up config servers
     */
    public List<String> getBackDomains() {
        return backDomains;
    }

    public void setWhiteList(String json) {
        whiteList = toList(json);
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public void setPreParseDomains(String json) {
        preParseDomains = toList(json);
    }

    /**
     * @param json an array of objects, each mapping domains to their IPs
     */
    public void setGuaranteedDomainIps(String json) {
        // Any parse failure, including text that is not an array, drops all earlier guaranteed IPs
        // rather than keeping them.
        try {
            guaranteedDomainIps = new JSONArray(json);
        } catch (Exception e) {
            guaranteedDomainIps = new JSONArray();
        }
    }

    /**
     * Scans the objects in order and returns the first non-empty value for the domain, or "" when
     * none has one. For [{"a":""},{"a":"ip1"},{"a":"ip2"}] and domain a the result is ip1; entries
     * that aren't objects are skipped.
     */
    public String getGuaranteedIps(String domain) {
        for (int i = 0; i < guaranteedDomainIps.length(); i++) {
            JSONObject item = guaranteedDomainIps.optJSONObject(i);
            if (item != null && !TextUtils.isEmpty(item.optString(domain))) {
                return item.optString(domain);
            }
        }
        return "";
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Marks the fetch that is running as answered.
     */
    public void success() {
        // Sets synced, so shouldShiftServer stays false until the next beginSync.
        synced = true;
    }

    /**
     * A fetch starts: until it is answered, the next server is tried.
     */
    void beginSync() {
        // Package-private: only code in the config package can reset the flag, and
        // ConfigManager.fetch does so before every fetch.
        synced = false;
    }

    public boolean shouldShiftServer() {
        return !synced;
    }

    /**
     * Reads each element with optString, so numbers or objects become their text form. Any
     * exception while parsing returns an empty list instead of a partial one.
     */
    private static List<String> toList(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }
}
