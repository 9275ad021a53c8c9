/*
 * Turns a config response into a flat string map. It reads a string field from a nested object,
 * parses that string as JSON, and copies every top-level key with its string value into a HashMap,
 * which becomes the response's parsed data.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.text.decode.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigDataParser extends DataParser {

    public ConfigDataParser(Context applicationContext) {
    }

    @Override
    public DataResponse parseData(JSONObject json) throws JSONException {
        // A missing object or field throws JSONException, which propagates to the caller.
        String strBody = json.getJSONObject(StringDecoder.decodeString(new byte[]{}, 171))
                .getString(StringDecoder.decodeString(new byte[]{}, 133));
        JSONObject jsonObject = new JSONObject(strBody);

        Map<String, String> params = new HashMap<>();
        Iterator<String> stringIterator = jsonObject.keys();
        while (stringIterator.hasNext()) {
            String key = stringIterator.next();
            String value = jsonObject.getString(key);
            params.put(key, value);
        }

        DataResponse response = new DataResponse();
        response.setParsedData(params);
        return response;
    }
}
