/*
 * Mutable holder of the raw data string, the result code and any object parsed from it. Until they
 * are set, the fields are null and 0.
 */
package com.vivo.unionsdk.net;

/** A parsed server answer. */
public class DataResponse {
    private Object parsedData;
    private String data;
    private int code;

    public Object getParsedData() { return parsedData; }
    public void setParsedData(Object parsedData) { this.parsedData = parsedData; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
}
