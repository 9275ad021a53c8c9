/*
 * Builds the parameters of an ad list request once, in the constructor, and sends them each time
 * call() runs. The constructor gathers caller values, device data, screen size and config data
 * into one HashMap under decoded keys. It adds fields that depend on splashFetchType, then wraps
 * the map in an EncryptedRequest that carries an AdListParser. call() passes that request to a new
 * HttpRequest, returns the parsed AdItem list and reports the outcome to the optional
 * AdListListener. After an AdException it returns null.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.config.ConfigHelper;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdSize;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdSizeManager;
import com.vivo.mobilead.manager.AgentManager;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.DeviceUtil2;
import com.vivo.mobilead.util.DeviceUtil3;
import com.vivo.mobilead.util.SdkConfig;
import com.vivo.mobilead.util.SystemInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 广告请求任务
 */
public class AdListTask implements Callable<List<AdItem>> {


    /**
     * May be null; call() checks it before each notification, so a task without a listener still
     * returns its result.
     */
    private AdListListener listener;
    private EncryptedRequest request;
    /**
     * Derived from splashFetchType through DeviceUtil2 and passed to HttpRequest in call().
     */
    private String adType;
    private String appId;
    /**
     * Holds the traceId given to the constructor, despite the field name; it is forwarded
     * unchanged to HttpRequest.
     */
    private String reportUrl;

