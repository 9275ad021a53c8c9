/*
 * Runs the config request down the interceptor chain and retries it against further servers. The
 * context's existing config is the fallback result, kept when the first attempt throws an
 * IOException. After that, each pass asks the current result whether to shift server and asks the
 * request to switch. Only when both agree is the chain proceeded again, so the request object
 * holds the server position shared across attempts.
 */
package com.vivo.httpdns.config.update;

import com.vivo.httpdns.interceptor.Interceptor.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.ConfigRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Http配置请求的重试拦截器。
 */
public class ConfigRetryHandler extends Interceptor<Config> {

    private static final String logTag = null;

    public ConfigRetryHandler() {
        super(StringDecoder2.decode(new byte[]{}, 229));
    }

    @Override
    public Config intercept(Chain<Config> chain) {
        // Seeded from the context so that a first attempt that throws still returns the context's
        // config.
        Config result = chain.getContext().getConfig();
        HttpRequest request = (ConfigRequest) chain.getContext().getRequest();
        if (HttpDnsLogger.selfLogEnabled) {
            String message = StringDecoder.decode(new byte[]{}, 222) + request.getRequestUrl();
           HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 95), message);
        }

        try {
            result = chain.proceed();
        } catch (IOException e) {
            if (HttpDnsLogger.selfLogEnabled) {
                String errorMessage = StringDecoder.decode(new byte[]{}, 117) + request.getServerAddress();
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 221), errorMessage, e);
            }
        }

        // 切换到下一个服务器后重试
        while (result.shouldShiftServer() && request.switchToNextServer()) {
            try {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 19) + request.getRequestUrl());
                }
                // Exceptions here are caught broadly and only logged, so the previous result stays
                // and the loop re-checks it, stopping once switchToNextServer reports no further
                // server.
                result = chain.proceed();
            } catch (Exception e) {
                if (HttpDnsLogger.selfLogEnabled) {
                    String errorMessage = StringDecoder.decode(new byte[]{}, 171) + request.getServerAddress();
                   HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 185), errorMessage, e);
                }
            }
        }
        // Result of the last attempt that did not throw, or the seed config if every attempt
        // threw.
        return result;
    }
}
