/*
 * Resolves host names to IP addresses over HTTP, either blocking the caller or through callbacks,
 * and only after an asynchronous start-up has finished. init moves state from IDLE to INITIALIZING
 * and hands an InitTask to the executor, which fills in the config, request params, requester and
 * cache and then sets READY. Every resolve path runs the same gate in order: state check, config
 * sync, host validation, whitelist and fallback check, the http-only check for flag 4, flag
 * masking, and then a request built by httpRequester. enqueue and onTaskFinished share two queues
 * under this object's monitor, capping concurrently running tasks at maxConcurrent.
 */
package com.vivo.httpdns.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.callback.RequestCallback;
import com.vivo.httpdns.chain.AbstractRequest;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.DefaultHttpRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.info.DnsUtils;
import com.vivo.httpdns.info.NetworkUtil;
import com.vivo.httpdns.info.ProcessInfoHelper;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.params.RequestParams;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.trace.RequestTraceListener;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * httpdns manager
 *
 */
public class HttpDnsManager implements DnsOptions {

    private static final String tag = null;

    /**
     * 初始化状态
     */
    private volatile int state = State.IDLE;

    private ConfigOptions options;

    private Context context;
    private String appId;

    private BaseCollector collector;
    /**
     * Built by InitTask and passed to both the HttpRequester and collector.init. It stays null
     * until that task has run.
     */
    private RequestParams hostCache;
    /**
     * cacheStore and httpRequester stay null until InitTask sets them, and netInfo stays null
     * until init passes its context check. The state gate keeps the resolve paths from touching
     * the requester before that.
     */
    private DnsCache cacheStore;
    private ProcessInfoHelper netInfo;
    private HttpRequester httpRequester;

    /**
     * Optional. While it is null, rejectIfInvalid never degrades a host.
     */
    private DegradationFilter degradationFilter;

    /**
     * Only assigned when self-logging is on at the time of setApiInterface. When it is set, every
     * resolve call hands it the current config first.
     */
    private ApiInterface apiInterface;

    private final ConfigManager configManager = new ConfigManager(this);

    /**
     * Upper bound on runningQueue's size. Tasks beyond it wait in waitingQueue.
     */
    private int maxConcurrent = 16;

    /**
     * Both deques are reached only from the synchronized enqueue and onTaskFinished, so the
     * monitor on this object guards them.
     */
    private final Deque<AsyncTask> waitingQueue = new ArrayDeque<>();
    private final Deque<AsyncTask> runningQueue = new ArrayDeque<>();

    private final ExecutorService executor = ThreadPools.newThreadPool();

