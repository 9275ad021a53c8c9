/*
 * Resolves a host through an HTTP query as one step of an interceptor chain, and turns the outcome
 * into a DnsResult2 that carries a numeric state. It reads the request, config, SSL socket factory
 * and hostname verifier from the chain context and builds an HttpClient from them. An ok reply
 * becomes state 1, a redirect with an address becomes state 3, any other reply becomes state 4,
 * and an HttpException becomes state 2. A forbidden config skips the network and gives state -2.
 * Whenever the chain already holds a cached result, the chain is continued and its result replaces
 * the one built here.
 */
package com.vivo.httpdns.f.lookup;

import android.text.TextUtils;

import com.vivo.httpdns.interceptor.Interceptor.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsQueryResult;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.info.DnsUtils;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parser.DnsProvider;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 执行网络查询的拦截器。
 */
public class HttpRequestInterceptor extends Interceptor<DnsResult2> {
    private static final String TAG = null;
    /**
     * Parser handed to the result builder only on the redirect path, where it turns the returned
     * address into the result's record; the ok path never uses it.
     */
    private DnsProvider resultFactory;

    /**
     * 构造方法。
     *
     * @param resultFactory 默认的结果创建工厂
     * @see #resultFactory
     */
    public HttpRequestInterceptor(DnsProvider resultFactory) {
        super(StringDecoder.decodeString(new byte[]{}, 31));
        this.resultFactory = resultFactory;
    }

    /**
     * 实现拦截方法，该方法中，请求主机名对应IP解析。
     *
     * @param chain 拦截链
     * @return 解析结果
     * @throws IOException 默认IO异常
     */
    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {
        // 从拦截器上下文中获取请求对象、配置对象、SSL对象、HostnameVerifier对象
        HttpRequest request = chain.getContext().getRequest();
        Config config = chain.getContext().getConfig();
        SSLSocketFactory sslSocketFactory = chain.getContext().getSslSocketFactory();
        HostnameVerifier hostnameVerifier = chain.getContext().getHostnameVerifier();

        // 初始化HttpClient
        HttpClient httpClient = new HttpClient(request, config, sslSocketFactory, hostnameVerifier);

        // Only interceptable requests go through the flag 4 check; any other request always
        // reaches the query step below.
        if (request.isInterceptable()) {
            // 未带标记 4 时不发起网络查询：有缓存结果则继续链路，否则返回异常结果
            if (!request.hasFlag(4)) {
                // With flag 4 absent and a cached result present, no query is made; the next
                // interceptor runs and its result is returned unchanged.
                if (chain.getCachedResult() != null) {
                    if (HttpDnsLogger.selfLogEnabled) {
                        String logMessage = StringDecoder.decodeString(new byte[]{}, 160) +
                                chain.getCachedResult().getMessage() +
                                StringDecoder.decodeString(new byte[]{}, 117);
                        HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{}, 192), logMessage);
                    }
                    return chain.proceed();
                }
                // 如果没有缓存，直接返回异常结果
                String logMessage = StringDecoder2.decode(new byte[]{}, 13);
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 173), logMessage);
                }
                // State -45 means the lookup was skipped and nothing was cached; the same message
                // text is stored whether or not it was logged.
                return new DnsResult2.Builder(chain, this)
                        .setState(-45)
                        .setMessage(logMessage)
                        .build();
            }
            // Reached only when flag 4 is already set, so markFlag(4) is called on a request that
            // passed the hasFlag(4) check, just before the query runs.
            request.markFlag(4);
        }

        // 发起查询，并解析结果
        String logMessage;
        DnsResult2 result;
        // A forbidden config never calls execute(); the result gets state -2 and no code.
        if (config.isForbiden()) {
            logMessage = StringDecoder.decodeString(new byte[]{}, 233);
            result = new DnsResult2.Builder(chain, this)
                    .setState(-2)
                    .setMessage(logMessage)
                    .build();
        } else {
            try {
                // Only HttpException is caught below, turning into state 2 with code -1; any other
                // exception from execute() leaves intercept uncaught.
                DnsQueryResult queryResult = httpClient.execute();
                if (queryResult.isOk()) {
                    logMessage = StringDecoder.decodeString(new byte[]{}, 100) + queryResult.message;
                    // The ok path records the reply code and message but builds no record from an
                    // address.
                    result = new DnsResult2.Builder(chain, this)
                            .setState(1)
                            .setCode(queryResult.code)
                            .setMessage(logMessage)
                            .build();
                } else if (queryResult.isRedirect() && !TextUtils.isEmpty(queryResult.address)) {
                    // 使用默认的结果创建工厂生成解析结果
                    result = new DnsResult2.Builder(chain, this)
                            .setCode(queryResult.code)
                            .setHostProvider(queryResult.address, this.resultFactory)
                            .resolve();

                    // 判断IP是否存在于错误IP列表中
                    if (!DnsUtils.filterIps(result.getRecord(), chain.getContext().getConfig().getErrorIpsOrRegexs())) {
                        // Reached when filterIps returns false for the resolved record against the
                        // configured error IPs or regexes; the result is marked state 0, fromCache
                        // and flag 4, and returned at once, so it skips both the final log and the
                        // cached-result handoff below.
                        String errorIpMessage = StringDecoder2.decode(new byte[]{}, 74) + queryResult.address;
                        if (HttpDnsLogger.selfLogEnabled) {
                            HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 89), errorIpMessage);
                        }
                        result.setFromCache(true)
                                .addFlag(4)
                                .setState(0)
                                .setCode(queryResult.code)
                                .setMessage(errorIpMessage)
                                .apply();
                        return result;
                    }

                    // State 3 is used only for a redirect whose address is non-empty and whose
                    // record passed the error-IP filter.
                    logMessage = StringDecoder.decodeString(new byte[]{}, 106) + queryResult.address;
                    result.setState(3)
                            .setCode(queryResult.code)
                            .setMessage(logMessage)
                            .apply();
                } else {
                    // 网络请求错误信息
                    int code = queryResult.code;
                    // Also covers a redirect with an empty address; the message joins the reply
                    // code and the address, which may be empty here.
                    logMessage = StringDecoder2.decode(new byte[]{}, 98) + code +
                            StringDecoder.decodeString(new byte[]{}, 131) + queryResult.address;
                    result = new DnsResult2.Builder(chain, this)
                            .setState(4)
                            .setCode(code)
                            .setMessage(logMessage)
                            .build();
                }
            } catch (HttpException e) {
                // The exception's toString() is appended so the message names the exception class
                // and its text.
                logMessage = StringDecoder2.decode(new byte[]{}, 175) + e;
                result = new DnsResult2.Builder(chain, this)
                        .setState(2)
                        .setCode(-1)
                        .setMessage(logMessage)
                        .build();
            }
        }

        // The flag is read once, so both log calls below follow the same setting even if the
        // logger's field changes meanwhile.
        boolean logEnabled = HttpDnsLogger.selfLogEnabled;
        if (logEnabled) {
            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 51), logMessage);
        }

        // 存在缓存结果时，继续链路并以其结果为准
        if (chain.getCachedResult() != null) {
            if (logEnabled) {
                String chainCachedResultLogMessage = StringDecoder2.decode(new byte[]{}, 187) +
                        chain.getCachedResult().getMessage() +
                        StringDecoder2.decode(new byte[]{}, 255);
                HttpDnsLogger.warn(StringDecoder.decodeString(new byte[]{}, 82), chainCachedResultLogMessage);
            }
            // The query has still run, but a cached result in the chain overrides whatever was
            // built above, including the forbidden, error and failure results.
            result = chain.proceed();
        }
        return result;
    }
}
