/*
 * Builds a ResponseData from a server JSON reply. It first selects a nested object, then copies
 * the code, message, type, url, title, state and version values from it through JsonParser.
 */
package com.vivo.sdkplugin.parsers;

import com.vivo.sdkplugin.response.ResponseData;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

public class ResponseParser
  extends DataParser
{
  @Override
  public DataResponse parseData(JSONObject json)
  {
    ResponseData responseData = new ResponseData();
    // The parameter is replaced by the nested object. When that object is absent the result is
    // null, and every setter is skipped.
    json = JsonParser.getJSONObject(json, StringDecoder.decodeString(new byte[] {}, 111));
    if (json != null)
    {
      responseData.setCode(JsonParser.getInt(json, StringDecoder.decodeString(new byte[] {}, 103)));
      responseData.setMessage(JsonParser.getString(json, StringDecoder2.decode(new byte[] {}, 142)));
      responseData.setType(JsonParser.getInt(json, StringDecoder2.decode(new byte[] {}, 222)));
      responseData.setUrl(JsonParser.getString(json, StringDecoder.decodeString(new byte[] {}, 226)));
      responseData.setTitle(JsonParser.getString(json, StringDecoder2.decode(new byte[] {}, 143)));
      responseData.setState(JsonParser.getInt(json, StringDecoder2.decode(new byte[] {}, 142)));
      responseData.setVersion(JsonParser.getInt(json, StringDecoder.decodeString(new byte[] {}, 241)));
    }
    // The result is never null. When the nested object is missing, it holds only the values a new
    // ResponseData starts with.
    return responseData;
  }
}
