/*
 * Turns an ad-material response into an AdModel. The response's integer code decides the path: a
 * code of 1 hands the nested ad object to ModelFactory. Any other code becomes an AdException
 * whose code and text come from ErrorMessages, with the server message offered as the fallback.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.ModelFactory;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.request.AdException;
import com.vivo.mobilead.unified.base.message.ErrorMessages;
import app.assets.loader.Logger;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 广告素材拉取的解析类
 */
public class AdDetailParser extends ResponseParser {

    @Override
    public Object parseData(JSONObject response) throws AdException, JSONException {
        // A null response reaches this method only when parseData is called directly, because
        // ResponseParser.parse rejects null first; in that case null is returned.
        if (response != null) {
            String json = StringDecoder2.decode(new byte[]{}, 20) + response;
            Logger.info(StringDecoder.decodeString(new byte[]{}, 124), json);
            int code = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 149), response);
            String message = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 39), response);
            Logger.info(StringDecoder.decodeString(new byte[]{}, 82), StringDecoder.decodeString(new byte[]{}, 148) + code + StringDecoder.decodeString(new byte[]{}, 34) + message);
            if (code == 1) {
                JSONObject adJson = JsonParserUtil.getObject(StringDecoder.decodeString(new byte[]{}, 183), response);
                // Only the log line differs between the branches; createModel receives adJson even
                // when it is null.
                if (adJson == null) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 25));
                } else {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 147), StringDecoder.decodeString(new byte[]{}, 4));
                }
                AdModel adModel = ModelFactory.getInstance().createModel(adJson);
                return adModel;
            } else {
                // Both the exception code and its text are derived from the server code; the
                // server message is passed only as a candidate text.
                throw new AdException(ErrorMessages.resolveCode4(code), ErrorMessages.getMessageOrDefault(code, message));
            }

        }
        return null;
    }
}
