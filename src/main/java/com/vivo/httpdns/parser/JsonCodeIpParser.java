/*
 * Turns a JSON response into a DnsRecord for the requested host, reading the addresses from a
 * nested object keyed by that host name. Empty text, unparsable JSON, a status other than 200, no
 * entry for the host or no address array each return DnsRecord.create for the requested host.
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

public class JsonCodeIpParser implements DnsProvider {
    private static final String lookupKey4 = null;
    private static final String lookupKey5 = null;
    private static final String lookupKey6 = null;
    private static final String lookupKey3 = null;
    private static final String lookupKey1 = null;
    private static final String lookupKey2 = null;

    public JsonCodeIpParser() {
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
            } else {
                // The server timestamp is stored on dnsResult before the status check, so it is
                // recorded even when the response is then discarded.
                String tsFact = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 204));
                if (dnsResult != null) {
                    dnsResult.setServerTimestamp(tsFact);
                }

                // optInt gives 0 when the key is absent; this top-level value is passed as the
                // fourth argument of createAt, the position where JsonErrorParser passes
                // DnsRecord.nowSeconds().
                int ttl = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 33));
                JSONObject data = jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 42));
                // Addresses are read only for a status of exactly 200; for example, a status of
                // 204 or a null dnsResult returns DnsRecord.create.
                if (dnsResult != null && dnsResult.getStatusCode() == 200) {
                    JSONObject reqHostJsonData = data == null ? null : data.optJSONObject(request.getHost());
                    if (reqHostJsonData == null) {
                        return DnsRecord.create(request.getHost());
                    } else {
                        int reqHostTtl = reqHostJsonData.optInt(StringDecoder2.decode(new byte[]{}, 99));
                        JSONArray ips = reqHostJsonData.optJSONArray(StringDecoder2.decode(new byte[]{}, 180));
                        if (ips == null) {
                            return DnsRecord.create(request.getHost());
                        } else {
                            // An empty address array is not rejected here and reaches createAt
                            // with zero entries, unlike in JsonIpParser.
                            String[] ipArr = new String[ips.length()];

                            for (int i = 0; i < ips.length(); ++i) {
                                ipArr[i] = ips.optString(i);
                            }

                            return DnsRecord.createAt(request.getHost(), ipArr, reqHostTtl, ttl);
                        }
                    }
                } else {
                    return DnsRecord.create(request.getHost());
                }
            }
        }
    }

}
