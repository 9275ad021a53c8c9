/*
 * Lazily created singleton that asks a remote endpoint for IP, city and region, stores the three
 * answers in KvStore, and reads cached IP and city back from KvStore. fetchNetIpCity sends the
 * request only while the KvStore value under its check key is empty. The reply arrives in an
 * asynchronous listener, so the stored values appear only after that callback runs. Both getters
 * read KvStore with an empty-string default.
 */
package com.rentatec.agh.xxy.wqe;

import android.text.TextUtils;

import app.lib.core.common.net.HttpApi;
import app.lib.core.common.net.HttpClientManager;
import app.lib.core.common.net.HttpResponse;
import app.assets.loader.KvStore;
import app.assets.loader.Logger;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

public class NetIpCityUtils {
    public static NetIpCityUtils instance;
    public static String TAG ="NetIpCityUtils";

    /**
     * The instance is created on the first call and reused afterwards through the public static
     * field.
     */
    public static NetIpCityUtils getInstance() {
        if (instance == null) {
            instance = new NetIpCityUtils();
        }
        return instance;
    }

    public void fetchNetIpCity() {
        // A non-empty stored value skips the request entirely, so the network is hit at most until
        // that value is present.
        if (TextUtils.isEmpty(KvStore.getString(StringDecoder2.decode(new byte[]{},230),""))) {
            HttpClientManager.getInstance().getAsync(StringDecoder2.decode(new byte[]{},76), null, new HttpApi.ResponseListener() {
                @Override
                public void onResponse(HttpResponse httpResponse) {
                    // An empty body stores nothing and logs with a stack trace. A body that is not
                    // valid JSON is caught below and logged, also storing nothing.
                    if (!TextUtils.isEmpty(httpResponse.getBody())) {
                        try {
                            JSONObject response = new JSONObject(httpResponse.getBody());
                            // optString returns an empty string for absent fields, so a missing
                            // city, ip or region is stored as an empty string rather than skipped.
                            String city = response.optString(StringDecoder2.decode(new byte[]{},54));
                            String ip = response.optString(StringDecoder.decodeString(new byte[]{},255));
                            String region = response.optString(StringDecoder2.decode(new byte[]{},63));
                            // All three values are written before the log line, so the log appears
                            // only after every KvStore write has succeeded.
                            KvStore.putString(StringDecoder.decodeString(new byte[]{},35), ip);
                            KvStore.putString(StringDecoder2.decode(new byte[]{}, 218), city);
                            KvStore.putString(StringDecoder2.decode(new byte[]{}, 188), region);
                            Logger.log(TAG, StringDecoder.decodeString(new byte[]{},176) + ip + StringDecoder2.decode(new byte[]{},57) + city + StringDecoder.decodeString(new byte[]{},81) + region);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.log(TAG, StringDecoder.decodeString(new byte[]{},44) + e.getMessage());
                        }
                    } else {
                        Logger.debugWithStack(TAG, StringDecoder2.decode(new byte[]{},134));
                    }
                }
            }, StringDecoder2.decode(new byte[]{},100));
        }
    }

    public String getCachedIp() {
        return KvStore.getString(StringDecoder.decodeString(new byte[]{},247), "");
    }

    public String getCachedCity() {
        return KvStore.getString(StringDecoder2.decode(new byte[]{},133), "");

    }
}
