/*
 * Builds an ad HTTP request whose URL or parameters are encrypted through SecurityHelper, and
 * turns the JSON reply into a result through a ResponseParser. The constructor prepares the
 * parameter map. getName computes the request URL once, caches it, and chooses between an
 * encrypted path and a plain fallback. parseResponse reads the body, decodes it with the charset
 * taken from the headers, parses it as JSON and hands it to the parser.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdTaskManager;
import com.vivo.mobilead.parser.ResponseParser;
import app.assets.loader.Logger;
import com.vivo.mobilead.util.SecurityHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends BaseRequest {
    private String cachedUrl;
    public HashMap<String, String> params;
    private ResponseParser parser;

    /**
     * A null params map is replaced with an empty one, so the device info step and getName can
     * write into it.
     */
    public EncryptedRequest(int httpMode, String baseUrl, HashMap<String, String> params, RequestCallback callback, ResponseParser parser) {
        super(httpMode, baseUrl, callback);
        this.params = params;
        this.parser = parser;
        // This flag gates encryption in getName: only while isCanceled() is true is SecurityHelper
        // used; otherwise both branches take the plain path.
        setCanceled(true);
        if (this.params == null) {
            this.params = new HashMap<>();
        }


        // Device info is added here, before getName runs, so it is filled into URL placeholders or
        // included in the encrypted parameters.
        ParamBuilder.addDeviceInfo(this.params);
    }

    @Override
    public Object parseResponse(NetResponse netResponse) throws AdException {
        try {
            // If reading fails, the IOException is only printed and parsing continues on an empty
            // body instead of aborting.
            byte[] respBytes = new byte[0];
            try {
                respBytes = HttpUtils.readAllBytes(netResponse.inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String charsetName = HttpUtils.getCharset(netResponse.headers, StringDecoder.decodeString(new byte[]{}, 83));
            String respStr = new String(respBytes, charsetName);
            JSONObject jsonObject;
            // A JSONException from this block becomes AdException 402120, and any other exception
            // becomes 402121.
            try {
                String content = HttpUtils.passThrough(respStr);
                jsonObject = new JSONObject(content);

                Logger.d(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decodeString(new byte[]{}, 241) + content);
            } catch (JSONException e) {
                Logger.e(StringDecoder.decodeString(new byte[]{}, 57), StringDecoder.decodeString(new byte[]{}, 48), e);
                throw new AdException(402120, StringDecoder2.decode(new byte[]{}, 158));
            } catch (Exception e) {
                Logger.e(StringDecoder.decodeString(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 110), e);
                throw new AdException(402121, StringDecoder2.decode(new byte[]{}, 245));
            }

            // A null parser yields null. A JSONException thrown by parse is caught by the outer
            // handler below.
            return parser != null ? parser.parse(jsonObject) : null;
        } catch (UnsupportedEncodingException e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 111), StringDecoder.decodeString(new byte[]{}, 254), e);
        } catch (JSONException e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 75), StringDecoder.decodeString(new byte[]{}, 127), e);
        }
        // Reached only after one of the two outer catches has logged its error.
        throw new AdException(402121, StringDecoder2.decode(new byte[]{}, 98));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getName() {
        // The URL is built once and reused, so later changes to params do not alter it. An empty
        // result is rebuilt on every call.
        if (TextUtils.isEmpty(cachedUrl)) {
            SecurityHelper secretHelper = SecurityHelper.getInstance();

            String base = super.getName();
            String highUrl = "";
            boolean encryptSuccess = true;
            if (getType() == 1) {
                // Placeholders are filled before encryption so that the encrypted URL covers the
                // substituted values.
                base = ParamBuilder.fillPlaceholders(base, params);
                // 只有请求允许的时候才获取安全参数
                if (isCanceled()) {
                    try {
                        highUrl = secretHelper.encryptUrl(base, secretHelper.getKey());


                    } catch (Throwable t) {
                        String errMsg = StringDecoder2.decode(new byte[]{}, 24) + t.getMessage();
                        Logger.w(StringDecoder.decodeString(new byte[]{}, 183), errMsg);
                        encryptSuccess = false;
                    }
                }

                // 只有安全参数获取成功的时候为走安全链路
                if (!isCanceled() || !encryptSuccess) {
                    String query = HttpUtils.buildQueryUrl(base, true, "", false);
                    base = HttpUtils.appendQueryParam(base, StringDecoder2.decode(new byte[]{}, 156), query);
                } else {
                    String query = HttpUtils.buildQueryUrl(base, false, highUrl, false);
                    base = HttpUtils.appendQueryParam(highUrl, StringDecoder.decodeString(new byte[]{}, 127), query);
                }

                String content = StringDecoder2.decode(new byte[]{}, 82) + base;
                Logger.d(StringDecoder2.decode(new byte[]{}, 85), content);
                cachedUrl = base;
            } else {
                // In this branch the URL stays unchanged and the data travels in params.
                cachedUrl = base;
                // 只有请求允许的时候才获取安全参数
                if (isCanceled()) {
                    try {
                        byte[] key = secretHelper.getKey();
                        // Only the entries named by getKeys are encrypted. The encrypted pairs are
                        // merged back into params.
                        Map<String, String> encPairs = secretHelper.encryptParams(ParamBuilder.filterParams(params, ParamBuilder.getKeys()), key);
                        if (encPairs != null && encPairs.size() > 0) {
                            params.putAll(encPairs);
                        }

                    } catch (Throwable e) {
                        String reqId = "";
                        String slotId = "";
                        String adId = "";
                        if (params != null) {
                            reqId = params.get(StringDecoder.decodeString(new byte[]{}, 70));
                            slotId = params.get(StringDecoder.decodeString(new byte[]{}, 142));
                            adId = params.get(StringDecoder.decodeString(new byte[]{}, 230));
                        }
                        // The error report carries the request, slot and ad ids read from params.
                        AdTaskManager.getInstance().reportError(e, true, reqId, slotId, adId);
                        String errMsg = StringDecoder.decodeString(new byte[]{}, 141) + e.getMessage();
                        Logger.w(StringDecoder.decodeString(new byte[]{}, 28), errMsg);
                        encryptSuccess = false;
                    }
                }
                HttpUtils.fetchIntoMap(cachedUrl, params);

                // 只有安全参数获取成功的时候为走安全链路
                if (isCanceled() && encryptSuccess) {
                    for (String key : ParamBuilder.getKeys()) {
                        params.remove(key);
                    }
                }
            }

            // This records whether encryption succeeded. It stays true when encryption was never
            // attempted.
            setFinished(encryptSuccess);
        }

        return cachedUrl;
    }
}
