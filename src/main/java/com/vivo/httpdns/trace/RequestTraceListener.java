/*
 * Records the timing and outcome of selected interceptors in a DNS chain and hands the collected
 * records to a BaseCollector. onStart and onFinish bracket each interceptor: every interceptor is
 * pushed onto pendingTasks. Those whose name is in trackedNames also get a DnsRecord pushed onto
 * activeRecords, which nests the same way the calls do. onSuccess fills in the record on top of
 * that stack, and onFinish pops it and computes durations. Once no interceptor is pending, the
 * whole record list is dispatched as one session.
 */
package com.vivo.httpdns.trace;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.collector.DnsRecord;
import com.vivo.httpdns.collector.DnsSession;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.f.c.DnsCacheInterceptor;
import com.vivo.httpdns.f.lookup.HttpRequestInterceptor;
import com.vivo.httpdns.http.DefaultHttpRequest;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.interceptor.RequestListener;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import app.text.decode.StringDecoder;

public class RequestTraceListener implements RequestListener<DnsResult2> {
    private static final String TAG = null;
    /**
     * Nesting depth of tracked interceptors: it is incremented in onStart and decremented in
     * onFinish, so each new record is numbered by how deeply it is nested.
     */
    private int seq = 0;

    private final BaseCollector collector;
    /**
     * This list grows for the listener's lifetime and is not cleared anywhere in this class, so
     * each dispatch passes every record collected so far.
     */
    private final List<DnsRecord> records;
    private final List<String> trackedNames;

    private final Stack<DnsRecord> activeRecords = new Stack<>();
    private final Stack<Interceptor<DnsResult2>> pendingTasks = new Stack<>();

    private boolean dispatchOnIdle = true;
    /**
     * The record most recently popped by onFinish. Its ttl is subtracted from the duration of the
     * next record that gets popped.
     */
    private DnsRecord lastRecord;

    public RequestTraceListener(BaseCollector collector) {
        this.records = new ArrayList<>();
        this.collector = collector;
        this.trackedNames = new ArrayList<>();
        trackedNames.add(StringDecoder.decode(new byte[]{}, 113));
        trackedNames.add(StringDecoder.decode(new byte[]{}, 19));
        trackedNames.add(StringDecoder.decode(new byte[]{}, 216));
        trackedNames.add(StringDecoder.decodeString(new byte[]{}, 182));
    }