    /**
     * Puts run in order into one HashMap, so a later put replaces an earlier one with the same
     * decoded key. extParams goes in after the app id and gaid, so it can override them, and every
     * put after it can override extParams.
     */
    public AdListTask(String appId, String positionId, int splashFetchType, int nfContainerAdType, int whichAppTag, int recomNumber, int extraParam, String traceId, Map<String, String> extParams, HashMap<String, String> map, AdListListener listener, int supportLayout, int videoPlayPolicy, String gaid, String showId, int showPriority, int supportZoomOut) {
        this.listener = listener;
        this.reportUrl = traceId;
        this.appId = appId;
        this.adType = DeviceUtil2.getAdType(splashFetchType);
        HashMap<String, String> hashMap = new HashMap<>();
        String keyAppId = StringDecoder2.decode(new byte[]{}, 185);
        hashMap.put(keyAppId, appId);

        String keyGaid = StringDecoder2.decode(new byte[]{}, 133);
        hashMap.put(keyGaid, gaid);

        if (extParams != null) {
            hashMap.putAll(extParams);
        }
        // -1 means no policy and omits the entry; any other value, including 0, is sent as its
        // decimal string.
        if (videoPlayPolicy != -1) {
            String value = String.valueOf(videoPlayPolicy);
            String label = StringDecoder.decode(new byte[]{}, 92);
            hashMap.put(label, value);
        }
        // A null or empty showId leaves the key out entirely.
        if (!TextUtils.isEmpty(showId)) {
            String key = StringDecoder2.decode(new byte[]{}, 119);
            hashMap.put(key, showId);
        }
        // 0 omits the entry; any non-zero value, negative ones included, is sent.
        if (showPriority != 0) {
            String value = String.valueOf(showPriority);
            String label = StringDecoder2.decode(new byte[]{}, 172);
            hashMap.put(label, value);
        }
        // Unlike the optional fields above, supportZoomOut is always sent, even when 0.
        String zoomOutValue = String.valueOf(supportZoomOut);
        String keyZoomOut = StringDecoder2.decode(new byte[]{}, 54);
        hashMap.put(keyZoomOut, zoomOutValue);
        // A null or empty positionId becomes "", so the position key put later always gets a
        // non-null value.
        String posId = TextUtils.isEmpty(positionId) ? "" : positionId;
        int type = splashFetchType;
        // Exactly one branch adds type-specific data. Type 2 sends the agent value, defaulting to
        // 1 when AgentManager has none, plus a fixed pair. Type 4 sends nfContainerAdType, type 5
        // sends supportLayout, and every other type sends the device param.
        if (type == 2) {
            String agentValue = String.valueOf(AgentManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 112), 1));
            String agentKey = StringDecoder2.decode(new byte[]{}, 116);
            hashMap.put(agentKey, agentValue);
            String fixedKey = StringDecoder2.decode(new byte[]{}, 122);
            String fixedValue = StringDecoder.decode(new byte[]{}, 10);
            hashMap.put(fixedKey, fixedValue);
        } else if (type == 4) {
            String containerType = String.valueOf(nfContainerAdType);
            String key = StringDecoder2.decode(new byte[]{}, 202);
            hashMap.put(key, containerType);
        } else if (type == 5) {
            String layout = String.valueOf(supportLayout);
            String key = StringDecoder2.decode(new byte[]{}, 132);
            hashMap.put(key, layout);
        } else {
            String deviceParam = String.valueOf(DeviceUtil2.getDeviceParam());
            String label = StringDecoder2.decode(new byte[]{}, 48);
            hashMap.put(label, deviceParam);
        }

        String value = String.valueOf(whichAppTag);
        String label = StringDecoder2.decode(new byte[]{}, 135);
        hashMap.put(label, value);

        String key = StringDecoder2.decode(new byte[]{}, 227);
        hashMap.put(key, posId);
        // The extra map is sent as JSON encoded in Base64, and only when the JSON text is
        // non-empty.
        String mapJson = HttpUtils.mapToJson(map);
        if (!TextUtils.isEmpty(mapJson)) {
            mapJson = HttpUtils.encodeBase64(mapJson);
            String label1 = StringDecoder2.decode(new byte[]{}, 252);
            hashMap.put(label1, mapJson);
        }
        String key4 = StringDecoder.decode(new byte[]{}, 53);
        String value4 = SdkConfig.getInstance().getUserAgent();
        hashMap.put(key4, value4);
        // System info is added only on a vivo phone with the SDK flag enabled; both checks must
        // pass.
        if (com.vivo.ic.SystemUtils.isVivoPhone()) {
            if (SdkConfig.getInstance().isSystemInfoEnabled()) {
                String systemInfo = SystemInfoUtil.getInstance().getSystemInfo(splashFetchType);
                String key5 = StringDecoder2.decode(new byte[]{}, 142);
                hashMap.put(key5, systemInfo);
            }
        }

        // With no context, width, height and the config value are skipped, but the request is
        // still built.
        Context context = AdManager2.getInstance().getContext();
        if (context != null) {
            AdSize adSize = AdSizeManager.getInstance().getAdSize(context);
            if (adSize != null) {
                int width = adSize.getWidth();
                int height = adSize.getHeight();
                String ke = StringDecoder.decode(new byte[]{}, 116);
                hashMap.put(ke, String.valueOf(width));
                String key3 = StringDecoder.decode(new byte[]{}, 66);
                hashMap.put(key3, String.valueOf(height));
            }
            if (com.vivo.ic.SystemUtils.isVivoPhone()) {
                String configValue = ConfigHelper.getParamValue(context);
                String key3 = StringDecoder2.decode(new byte[]{}, 62);
                hashMap.put(key3, configValue);
            }
        }

        // recomNumber is sent only for whichAppTag 2 together with splashFetchType 5; for example,
        // whichAppTag 1 with type 5 omits it.
        if (2 == whichAppTag && 5 == splashFetchType) {
            String value2 = String.valueOf(recomNumber);
            String label2 = StringDecoder.decode(new byte[]{}, 189);
            hashMap.put(label2, value2);
        }
        String label3 = StringDecoder2.decode(new byte[]{}, 10);
        String value5 = String.valueOf(extraParam);
        hashMap.put(label3, value5);
        // The parser gets the same splashFetchType and supportLayout that chose the fields above.
        // The request object is built once and reused by every call().
        this.request = new EncryptedRequest(2, AdConstants.AD_REQUEST_URL, hashMap, null, new AdListParser(splashFetchType, supportLayout));
    }

    @Override
    public List<AdItem> call() throws Exception {
        // Each call() makes a new HttpRequest around the shared request, passing adType, fresh
        // device info, the trace id and the app id.
        HttpRequest httpRequest = new HttpRequest(request, true, adType, DeviceUtil3.getDeviceInfo(), reportUrl, appId);
        try {
            // The cast is unchecked; the list element type is trusted to come from AdListParser.
            List<AdItem> adItems = (List<AdItem>) httpRequest.execute();
            if (listener != null) {
                listener.onSuccess(adItems);
            }
            return adItems;
        } catch (AdException e) {
            if (listener != null) {
                listener.onFail(e.getCode(), e.getMsg());
            }
        }
        // Reached only after an AdException, so callers of call() must handle null.
        return null;
    }
}