    /**
     * When options is null, a default is built with sensitive flag 0 and appId stays null. options
     * and collector are assigned before the context check, so they change even when the method
     * returns false. A second call while INITIALIZING or READY returns true and does no work.
     */
    public boolean init(Context context, ConfigOptions options) {
        if (options == null) {
            this.options = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            collector = this.options.getCollector();
        } else {
            this.options = options;
            appId = options.getAppId();
            collector = options.getCollector();
        }
        if (context == null) {
            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decodeString(new byte[]{}, 254));
            return false;
        }
        // Keeps the application-wide context when one exists and falls back to the passed object
        // otherwise.
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        if (state != State.IDLE) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 206));
            }
            return true;
        }
        // The state is set before the task is submitted. Resolve calls made between here and
        // InitTask's final step see INITIALIZING and return null or fail with code 0.
        state = State.INITIALIZING;
        HttpDnsLogger.init(this.context, false);
        netInfo = new ProcessInfoHelper(this.context);
        // InitTask gets the raw context argument, not this.context. It reads the application
        // context back through getContext for everything except its final log line.
        executor.execute(new InitTask(this, StringDecoder2.decode(new byte[]{}, 169), new Object[0], context));
        return true;
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    @Override
    public ProcessInfoHelper getNetInfo() {
        return netInfo;
    }

    @Override
    public DnsCache getCacheStore() {
        return cacheStore;
    }

    @Override
    public HttpRequester getHttpRequester() {
        return httpRequester;
    }

    /**
     * Uses flag 14, whose bit value 2 is set, so hosts outside the whitelist still go out as
     * fallback requests. Any failure, null record or empty record gives an empty array, never
     * null.
     */
    public String[] resolveIps(String host) {
        DnsResult2 dnsResult = doResolve(host, 14, false, null);
        if (dnsResult == null || dnsResult.getRecord() == null || dnsResult.getRecord().isEmpty()) {
            return new String[0];
        }
        return dnsResult.getRecord().getIps();
    }

    /**
     * resolve dns
     *
     * @param host domain
     * @return dns result
     */
    public DnsResult resolveDns(String host) {
        // A null result from doResolve becomes DnsResult.empty(host). An empty record keeps the
        // code and message from the result, and a non-empty record is reported with code 0.
        DnsResult2 dnsResult = doResolve(host, 14, false, null);
        if (dnsResult != null) {
            DnsResult result;
            if (dnsResult.getRecord() == null || dnsResult.getRecord().isEmpty()) {
                result = new DnsResult(host, new String[0]);
                result.setCode(dnsResult.getCode()).setMsg(dnsResult.getMsg());
            } else {
                result = new DnsResult(dnsResult.getRecord());
                result.setCode(0).setMsg(StringDecoder.decodeString(new byte[]{}, 94));
            }
            return result;
        }
        return DnsResult.empty(host);
    }

    /**
     * Same mapping as resolveDns, but the request is marked as a batch and carries hostList.
     */
    public DnsResult resolveWithIps(String host, String[] hostList) {
        DnsResult2 dnsResult = doResolve(host, 14, true, hostList);
        if (dnsResult != null) {
            DnsResult result;
            if (dnsResult.getRecord() == null || dnsResult.getRecord().isEmpty()) {
                result = new DnsResult(host, new String[0]);
                result.setCode(dnsResult.getCode()).setMsg(dnsResult.getMsg());
            } else {
                result = new DnsResult(dnsResult.getRecord());
                result.setCode(0).setMsg(StringDecoder.decodeString(new byte[]{}, 2));
            }
            return result;
        }
        return DnsResult.empty(host);
    }

    /**
     * The caller's flag reaches doResolve unchanged. For example, flag 4 gives 4 & 2 == 0, so a
     * host outside the whitelist returns an empty array. A whitelisted host takes the http-only
     * path and is sent with flags 4 & 0xe == 4.
     */
    public String[] resolveIpsWithFlags(String host, int flag) {
        DnsResult2 dnsResult = doResolve(host, flag, false, null);
        if (dnsResult == null || dnsResult.getRecord() == null || dnsResult.getRecord().isEmpty()) {
            return new String[0];
        }
        return dnsResult.getRecord().getIps();
    }

    /**
     * Returns null for every rejection and for an IOException. Otherwise it returns whatever the
     * built request's execute() produced, which may itself have a null or empty record.
     */
    private DnsResult2 doResolve(String host, int flag, boolean isBatch,
                                 String[] hostList) {
        if (state != State.READY) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 189),
                        StringDecoder.decodeString(new byte[]{}, 54) + host
                                + StringDecoder.decodeString(new byte[]{}, 229));
            }
            return null;
        }
        // The config is read before sync() runs. The whitelist and http-only checks below use this
        // object.
        Config config = configManager.getConfig();
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostSync(config);
        }
        if (configManager.isSyncNeeded()) {
            configManager.sync();
        }
        // With no callback, a rejection here is only logged (when self-logging is on), and the
        // caller sees null.
        if (rejectIfInvalid(host, null)) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 12),
                        StringDecoder.decodeString(new byte[]{}, 159) + host
                                + StringDecoder.decodeString(new byte[]{}, 218));
            }
            return null;
        }
        // Assumes createRequest returns a DefaultHttpRequest. Any other type would throw
        // ClassCastException here.
        DefaultHttpRequest httpRequest = (DefaultHttpRequest) httpRequester.createRequest(host);
        if (isBatch) {
            httpRequest.setBatch(true);
            httpRequest.setIpList(hostList);
        }
        // An empty whitelist makes every host count as outside it. The request is marked fallback
        // and only proceeds when bit value 2 of flag is set; for example, 14 & 2 == 2 continues
        // and 4 & 2 == 0 returns null.
        if (!isInWhiteList(host, config)) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 222) + host
                        + StringDecoder2.decode(new byte[]{}, 177));
            }
            httpRequest.setFallback(true);
            // 如果不允许httpdns回源，直接返回
            if ((flag & 2) == 0) {
                if (HttpDnsLogger.isSelfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 87), StringDecoder.decodeString(new byte[]{}, 68));
                }
                return null;
            }
        }
        // Requires flag to be exactly 4. Flag 6, which also has bit value 4 set, skips this
        // branch.
        if (flag == 4) {
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLogger.isSelfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 37));
                }
                return null;
            }
            httpRequest.setHttpOnly(true);
            // Provider 1 is the only value that adds an extra request parameter.
            if (config.getProvider() == 1) {
                httpRequest.setParam(StringDecoder.decodeString(new byte[]{}, 112), StringDecoder.decodeString(new byte[]{}, 223));
            }
        }
        // The mask 0xe keeps bit values 2, 4 and 8 and drops everything else. For example, 14
        // stays 14, 4 stays 4, and 17 (binary 10001) becomes 0.
        httpRequest.setFlags(flag & 0xe);
        try {
            // Runs the request synchronously on the calling thread. The logging below only
            // classifies the outcome; the result is returned unchanged.
            DnsResult2 resolveResult = (DnsResult2) httpRequester.buildRequest(this, httpRequest, new RequestTraceListener(collector)).execute();
            if (HttpDnsLogger.isSelfLogEnabled) {
                if (resolveResult == null || resolveResult.getRecord() == null) {
                    HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 108),
                            StringDecoder2.decode(new byte[]{}, 143) + host
                                    + StringDecoder.decodeString(new byte[]{}, 142));

                } else if (resolveResult.getRecord().isEmpty()) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 85),
                            StringDecoder2.decode(new byte[]{}, 228) + host
                                    + StringDecoder.decodeString(new byte[]{}, 142));
                } else {
                    HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 168) + host
                            + StringDecoder2.decode(new byte[]{}, 252));
                }
            }
            return resolveResult;
        } catch (IOException e) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 210),
                        StringDecoder.decodeString(new byte[]{}, 149) + host
                                + StringDecoder.decodeString(new byte[]{}, 66)
                                + e.toString());
            }
            return null;
        }
    }

    /**
     * resolve ip async
     *
     * @param host     domain
     * @param callback result callback
     */
    public void resolveAsync(final String host, final Callback callback) {
        // A null result is reported as failure code 6 and an empty or missing record as code 5.
        // Only a non-empty record reaches succeed, as a plain IP array.
        doResolveAsync(host, 14, false, null, callback, new ResultCallback<DnsResult2>() {

            @Override
            public void onResult(DnsResult2 result) {
                if (result == null) {
                    callback.failed(6, StringDecoder.decodeString(new byte[]{}, 72) + host);
                } else if (result.getRecord() != null && !result.getRecord().isEmpty()) {
                    String[] ips = result.getRecord().getIps();
                    callback.succeed(ips);
                } else {
                    callback.failed(5, StringDecoder.decodeString(new byte[]{}, 238) + host);
                }
            }
        });
    }

    /**
     * resolve dns async
     *
     * @param host     domain
     * @param callback dns callback
     */
    public void resolveDnsAsync(final String host, final DnsCallback<DnsResult> callback) {
        // Unlike resolveAsync, an empty record fails with the result's own code and message rather
        // than a fixed code 5.
        doResolveAsync(host, 14, false, null, callback, new ResultCallback<DnsResult2>() {

            @Override
            public void onResult(DnsResult2 result) {
                if (result == null) {
                    callback.failed(6, StringDecoder.decodeString(new byte[]{}, 182) + host);
                } else if (result.getRecord() != null && !result.getRecord().isEmpty()) {
                    DnsResult dnsResult = new DnsResult(result.getRecord());
                    dnsResult.setCode(0).setMsg(StringDecoder.decodeString(new byte[]{}, 106));
                    callback.succeed(dnsResult);
                } else {
                    callback.failed(result.getCode(), result.getMsg());
                }
            }
        });
    }

    /**
     * Same mapping as resolveDnsAsync, but the request is marked as a batch and carries hostList.
     */
    public void resolveDnsAsyncWithIps(final String host, String[] hostList, final DnsCallback<DnsResult> callback) {
        doResolveAsync(host, 14, true, hostList, callback, new ResultCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 result) {
                if (result == null) {
                    callback.failed(6, StringDecoder2.decode(new byte[]{}, 4) + host);
                } else if (result.getRecord() != null && !result.getRecord().isEmpty()) {
                    DnsResult dnsResult = new DnsResult(result.getRecord());
                    dnsResult.setCode(0).setMsg(StringDecoder.decodeString(new byte[]{}, 103));
                    callback.succeed(dnsResult);
                } else {
                    callback.failed(result.getCode(), result.getMsg());
                }
            }
        });
    }

    /**
     * Same result mapping as resolveAsync, with the caller's flag passed through to the gate in
     * doResolveAsync.
     */
    public void resolveAsyncWithFlags(final String host, int flag, final Callback callback) {
        doResolveAsync(host, flag, false, null, callback, new ResultCallback<DnsResult2>() {

            @Override
            public void onResult(DnsResult2 result) {
                if (result == null) {
                    callback.failed(6, StringDecoder2.decode(new byte[]{}, 254) + host);
                } else if (result.getRecord() != null && !result.getRecord().isEmpty()) {
                    String[] ips = result.getRecord().getIps();
                    callback.succeed(ips);
                } else {
                    callback.failed(5, StringDecoder2.decode(new byte[]{}, 60) + host);
                }
            }
        });
    }

    /**
     * do resolve ip/dns async
     *
     * @param host             domain
     * @param flag             dns request flag
     * @param callback         async result callback
     * @param myResultCallback callback
     */
    private void doResolveAsync(final String host, final int flag, final boolean isBatch,
                                final String[] hostList,
                                final Callback callback,
                                final ResultCallback<DnsResult2> myResultCallback) {
        // A null callback ends the call silently, and myResultCallback never fires. Every
        // rejection before the request is built is reported synchronously on the calling thread:
        // code 0 when not READY, code 3 or 4 from rejectIfInvalid, and code 7 for a disallowed
        // fallback or http-only request.
        if (callback == null) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 155),
                        StringDecoder2.decode(new byte[]{}, 80) + host + StringDecoder.decodeString(new byte[]{}, 78));
            }
            return;
        }
        if (state != State.READY) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 99),
                        StringDecoder.decodeString(new byte[]{}, 165) + host + StringDecoder2.decode(new byte[]{}, 243));
            }
            callback.failed(0, StringDecoder2.decode(new byte[]{}, 35) + host);
            return;
        }
        Config config = configManager.getConfig();
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostAsync(config);
        }
        if (configManager.isSyncNeeded()) {
            configManager.sync();
        } else {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 164));
            }
        }
        // rejectIfInvalid has already called callback.failed, so this path only logs and returns,
        // which avoids a second notification.
        if (rejectIfInvalid(host, callback)) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 195),
                        StringDecoder.decodeString(new byte[]{}, 162) + host + StringDecoder.decodeString(new byte[]{}, 173));
            }
            return;
        }
        DefaultHttpRequest httpRequest = (DefaultHttpRequest) httpRequester
                .createRequest(host);
        if (isBatch) {
            httpRequest.setBatch(true);
            httpRequest.setIpList(hostList);
        }

        if (!isInWhiteList(host, config)) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 44),
                        StringDecoder2.decode(new byte[]{}, 27) + host + StringDecoder2.decode(new byte[]{}, 6));
            }
            httpRequest.setFallback(true);
            // Same bit-value-2 rule as doResolve, but the caller gets failure code 7 instead of a
            // null return.
            if ((flag & 2) == 0) {
                if (HttpDnsLogger.isSelfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 41), StringDecoder.decodeString(new byte[]{}, 197));
                }
                callback.failed(7, StringDecoder.decodeString(new byte[]{}, 35));
                return;
            }
        }
        if (flag == 4) {
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLogger.isSelfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 247));
                }
                callback.failed(7, StringDecoder2.decode(new byte[]{}, 150));
                return;
            }
            httpRequest.setHttpOnly(true);
            if (config.getProvider() == 1) {
                httpRequest.setParam(StringDecoder.decodeString(new byte[]{}, 106), StringDecoder.decodeString(new byte[]{}, 122));
            }
        }
        httpRequest.setFlags(flag & 0xe);
        // A transport failure is always reported to the caller as code 6. The underlying code and
        // message only reach the log.
        httpRequester.buildRequest(this, httpRequest, new RequestTraceListener(collector))
                .enqueue(new RequestCallback<DnsResult2>() {
            @Override
            public void succeed(DnsResult2 result) {
                if (HttpDnsLogger.isSelfLogEnabled) {
                    if (result == null) {
                        HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 9),
                                StringDecoder.decodeString(new byte[]{}, 135) + host + StringDecoder.decodeString(new byte[]{}, 219));
                    } else if (result.getRecord() == null || result.getRecord().isEmpty()) {
                        HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 63),
                                StringDecoder.decodeString(new byte[]{}, 115) + host + StringDecoder.decodeString(new byte[]{}, 214));
                    } else {
                        HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 10),
                                StringDecoder2.decode(new byte[]{}, 109) + host + StringDecoder2.decode(new byte[]{}, 205));
                    }
                }
                // The result is handed on as it is, including null or an empty record, and each
                // wrapper in the public async methods maps it to succeed or failed.
                if (myResultCallback != null) {
                    myResultCallback.onResult(result);
                }
            }

            @Override
            public void failed(int code, String msg) {
                if (HttpDnsLogger.isSelfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 183),
                            StringDecoder.decodeString(new byte[]{}, 156) + host + StringDecoder.decodeString(new byte[]{}, 145)
                                    + code + StringDecoder2.decode(new byte[]{}, 32) + msg);
                }
                callback.failed(6, StringDecoder.decodeString(new byte[]{}, 2) + host);
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public ConfigOptions getOptions() {
        return options;
    }

    public RequestParams getHostCache() {
        return hostCache;
    }

    public void setHostCache(RequestParams hostCache) {
        this.hostCache = hostCache;
    }

    public void setHttpRequester(HttpRequester httpRequester) {
        this.httpRequester = httpRequester;
    }

    public void setCacheStore(DnsCache cacheStore) {
        this.cacheStore = cacheStore;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDegradationFilter(DegradationFilter degradationFilter) {
        this.degradationFilter = degradationFilter;
    }

    /**
     * The collector is stored even when it cannot be initialised. init runs only with both a
     * context and a non-null collector; before InitTask has run, hostCache passed here is still
     * null.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        if (context == null) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 31),
                        StringDecoder2.decode(new byte[]{}, 24));
            }
            return;
        }

        if (collector == null) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 183),
                        StringDecoder2.decode(new byte[]{}, 238));
            }
            return;
        }
        collector.init(context, configManager.getConfig(), hostCache);
    }

    /**
     * Dereferences options without a null check, and refreshes the network details using the
     * context set by init.
     */
    public void setOptions(ConfigOptions options) {
        this.options = options;
        NetworkUtil.refreshNetworkDetail(context, options.isSensitiveEnabled());
    }

    @Override
    public synchronized void enqueue(AsyncTask task) {
        if (runningQueue.size() < maxConcurrent) {
            runningQueue.add(task);
            executor.execute(task);
        } else {
            waitingQueue.add(task);
        }
    }

    @Override
    public synchronized void onTaskFinished(AsyncTask task) {
        runningQueue.remove(task);
        if (runningQueue.size() >= maxConcurrent) {
            return;
        }
        if (waitingQueue.isEmpty()) {
            return;
        }
        for (Iterator<AsyncTask> i = waitingQueue.iterator(); i.hasNext(); ) {
            AsyncTask task2 = i.next();
            i.remove();
            runningQueue.add(task2);
            executor.execute(task2);

            if (runningQueue.size() >= maxConcurrent) {
                break;
            }
        }
    }

    /**
     * Intentionally empty: events from requests are accepted and ignored here.
     */
    @Override
    public void onEvent(AbstractRequest request) {
    }

    /**
     * Requests the host once ahead of use; the result is only logged.
     *
     * @param host request domain
     */
    @Override
    public void preload(String host) {
        // Runs the same state, empty-host, validity and whitelist checks as doResolve, but it
        // skips config sync and flag handling. A host outside the whitelist is always sent as a
        // fallback request, with no flag gate. The request runs synchronously and the result is
        // discarded after logging.
        if (state != State.READY) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decodeString(new byte[]{}, 165) + host
                        + StringDecoder2.decode(new byte[]{}, 148));
            }
            return;
        }
        if (TextUtils.isEmpty(host)) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 222));
            }
            return;
        }
        if (rejectIfInvalid(host, null)) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 147) + host);
            }
            return;
        }
        HttpRequest httpRequest = httpRequester.createRequest(host);
        if (!isInWhiteList(host, configManager.getConfig())) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 50) + host
                        + StringDecoder2.decode(new byte[]{}, 196));
            }
            httpRequest.setFallback(true);
        }
        try {
            DnsResult2 result = (DnsResult2) httpRequester.buildRequest(
                    this, httpRequest, new RequestTraceListener(collector)).execute();
            if (result == null || result.getRecord() == null) {
                if (HttpDnsLogger.isSelfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 127) + host);
                }
            } else {
                if (result.getRecord().isEmpty()) {
                    if (HttpDnsLogger.isSelfLogEnabled) {
                        HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 3) + host);
                    }
                } else {
                    if (HttpDnsLogger.isSelfLogEnabled) {
                        HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 252) + host);
                    }
                }
            }
        } catch (IOException e) {
            // Unlike the other log calls here, this error is written whether or not self-logging
            // is enabled.
            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 111) + host
                    + StringDecoder2.decode(new byte[]{}, 236)
                    + e.toString());
        }
    }

    /**
     * Checks in a fixed order and stops at the first hit: a malformed host name (code 3), an IP
     * literal (code 3), then a degraded host (code 4). It returns true on rejection, and a
     * non-null callback is told exactly once.
     */
    private boolean rejectIfInvalid(String host, Callback c) {
        // 非法域名
        if (!DnsUtils.isValidHostName(host)) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 29) + host);
            }
            if (c != null) {
                c.failed(3, StringDecoder.decodeString(new byte[]{}, 188));
            }
            return true;
        }

        // IP地址
        if (DnsUtils.isIpAddress(host)) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decodeString(new byte[]{}, 15) + host);
            }

            if (c != null) {
                c.failed(3, StringDecoder.decodeString(new byte[]{}, 49));
            }
            return true;
        }

        // 是否降级
        if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host)) {
            if (HttpDnsLogger.isSelfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 69) + host);
            }
            if (c != null) {
                c.failed(4, StringDecoder2.decode(new byte[]{}, 119));
            }
            return true;
        }
        return false;
    }

    /**
     * An item that exactly equals the host after trimming matches. Otherwise the host must fully
     * match the untrimmed item as a regular expression, so item "a.example.com" also accepts
     * "aXexample.com" because "." matches any character. An item that is not a valid pattern
     * throws PatternSyntaxException out of the resolve call.
     */
    private boolean isInWhiteList(String host, Config config) {
        List<String> whiteList = config.getWhiteList();
        if (whiteList.isEmpty()) {
            return false;
        }

        for (String item : whiteList) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            // Items starting with this prefix get another string prepended before both
            // comparisons.
            if (item.startsWith(StringDecoder2.decode(new byte[]{}, 23))) {
                item = StringDecoder.decodeString(new byte[]{}, 247) + item;
            }

            // 直接参与equal逻辑，check完全一致的配置
            if (item.trim().equals(host)) {
                return true;
            }
            // 转成正则表达式
            if (host.matches(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The argument is dropped unless self-logging is enabled at call time.
     */
    public void setApiInterface(ApiInterface apiInterface) {
        if (HttpDnsLogger.isSelfLogEnabled) {
            this.apiInterface = apiInterface;
        }
    }

    /**
     * Lifecycle values for the state field; init and InitTask only ever move it forward from IDLE
     * to READY.
     */
    public interface State {
        /**
         * 未初始化
         */
        int IDLE = 0;
        /**
         * 正在初始化
         */
        int INITIALIZING = 1;
        /**
         * 可用
         */
        int READY = 2;
    }

}
