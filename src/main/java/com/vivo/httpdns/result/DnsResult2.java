/*
 * Carries one chain step's answer: an optional DnsRecord, a code and message, and the state, flags
 * and cache mark meant for that record. A step builds it through Builder, which takes the step's
 * name as the protocol and lets a DnsProvider turn raw data into the record. Builder then pushes
 * the pending state onto the record and tells the chain when the record is the instance held in
 * the cache. The outer setters change only this object, so apply must run afterwards for the
 * record to see them.
 */
package com.vivo.httpdns.result;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.parser.DnsProvider;

/**
 * What one step of the lookup chain answers: the record (IPs) if any, a code and a message,
 * and the state that the record keeps (which source gave it).
 */
public class DnsResult2 {

    private DnsRecord record;
    private int code;
    private String message;
    /**
     * Pending until apply: state replaces the record's state, flags are ORed into the record's
     * flags, and fromCache overwrites its cache mark.
     */
    private int state;
    private boolean success;
    private boolean fromCache;
    /**
     * A bit set built with OR, so adding the same flag twice leaves it unchanged.
     */
    private int flags;
    private String serverTimestamp;
    private String protocol;

    public DnsRecord getRecord() {
        return record;
    }

    public DnsRecord getEntry() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    public String getMessage() {
        return message;
    }

    public boolean getFromCache() {
        return fromCache;
    }

    /**
     * A result with no record reports a TTL of 0.
     */
    public long getTtl() {
        return record == null ? 0 : record.getTtl();
    }

    /**
     * @return the name of the step that answered
     */
    public String getProtocol() {
        return protocol;
    }

    public void setServerTimestamp(String serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public DnsResult2 setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public DnsResult2 addFlag(int flag) {
        this.flags |= flag;
        return this;
    }

    public DnsResult2 setState(int state) {
        this.state = state;
        return this;
    }

    public DnsResult2 setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult2 setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Hands state, flags and the cache mark on to the record.
     */
    public DnsResult2 apply() {
        // A null record makes apply do nothing; state and flags then stay on this object only.
        if (record != null) {
            record.updateState(state);
            record.addFlag(flags);
            record.setFromCache(fromCache);
        }
        return this;
    }

    public static class Builder {
        private final Interceptor.Chain<DnsResult2> chain;
        /**
         * One result per builder. Calling build again parses anew and applies the same settings to
         * the new record.
         */
        private final DnsResult2 result = new DnsResult2();
        private String data;
        private DnsProvider provider;

        public Builder(Interceptor.Chain<DnsResult2> chain, Interceptor<DnsResult2> interceptor) {
            this.chain = chain;
            result.protocol = interceptor.getName();
        }

        public Builder setRecord(DnsRecord record) {
            result.record = record;
            return this;
        }

        public Builder setCode(int code) {
            result.code = code;
            return this;
        }

        public Builder code(int code) {
            return setCode(code);
        }

        public Builder setSuccess(boolean success) {
            result.success = success;
            return this;
        }

        public Builder setMessage(String message) {
            result.message = message;
            return this;
        }

        public Builder message(String message) {
            return setMessage(message);
        }

        public Builder setState(int state) {
            result.state = state;
            return this;
        }

        public Builder setFromCache(boolean fromCache) {
            result.fromCache = fromCache;
            return this;
        }

        public Builder addFlag(int flag) {
            result.flags |= flag;
            return this;
        }

        /**
         * The record is made at build time by the provider from this data (a server answer or an IP).
         */
        public Builder setHostProvider(String data, DnsProvider provider) {
            this.data = data;
            this.provider = provider;
            return this;
        }

        public DnsResult2 build() {
            // The provider runs before apply, so state and flags given to the builder land on the
            // freshly parsed record rather than on any record set earlier.
            HttpRequest request = chain.getContext().getRequest();
            if (provider != null) {
                result.record = provider.parse(result, request, chain.getContext().getConfig(), data);
            }
            result.apply();
            DnsCache cache = chain.getContext().getCache();
            // Identity, not equality, decides here. The result becomes the chain's cached answer
            // only when the cache entry for this request's key is this very record object.
            // ChainExecutor returns that answer once no steps remain.
            if (result.record != null && cache != null && cache.getRecord(request.getCacheKey()) == result.record) {
                // an answer the cache held: later steps fall back on it
                chain.setCachedResult(result);
            }
            return result;
        }

        public DnsResult2 resolve() {
            return build();
        }
    }
}
