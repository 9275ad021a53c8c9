/*
 * Fetches one ad's details for a material id as a task for an executor. The constructor builds an
 * encrypted request carrying the id and the app version, with a detail parser. call() sends that
 * request once through HttpRequest, then reports the parsed result both to the optional listener
 * and as its return value.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.parser.AdDetailParser;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.util.DeviceUtil2;
import com.vivo.mobilead.util.DeviceUtil3;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class AdFetchTask implements Callable<AdModel> {

    private FetchListener listener;
    private EncryptedRequest request;

    public AdFetchTask(String materialId, FetchListener listener) {
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 178), materialId);
        String appVersion = String.valueOf(DeviceUtil2.getAppVersion());
        params.put(StringDecoder.decodeString(new byte[]{}, 152), appVersion);
        // The request is built once here and holds the parameter map, so call() only adds device
        // info and sends it.
        request = new EncryptedRequest(2, AdConstants.AD_DETAIL_URL, params, null, new AdDetailParser());
    }

    @Override
    public AdModel call() throws Exception {
        HttpRequest requestClient = new HttpRequest(request, true, "", DeviceUtil3.getDeviceInfo(), "", "");
        try {
            // Only AdException is caught: on that path the listener gets the code and message and
            // null is returned, while any other exception leaves call() with no listener callback.
            AdModel adModel = (AdModel) requestClient.execute();
            if(listener != null) {
                listener.onSuccess(adModel);
            }
            return adModel;
        } catch (AdException e) {
            if(listener != null) {
                listener.onFailed(e.getCode(), e.getMsg());
            }
        }
        return null;
    }
}
