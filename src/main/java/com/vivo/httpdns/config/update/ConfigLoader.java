/*
 * Fetches remote configuration over HTTP as one interceptor step and applies the JSON reply to the
 * Config carried in the chain's parameters. intercept runs the request; on a transport error, an
 * error result or a non-success status, it logs when self-logging is on and returns the Config
 * untouched. A parsed body is handed to ConfigApplier, which validates the reply code, reads the
 * first entry of a JSON array, writes domain lists, timing values, switches and server addresses
 * into the Config, and decrypts credentials. The same Config instance is mutated in place and
 * returned.
 */
package com.vivo.httpdns.config.update;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.AsyncTask;
import com.vivo.httpdns.http.DnsQueryResult;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.info.AesCrypto;
import com.vivo.httpdns.info.DnsUtils;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;

import app.text.decode.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader extends Interceptor<Config> {

    /**
     * The superclass receives a decoded name; no other state is set up here.
     */
    public ConfigLoader() {
        super(StringDecoder.decode(new byte[]{}, 217));
    }

    @Override
    public Config intercept(Interceptor.Chain<Config> chain) throws IOException {
        // The Config taken from the chain is the object updated below and the one every return
        // path hands back.
        Config config = chain.params().config();

        //开启httpdnsc请求
        HttpClient httpClient = new HttpClient(chain.params().request(), config, chain.params().sslSocketFactory(),
                chain.params().hostnameVerifier());
        DnsQueryResult dnsQueryResult;
        // A thrown HttpException and an error recorded inside the result are handled separately,
        // but both leave the Config as it was.
        try {
            dnsQueryResult = httpClient.execute();
        } catch (HttpException e) {
            if (HttpDnsLogger.selfLogEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 104) + e;
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 90), msg);
            }
            return config;
        }
        if (dnsQueryResult.hasError()) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpException e = dnsQueryResult.exception;
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 146),
                        StringDecoder.decode(new byte[]{}, 183), e);
            }
            return config;
        } else if (!dnsQueryResult.isSuccessful()) {
            if (HttpDnsLogger.selfLogEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 222) + dnsQueryResult.statusCode;
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 207), msg);
            }
            return config;
        }
        if (HttpDnsLogger.selfLogEnabled) {
            String msg = StringDecoder.decode(new byte[]{}, 198) + dnsQueryResult.body;
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 167), msg);
        }
        JSONObject jsonObject = null;
        // An empty body or a JSON parse failure leaves jsonObject null, so the Config is returned
        // without change.
        if (dnsQueryResult.isSuccessful() && !TextUtils.isEmpty(dnsQueryResult.body)) {
            try {
                jsonObject = new JSONObject(dnsQueryResult.body);
            } catch (JSONException e) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 183),
                            StringDecoder.decode(new byte[]{}, 229), e);
                }
            }
        }
        if (jsonObject != null) {
            // The applier is given the same Config object this method returns, so its changes show
            // up in the returned value.
            new ConfigApplier(jsonObject, config).run();
        }
        return config;
    }

    /**
     * Copies fields from a configuration reply into a Config; all work happens in execute.
     */
    public static class ConfigApplier extends AsyncTask {

        /**
         * Parsed reply; may be null or empty, and execute checks for both.
         */
        public final JSONObject json;
        /**
         * Target that execute mutates through chained setters, each of which returns the Config.
         */
        public final Config config;

        public ConfigApplier(JSONObject json, Config config) {
            super(StringDecoder.decode(new byte[]{}, 7), new Object[0]);
            this.json = json;
            this.config = config;
        }

        @Override
        public void execute() {
            if (json == null || json.length() <= 0) {
                return;
            }
            int code = json.optInt(StringDecoder.decode(new byte[]{}, 128));
            // Only reply codes 0 and 30000 go on; any other code logs and returns without calling
            // config.success().
            if (code != 0 && code != 30000) {
                if (HttpDnsLogger.selfLogEnabled) {
                    String msg = StringDecoder.decode(new byte[]{}, 60) + code;
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 3), msg);
                }
                return;
            }
            // optString yields an empty string when the key is absent, and that value is still
            // passed to setDataVersion below.
            String dataVersion = json.optString(StringDecoder.decode(new byte[]{}, 89));
            JSONArray array = json.optJSONArray(StringDecoder.decode(new byte[]{}, 215));
            // A missing or empty array counts as a successful load that changes no fields:
            // success() is called and nothing else is set.
            if (array == null || array.length() == 0) {
                if (HttpDnsLogger.selfLogEnabled) {
                    String msg = StringDecoder.decode(new byte[]{}, 150) + code;
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 202), msg);
                }
                config.success();
                return;
            }
            // Only the first array element is read; any further elements are ignored.
            JSONObject domain = array.optJSONObject(0);
            if (domain == null) {
                if (HttpDnsLogger.selfLogEnabled) {
                    String msg = StringDecoder.decode(new byte[]{}, 104) + code;
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 198), msg);
                }
                config.success();
                return;
            }
            // Array-valued settings are stored as their JSON text and set only when present, so an
            // absent array keeps the Config's previous value.
            JSONArray backupDomainList = domain.optJSONArray(StringDecoder.decode(new byte[]{}, 42));
            if (backupDomainList != null) {
                config.setBackDomains(backupDomainList.toString());
            }
            JSONArray whiteListDomainList = domain.optJSONArray(StringDecoder.decode(new byte[]{}, 173));
            if (whiteListDomainList != null) {
                config.setWhiteList(whiteListDomainList.toString());
            }
            JSONArray mTempDomainList = domain.optJSONArray(StringDecoder.decode(new byte[]{}, 127));
            if (mTempDomainList != null) {
                config.setPreParseDomains(mTempDomainList.toString());
            }
            JSONArray mGuaranteedDomainIpList = domain.optJSONArray(StringDecoder.decode(new byte[]{}, 132));
            if (mGuaranteedDomainIpList != null) {
                config.setGuaranteedDomainIps(mGuaranteedDomainIpList.toString());
            }
            int randomTime = domain.optInt(StringDecoder.decode(new byte[]{}, 213));
            // The log switch is read once here, so the later messages in this method follow this
            // snapshot.
            boolean logEnabled = HttpDnsLogger.selfLogEnabled;
            if (logEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 104) + randomTime;
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 81), msg);
            }
            int ttl = domain.optInt(StringDecoder.decode(new byte[]{}, 238));
            // random offset in [-randomTime, randomTime]
            int ret = (int) (Math.random() * (randomTime + randomTime + 1) - randomTime);
            // The delay is the offset's magnitude, so -1 becomes a 1 second delay (unit as used by
            // setDelayTime).
            int dispatchDelay = Math.abs(ret);
            if (logEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 118) + dispatchDelay;
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 33), msg);
            }
            // The offset is applied to ttl only when ttl exceeds randomTime; e.g. ttl 600 and
            // offset -1 give 599, while ttl 3 with randomTime 5 stays 3.
            if (ttl > randomTime) {
                ttl += ret;
            }
            // optInt returns 0 for absent keys, so these scalars, unlike the arrays above, reset
            // to 0 or "" when the reply omits them.
            int provider = domain.optInt(StringDecoder.decode(new byte[]{}, 160));
            int strategy = domain.optInt(StringDecoder.decode(new byte[]{}, 134));
            int cacheTime = domain.optInt(StringDecoder.decode(new byte[]{}, 157));
            int dataEndodeType = domain.optInt(StringDecoder.decode(new byte[]{}, 205));
            int isForeBidCache = domain.optInt(StringDecoder.decode(new byte[]{}, 41));
            // Switches are on only when the value is exactly 1; any other number, or a missing
            // key, means off.
            boolean enableInterfaceUserMonitor = domain.optInt(StringDecoder.decode(new byte[]{}, 41)) == 1;
            boolean enablePreResolveUserMonitor = domain.optInt(StringDecoder.decode(new byte[]{}, 176)) == 1;
            boolean enableIpGuaranteed = domain.optInt(StringDecoder.decode(new byte[]{}, 254)) == 1;
            boolean enableHttpOnly = domain.optInt(StringDecoder.decode(new byte[]{}, 206)) == 1;
            String mRatio = domain.optString(StringDecoder.decode(new byte[]{}, 204));
            String errorIpsStr = domain.optString(StringDecoder.decode(new byte[]{}, 190));

            config.setDataVersion(dataVersion).setDelayTime(dispatchDelay).setExpireTime(ttl)
                    .setProvider(provider).setStrategy(strategy).setCacheTime(cacheTime)
                    .setScheme(dataEndodeType).setForbiden(isForeBidCache)
                    .setErrorIpsStr(errorIpsStr).setMonitorSwitch(enableInterfaceUserMonitor)
                    .setPreParseSwitch(enablePreResolveUserMonitor).setIpGuaranteedEnable(enableIpGuaranteed)
                    .setAllowHttpOnly(enableHttpOnly).setSampleRatio(mRatio);

            // Server addresses and credentials are updated only when this nested object exists;
            // otherwise they keep their values.
            JSONObject networkInfo = domain.optJSONObject(StringDecoder.decode(new byte[]{}, 43));
            if (networkInfo != null) {
                String mEncryptAccountId = networkInfo.optString(StringDecoder.decode(new byte[]{}, 213));
                String mEncryptSecret = networkInfo.optString(StringDecoder.decode(new byte[]{}, 122));
                String mEncryptToken = networkInfo.optString(StringDecoder.decode(new byte[]{}, 205));

                if (logEnabled) {
                    String msg = StringDecoder.decode(new byte[]{}, 90) + mEncryptAccountId
                            + StringDecoder.decode(new byte[]{}, 144) + mEncryptSecret
                            + StringDecoder.decode(new byte[]{}, 37) + mEncryptToken;
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 29), msg);
                }

                String httpIps = networkInfo.optString(StringDecoder.decode(new byte[]{}, 48));
                String httpsIps = networkInfo.optString(StringDecoder.decode(new byte[]{}, 45));
                // Addresses are set before decryption, so they stay applied even if a decrypt call
                // fails.
                config.setHttpServerIps(DnsUtils.trimOrEmpty(httpIps)).setHttpsServerIps(DnsUtils.trimOrEmpty(httpsIps));

                // Java evaluates the chain left to right, so if the secret's decrypt throws, the
                // account id has already been set while the secret and token keep their old
                // values.
                try {
                    config.setAccountId(AesCrypto.decrypt(mEncryptAccountId,
                                    StringDecoder.decode(new byte[]{}, 4),
                                    StringDecoder.decode(new byte[]{}, 137)))
                            .setSecret(AesCrypto.decrypt(mEncryptSecret,
                                    StringDecoder.decode(new byte[]{}, 128),
                                    StringDecoder.decode(new byte[]{}, 131)))
                            .setToken(AesCrypto.decrypt(mEncryptToken,
                                    StringDecoder.decode(new byte[]{}, 11),
                                    StringDecoder.decode(new byte[]{}, 76)));
                } catch (Exception e) {
                    // A decryption failure is printed and swallowed; update time and success()
                    // below still run.
                    e.printStackTrace();
                }
            }
            // Recorded only on the full path; the early exits above never touch the update time.
            config.setUpdateTime(System.currentTimeMillis());
            config.success();
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 247),
                        StringDecoder.decode(new byte[]{}, 92));
            }
        }
    }
}
