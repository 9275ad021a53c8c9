/*
 * Holds the state a lookup chain moves through: an ordered server list with a cursor, the source
 * flags, the mask of sources asked and a response mark. Subclasses supply the parameters and may
 * add servers in their constructors; HttpClient reads the current server, the timeout and the URL.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.QueryType;
import com.vivo.httpdns.info.DnsUtils;
import com.vivo.httpdns.info.RequestPolicy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A request to one of a list of servers (the next one is tried on failure), for a host.
 * Its flags name the sources the lookup chain may ask: 2 the system resolver, 4 the
 * http-dns server, 8 the guaranteed IPs; a source that has been asked is marked.
 */
public abstract class HttpRequest {

    protected final String host;
    protected final Config config;
    /**
     * Servers are kept trimmed and distinct; serverIndex points at the current one and never moves
     * back.
     */
    private final List<String> servers = new ArrayList<>();
    private int serverIndex;
    private int flags;
    private int asked;
    /**
     * A copy of the first flags set, kept even when setFlags later narrows flags.
     */
    private int typeMask;
    private boolean interceptable;
    private boolean fallback;
    /**
     * In seconds; HttpClient uses it for both the connect and the read timeout.
     */
    private int timeout = 5;
    private boolean responseReceived;

    protected HttpRequest(String host, Config config) {
        this.host = host;
        this.config = config;
    }

    /**
     * Adds servers to try, in order; empty and repeated ones are left out.
     */
    protected void addServers(Iterable<String> addresses) {
        for (String address : addresses) {
            // TextUtils.isEmpty also skips null, such as an unset system property. The check uses
            // the trimmed form, so " a " and "a" are not both added.
            if (!TextUtils.isEmpty(address) && !servers.contains(address.trim())) {
                servers.add(address.trim());
            }
        }
    }

    /**
     * @return the parameters the request sends
     */
    public abstract Map<String, String> getParams();

    public String getHost() {
        return host;
    }

    public String getHostName() {
        return host;
    }

    public String getDomain() {
        return host;
    }

    public QueryType getQueryType() {
        return QueryType.PRIMARY;
    }

    public String getCacheKey() {
        // Built from the host and getQueryType, which is PRIMARY unless a subclass overrides it.
        return DnsUtils.buildQueryKey(host, getQueryType());
    }

    /**
     * @return the IPs the caller holds already (none here)
     */
    public String[] getIps() {
        return null;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Sets the sources to ask; the first call also fixes the kinds of answer the caller takes.
     */
    public void setFlags(int flags) {
        // Example: setFlags(14) then setFlags(4) leaves typeMask 14 and flags 4, and interceptable
        // stays true from the first call.
        if (!interceptable) {
            typeMask = flags;
            interceptable = true;
        }
        this.flags = flags;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    /**
     * Marks a source as asked.
     */
    public void markFlag(int flag) {
        asked |= flag;
    }

    /**
     * @return true while the system resolver or the server is named and not yet asked
     */
    public boolean needRequest() {
        // Only bits 2 and 4 count, not 8. Example: flags 14 with 2 asked gives 14 & ~2 & 6 = 4, so
        // true; after markFlag(4) the result is 0, so false.
        return (flags & ~asked & 6) != 0;
    }

    /**
     * @return true when the caller named the sources (the steps then ask only those)
     */
    public boolean isInterceptable() {
        return interceptable;
    }

    public int getTypeMask() {
        return typeMask;
    }

    public int getMode() {
        return 0;
    }

    public boolean hasExtraFlag() {
        return false;
    }

    public void markResponseReceived() {
        responseReceived = true;
    }

    public boolean isStale() {
        return false;
    }

    public boolean isPreResolve() {
        return false;
    }

    public boolean isFallback() {
        return fallback;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int seconds) {
        this.timeout = seconds;
    }

    public String getServerAddress() {
        // Null when no server was added, which HttpClient reports as having no server.
        return serverIndex < servers.size() ? servers.get(serverIndex) : null;
    }

    /**
     * @return true if there was another server, which is now the current one
     */
    public boolean switchToNextServer() {
        // With servers [s0, s1], the first call moves to s1 and returns true; the next returns
        // false and stays on s1.
        if (serverIndex + 1 >= servers.size()) {
            return false;
        }
        serverIndex++;
        return true;
    }

    public boolean canReconnect() {
        return switchToNextServer();
    }

    public boolean isSecure() {
        return RequestPolicy.shouldUseHttps(this, config);
    }

    public String getRequestUrl() {
        // The form is scheme, server and a slash, then key=value pairs after a '?' joined by '&',
        // with each side URL-encoded, so a value "a b" is sent as a+b. The pairs follow the map's
        // iteration order.
        StringBuilder url = new StringBuilder(isSecure() ? "https://" : "http://")
                .append(getServerAddress()).append('/');
        char separator = '?';
        for (Map.Entry<String, String> param : getParams().entrySet()) {
            url.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            // Null values are sent as empty text. UTF-8 is a charset every Java platform must
            // support, so the catch only wraps a checked exception that does not occur.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
