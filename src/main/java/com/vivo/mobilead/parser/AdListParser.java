/*
 * Parses an ad-list response into a list of AdItem2. A code of 1 with an array yields one AdItem2
 * per element, in array order. A code of 1 with no array falls through to the same 402121
 * exception used for a null response, and any other code throws a mapped AdException. The major
 * and minor codes given at construction are used only to recognise one error case.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdItem2;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.request.AdException;
import com.vivo.mobilead.unified.base.message.ErrorMessages;
import com.vivo.mobilead.unified.exitFloat.ExitFloatController;
import app.assets.loader.Logger;

import java.util.ArrayList;
import java.util.List;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 请求到广告列表接口后，用于获取广告数据的解析类
 */
public class AdListParser extends ResponseParser {

    /**
     * Identify the request this parser serves; they are set once in the constructor.
     */
    private int majorCode;
    private int minorCode;

    public AdListParser(int majorCode, int minorCode) {
        this.majorCode = majorCode;
        this.minorCode = minorCode;
    }

    @Override
    public Object parseData(JSONObject response) throws AdException, JSONException {
        if (response == null) {
            // Reachable only through a direct parseData call, because parse already throws 402123
            // for null.
            throw new AdException(402121, StringDecoder.decodeString(new byte[]{}, 102));
        } else {
            int code = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 168), response);
            String message = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 176), response);
            Logger.info(StringDecoder.decodeString(new byte[]{}, 130), StringDecoder.decodeString(new byte[]{}, 29) + code + StringDecoder.decodeString(new byte[]{}, 204) + message);
            if (code == 1) {
                JSONArray array = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 62), response);
                List<AdItem2> list = new ArrayList<AdItem2>();
                // An empty array returns an empty list rather than an exception.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        AdItem2 adItem2 = new AdItem2(array.getJSONObject(i));
                        list.add(adItem2);
                    }
                    return list;
                }
            } else {
                // The controller is disabled before the exception is thrown, so the flag is set
                // even though the caller only sees the error; other combinations of code and
                // request only throw.
                if (code == 20240401 && majorCode == 5
                        && minorCode == 43) {
                    //退出悬浮按钮拉取错误后，不再拉取
                    ExitFloatController.getInstance().setEnabled(false);
                }
                throw new AdException(ErrorMessages.resolveCode4(code), ErrorMessages.getMessageOrDefault(code, message));
            }
        }
        throw new AdException(402121, StringDecoder.decodeString(new byte[]{}, 102));
    }

}
