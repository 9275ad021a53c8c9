/*
 * Supplies configured fallback IPs for a domain. The config decides first: a forbidden config
 * yields code -2 and a disabled guarantee yields -33, both returned without touching the rest of
 * the chain. When enabled, the domain's configured IP string is split, each entry is kept only if
 * DnsUtils.isAllowed accepts it against the config's error IPs or regexes, and any survivors
 * become a new record returned as success with code 30. When no IP survives, the failure result is
 * built and then replaced by the next interceptor's result if one exists.
 */
package com.vivo.httpdns.f.lookup;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.interceptor.Interceptor.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.info.DnsUtils;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 兜底策略拦截器
 */
public class GuaranteedIpHandler extends Interceptor<DnsResult2> {

    private static final String logTag = null;

    public GuaranteedIpHandler() {
        super(StringDecoder2.decode(new byte[]{}, 211));
    }

    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {

        DnsResult2 finalResult;
        Config config = chain.getContext().getConfig();
        HttpRequest request = chain.getContext().getRequest();
        String domain = request.getDomain();

        // The forbidden check comes before the enable check, so a forbidden config reports -2 even
        // when the guarantee is enabled.
        if (config.isForbiden()) {
            finalResult = new DnsResult2.Builder(chain,GuaranteedIpHandler.this)
                    .setCode(-2)
                    .setMessage(StringDecoder2.decode(new byte[]{}, 156))
                    .build();
        } else if (!config.isIpGuaranteedEnable()) {
            String logMessage = StringDecoder.decode(new byte[]{}, 63);
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 196), logMessage);
            }
            finalResult = new DnsResult2.Builder(chain,GuaranteedIpHandler.this)
                    .setCode(-33)
                    .setMessage(logMessage)
                    .build();
        } else {

            // TextUtils.isEmpty below treats both null and an empty string as no configured IPs,
            // giving code -32.
            String guaranteedIp = config.getGuaranteedIps(domain);
            String failMessage;

            if (!TextUtils.isEmpty(guaranteedIp)) {
                String[] ips = guaranteedIp.split(StringDecoder.decode(new byte[]{}, 177));
                // String.split drops trailing empty strings, so a string made only of separators
                // yields a zero-length array and falls through to -31.
                if (ips.length > 0) {
                    List<String> ipList = new ArrayList<>();
                    for (String ip : ips) {
                        // Filtering keeps the configured order; rejected entries are dropped, and
                        // if all are rejected the result is -31, the same as an empty split.
                        if (DnsUtils.isAllowed(ip, config.getErrorIpsOrRegexs())) {
                            ipList.add(ip);
                        }
                    }
                    if (ipList.size() > 0) {
                        // The record is built fresh from the filtered list, not taken from any
                        // cache, and state 8 is set on the result alongside it.
                        DnsRecord record = DnsRecord.createWithIps(domain, ipList.toArray(new String[ipList.size()]));
                        String logMessage = StringDecoder2.decode(new byte[]{}, 228) + domain + StringDecoder2.decode(new byte[]{}, 205) + ipList;
                        if (HttpDnsLogger.selfLogEnabled) {
                            HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 56), logMessage);
                        }
                        return new DnsResult2.Builder(chain,GuaranteedIpHandler.this)
                                .setSuccess(true)
                                .setCode(30)
                                .setRecord(record)
                                .setState(8)
                                .setMessage(logMessage)
                                .build();
                    }
                }

                failMessage = StringDecoder2.decode(new byte[]{}, 85);
                finalResult = new DnsResult2.Builder(chain,GuaranteedIpHandler.this).setCode(-31).setMessage(failMessage).build();
            } else {

                failMessage = StringDecoder2.decode(new byte[]{}, 39);
                finalResult = new DnsResult2.Builder(chain,GuaranteedIpHandler.this)
                        .setCode(-32)
                        .setMessage(failMessage)
                        .build();

            }


            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 73), failMessage);
            }
            // Both -31 and -32 reach here; with a next interceptor present its result replaces the
            // failure, otherwise the failure is returned.
            if (chain.nextInterceptor() != null) {

                if (HttpDnsLogger.selfLogEnabled) {
                    String logMessage = StringDecoder2.decode(new byte[]{}, 63) + chain.nextInterceptor().getName() + StringDecoder.decode(new byte[]{}, 253);
                    HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{}, 175), logMessage);
                }
                finalResult = chain.proceed();

            }
        }

        return finalResult;
    }
}
