/*
 * Reads a flat JSON response holding a host, an integer and an address array, and builds a record
 * through DnsRecord.createWithTtl. Empty or unparsable text, a missing array or an empty array
 * each return DnsRecord.create for the requested host.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.result.DnsResult2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonIpParser implements DnsProvider {
    private static final String lookupKey5 = null;
    private static final String lookupKey1 = null;
    private static final String lookupKey2 = null;
    private static final String lookupKey3 = null;
    private static final String lookupKey4 = null;

    public JsonIpParser() {
    }

    @Override
    public DnsRecord parse(DnsResult2 dnsResult, HttpRequest request, Config config, String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return DnsRecord.create(request.getHost());
        } else {
            JSONObject jsonObject = null;

            try {
                if (!TextUtils.isEmpty(responseData)) {
                    jsonObject = new JSONObject(responseData);
                }
            } catch (Exception e) {
            }

            if (jsonObject == null) {
                return DnsRecord.create(request.getHost());
            }
            String host = jsonObject.optString(StringDecoder.decodeString(new byte[]{}, 170));
            // optInt gives 0 when the key is missing, and that 0 is passed on to createWithTtl.
            int ttl = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 159));
            JSONArray ips = jsonObject.optJSONArray(StringDecoder.decodeString(new byte[]{}, 55));
            if (ips == null) {
                return DnsRecord.create(request.getHost());
            } else {
                String[] ipArr = new String[ips.length()];

                for (int i = 0; i < ips.length(); ++i) {
                    ipArr[i] = ips.optString(i);
                }

                if (ipArr.length == 0) {
                    return DnsRecord.create(request.getHost());
                } else {
                    // An empty host field in the body falls back to the request's host.
                    return DnsRecord.createWithTtl(TextUtils.isEmpty(host) ? request.getHost() : host, ipArr, ttl);
                }
            }
        }
    }

}
