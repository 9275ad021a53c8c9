/*
 * Parses a flat JSON response that carries a status code and a message beside the answer, and
 * picks IPv4 or IPv6 addresses by the request's query type. A code below 400 with an empty message
 * builds a record stamped with DnsRecord.nowSeconds(). Otherwise the code and message may be
 * logged and DnsRecord.create for the requested host is returned, as it is for empty or unparsable
 * text.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.QueryType;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.result.DnsResult2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonErrorParser implements DnsProvider {
    private static final String lookupKey1 = null;
    private static final String lookupKey2 = null;
    private static final String lookupKey3 = null;
    private static final String lookupKey4 = null;
    private static final String lookupKey5 = null;
    private static final String lookupKey6 = null;
    private static final String lookupKey7 = null;
    private static final String lookupKey8 = null;
    private static final String lookupKey9 = null;

    public JsonErrorParser() {
    }

    @Override
    public DnsRecord parse(DnsResult2 dnsResult, HttpRequest request, Config config, String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return DnsRecord.create(request.getHost());
        } else {
            JSONObject jsonObj = null;

            try {
                if (!TextUtils.isEmpty(responseData)) {
                    jsonObj = new JSONObject(responseData);
                }
            } catch (Exception e) {
            }

            if (jsonObj == null) {
                return DnsRecord.create(request.getHost());
            } else {
                // Missing keys give 0 and an empty string, so a body with neither key counts as
                // success; a code of 200 with a non-empty message, or a code of 404, takes the
                // error branch.
                int code = jsonObj.optInt(StringDecoder2.decode(new byte[]{}, 121));
                String msg = jsonObj.optString(StringDecoder.decodeString(new byte[]{}, 196));
                if (code < 400 && TextUtils.isEmpty(msg)) {
                    // A host named in the body takes precedence over the request's host.
                    String reqHost = jsonObj.optString(StringDecoder2.decode(new byte[]{}, 159));
                    if (TextUtils.isEmpty(reqHost)) {
                        reqHost = request.getHost();
                    }

                    int ttl = jsonObj.optInt(StringDecoder.decodeString(new byte[]{}, 107));
                    JSONArray ipArrJson = jsonObj.optJSONArray(StringDecoder2.decode(new byte[]{}, 40));
                    // Starts empty, so a query type other than IPV4 or IPV6, or a missing array
                    // for the requested type, yields a record with no addresses.
                    String[] ips = new String[0];
                    if (ipArrJson != null && request.getQueryType() == QueryType.IPV4) {
                        ips = new String[ipArrJson.length()];

                        for (int i = 0; i < ipArrJson.length(); ++i) {
                            ips[i] = ipArrJson.optString(i);
                        }
                    }

                    // Both arrays are read, but at most one replaces ips, because the query type
                    // can match only one of the two checks.
                    JSONArray ipv6ArrJson = jsonObj.optJSONArray(StringDecoder2.decode(new byte[]{}, 152));
                    if (ipv6ArrJson != null && request.getQueryType() == QueryType.IPV6) {
                        ips = new String[ipv6ArrJson.length()];

                        for (int i = 0; i < ipv6ArrJson.length(); ++i) {
                            ips[i] = ipv6ArrJson.optString(i);
                        }
                    }

                    return DnsRecord.createAt(reqHost, ips, ttl, DnsRecord.nowSeconds());
                } else {
                    // The log text is built only when self-logging is on.
                    if (HttpDnsLogger.selfLogEnabled) {
                        String logMsg = StringDecoder2.decode(new byte[]{}, 188) + code + StringDecoder.decodeString(new byte[]{}, 149) + msg;
                        HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 78), logMsg);
                    }

                    return DnsRecord.create(request.getHost());
                }
            }
        }
    }

}
