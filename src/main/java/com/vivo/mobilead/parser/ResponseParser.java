/*
 * Base for the response parsers: parse rejects a null response with AdException 402123 and
 * otherwise delegates to the subclass's parseData, so subclasses called through parse never see
 * null.
 */
package com.vivo.mobilead.parser;

import app.text.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.mobilead.request.AdException;

/**
 * <pre>
 *     desc   : 请求解析器基类
 */
public abstract class ResponseParser extends BaseParser {

    public abstract Object parseData(JSONObject response) throws AdException, JSONException;

    public Object parse(JSONObject response) throws AdException, JSONException {
        if (response == null) {
            throw new AdException(402123, StringDecoder2.decode(new byte[]{}, 76));
        }
        return parseData(response);
    }
}
