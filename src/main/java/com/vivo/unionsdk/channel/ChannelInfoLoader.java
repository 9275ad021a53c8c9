/*
 * Sends the app's package name and channel to a server endpoint through DataLoader and turns the
 * outcome into an integer code for a ChannelInfoListener. The parser builds a ChannelInfoResponse
 * from three JSON fields, and the load listener maps it: 1 or 0 for a successful response,
 * depending on isAvailable, and -2 for an unsuccessful response or a failure with a nonzero error
 * code. Any other failure, meaning a null error or error code 0, gives -1.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

public class ChannelInfoLoader {
    public static void loadChannelInfo(String packageName, String channel
            , ChannelInfoManager.ChannelInfoListener listener){
        HashMap<String, String> params = new HashMap<>();
        // Both request parameters are keyed by StringDecoder results, and the channel is not
        // checked here; ChannelInfoManager calls this only with a non-empty channel.
        params.put(StringDecoder2.decodeString(new byte[]{}, 172), channel);
        params.put(StringDecoder.decodeString(new byte[]{}, 119), packageName);
        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(DataLoadError error) {
                // A nonzero error code gives -2, the same code as a server-side rejection, while a
                // null error or code 0 gives -1.
                if(error != null && error.getCode() != 0){
                    listener.onResult(-2, null);
                }else{
                    listener.onResult(-1, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast relies on the parser below, which always returns a ChannelInfoResponse.
                ChannelInfoResponse r = (ChannelInfoResponse)response;
                if(r.isSuccess()){
                    // Success and available gives 1, and success but not available gives 0;
                    // ChannelInfoManager turns these into readState 1 and 2.
                    int code = r.isAvailable() ? 1 : 0;
                    listener.onResult(code, r.getMessage());
                }else{
                    listener.onResult(-2, r.getMessage());
                }
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject json) {
                ChannelInfoResponse response = new ChannelInfoResponse();
                response.setCode(JsonParser.getInt(json, StringDecoder2.decodeString(new byte[]{}, 147)));
                response.setMessage(JsonParser.getString(json, StringDecoder.decodeString(new byte[]{}, 114)));
                // The boolean field is unboxed with booleanValue, so the success flag comes
                // straight from this JSON value.
                response.setSuccess(JsonParser.getBoolean(json, StringDecoder.decodeString(new byte[]{}, 158)).booleanValue());
                return response;
            }
        };
        // The endpoint name also comes from StringDecoder; the results come back only through the
        // two anonymous objects above.
        DataLoader.load(StringDecoder.decodeString(new byte[]{}, 131), params, dataLoadListener, parser);
    }
}