    @Override
    public void onFinish(Interceptor.Chain<DnsResult2> chain, Interceptor<DnsResult2> interceptor) {
        if (HttpDnsLogger.testEnv) {
            String message = StringDecoder.decodeString(new byte[]{}, 69) + interceptor.getName();
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 112), message);
        }
        pendingTasks.remove(interceptor);
        if (trackedNames.contains(interceptor.getName())) {
            // Pops the record pushed by the matching onStart, which relies on tracked interceptors
            // finishing in reverse order of starting.
            DnsRecord record = activeRecords.pop();
            if (record != null) {
                long end = System.currentTimeMillis();
                record.setTtl(end - record.getCreatedAt());

                long last = lastRecord != null ? lastRecord.getTtl() : 0;
                // For example, a record created at 1000 and finished at 1300 gets ttl 300. If the
                // previously popped record had ttl 120, expireAt becomes 300 - 120 = 180.
                record.setExpireAt(end - record.getCreatedAt() - last);
                if (HttpDnsLogger.testEnv) {
                    String message = StringDecoder.decode(new byte[]{}, 33) + interceptor.getName() + StringDecoder.decode(new byte[]{}, 26) + record.getExpireAt();
                    HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 220), message);
                }
            }
            lastRecord = record;
            seq--;
        }
        // Dispatch happens only once the outermost interceptor has finished and dispatching has
        // not been deferred by a stale cache start.
        if (pendingTasks.isEmpty() && dispatchOnIdle) {
            dispatchEvents();
        }
    }

    @Override
    public void onStart(Interceptor.Chain<DnsResult2> chain, Interceptor<DnsResult2> interceptor) {
        if (HttpDnsLogger.testEnv) {
            String message = StringDecoder.decode(new byte[]{}, 84) + interceptor.getName();
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 169), message);
        }
        pendingTasks.add(interceptor);
        if (trackedNames.contains(interceptor.getName())) {
            // The record id is seq before the increment and its type is seq after it, so the first
            // top-level record has id 0 and type 1.
            DnsRecord event = new DnsRecord(seq++, interceptor.getName());
            // The cast requires the chain's connection to be a DefaultHttpRequest; any other
            // HttpRequest type makes onStart throw ClassCastException.
            DefaultHttpRequest request = (DefaultHttpRequest) chain.call().getConnection();
            Config config = chain.call().getConfig();

            event.setServer(request.getServer())
                    .setAddress(interceptor.getName())
                    .setRegion(config.isHttps() ? StringDecoder.decodeString(new byte[]{}, 47) : StringDecoder.decode(new byte[]{}, 163))
                    .setSecure(request.isSecure())
                    .setTag(request.getTag())
                    .setType(seq);

            if (request.isFallback()) {
                event.setFallback(true);
            }
            // A later stale tracked start whose interceptor is not a DnsCacheInterceptor sets
            // dispatchOnIdle back to true.
            if (request.isStale()) {
                event.setStale(true);
                // a stale entry handled by the cache interceptor postpones dispatching the collected events
                dispatchOnIdle = !(interceptor instanceof DnsCacheInterceptor);
            }
            activeRecords.add(event);
            records.add(event);
        }
    }

    @Override
    public void onSuccess(Interceptor.Chain<DnsResult2> chain, Interceptor<DnsResult2> interceptor, DnsResult2 result) {
        // onSuccess only annotates a tracked record that is already open. With none open, it logs
        // a warning and ignores the result.
        if (activeRecords.isEmpty()) {
            HttpDnsLogger.warn(StringDecoder.decodeString(new byte[]{}, 81), StringDecoder.decodeString(new byte[]{}, 23));
            return;
        }
        DnsRecord record = activeRecords.peek();
        if (result == null || record == null) {
            return;
        }
        record.setProtocol(result.getProtocol());
        // onFinish sets ttl again, to the measured duration, when it pops this record, so
        // whichever of the two runs last decides the stored value.
        record.setTtl(result.getTtl());
        // Only a record completed by HttpRequestInterceptor is marked hidden and takes the
        // fromCache flag.
        if (interceptor instanceof HttpRequestInterceptor) {
            record.setHidden(true);
            record.setFromCache(result.getFromCache());
        }
        String message = "";
        com.vivo.httpdns.cache.DnsRecord entry = result.getEntry();
        if (entry != null) {
            // The resolved IPs are stored through setErrorMessage, and the error code is set only
            // when the result carries an entry.
            message = Arrays.toString(entry.getIps());
            record.setErrorMessage(message)
                    .setErrorCode(result.getErrorCode());
        }
        String host = interceptor != null ? interceptor.getName() : StringDecoder.decodeString(new byte[]{}, 114);
        if (HttpDnsLogger.testEnv) {
            String info = StringDecoder.decode(new byte[]{}, 90) + host
                    + StringDecoder.decode(new byte[]{}, 41) + result.getErrorCode()
                    + StringDecoder.decodeString(new byte[]{}, 169) + result.getTtl()
                    + StringDecoder.decodeString(new byte[]{}, 102) + result.getFromCache()
                    + StringDecoder.decodeString(new byte[]{}, 99) + result.getProtocol()
                    + StringDecoder.decode(new byte[]{}, 185) + message;
            HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 107), info);
        }
    }

    /**
     * Does nothing without a collector; otherwise it wraps the full record list in one session and
     * passes that on.
     */
    private void dispatchEvents() {
        if (collector != null) {
            DnsSession session = DnsSession.create(StringDecoder.decode(new byte[]{}, 51), records);
            collector.dealEvent(session);
        }
    }
}
