/*
 * Maps integer error codes to message strings and rewrites error codes by putting a fixed prefix
 * in front of their digits. The message table is a static SparseArray that initMessages fills on
 * the first getMessage or getMessageOrDefault call that finds it empty. Codes missing from the
 * table fall back to a default. The five resolveCode methods follow one pattern, each with its own
 * prefix from StringDecoder, and convertCode and convertErrorCode hand off to the first two.
 */
package com.vivo.mobilead.unified.base.message;

import android.text.TextUtils;
import android.util.SparseArray;

import app.text.decode.StringDecoder;

/**
 * 错误码对应的字符串
 */
public class ErrorMessages {

    /**
     * Both lookup methods share this table, and a size of zero is the only sign that initMessages
     * has not run yet.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    /**
     * 在错误码前拼接前缀后重新解析为整数，解析失败时返回原错误码
     * @param orgCode 错误码
     * @return 修改后的
     */
    public static int resolveCode1(int orgCode) {
        try {
            // Joins the prefix and the code's decimal digits and parses the result; text that is
            // not a number, or one beyond int range, throws and is caught below.
            return Integer.parseInt(  StringDecoder.decode(new byte[0], 218) + orgCode);
        }catch (Exception ignored){

        }
        // Reached only when parsing failed, so the caller gets the code back unchanged.
        return orgCode;
    }

    public static int resolveCode2(int orgCode){
        try {
            return Integer.parseInt(  StringDecoder.decode(new byte[0], 13) + orgCode);
        }catch (Exception ignored){

        }
        return orgCode;
    }

    public static int resolveCode3(int orgCode){
        try {
            return Integer.parseInt(  StringDecoder.decode(new byte[0], 168) + orgCode);
        }catch (Exception ignored){

        }
        return orgCode;
    }

    public static int resolveCode4(int orgCode){
        try {
            return Integer.parseInt(  StringDecoder.decode(new byte[0], 156) + orgCode);
        }catch (Exception ignored){

        }
        return orgCode;
    }

    /**
     * 返回错误码对应的信息，没有时返回默认信息
     * @param orgCode 错误码
     * @return 错误信息
     */
    public static String getMessage(int orgCode) {
        if (messages.size() == 0) {
            initMessages();
        }
        // SparseArray.get gives null for an unknown code, and isEmpty treats that like an empty
        // message.
        String caseMsg =  messages.get(orgCode);
        if(TextUtils.isEmpty(caseMsg)){
            caseMsg = StringDecoder.decode(new byte[0], 133);
        }
        return caseMsg;
    }

    public static int resolveCode5(int orgCode){
        try {
            return Integer.parseInt(  StringDecoder.decode(new byte[0], 81) + orgCode);
        }catch (Exception ignored){

        }
        return orgCode;
    }

    public static String getMessageOrDefault(int code, String defaultMessage) {
        if (messages.size() == 0) {
            initMessages();
        }
        String message = messages.get(code);

        // Unlike getMessage, the fallback here is the caller's value, which may itself be null.
        return TextUtils.isEmpty(message) ? defaultMessage : message;
    }

    /**
     * Fills nine fixed codes; a second call only overwrites the same keys.
     */
    private static void initMessages() {
        messages.put(2, StringDecoder.decode(new byte[0], 208));
        messages.put(4, StringDecoder.decode(new byte[0], 123));
        messages.put(5, StringDecoder.decode(new byte[0], 177));
        messages.put(20001, StringDecoder.decode(new byte[0], 10));
        messages.put(20002, StringDecoder.decode(new byte[0], 244));
        messages.put(20003, StringDecoder.decode(new byte[0], 254));
        messages.put(20005, StringDecoder.decode(new byte[0], 137));
        messages.put(20006, StringDecoder.decode(new byte[0], 187));
        messages.put(20007, StringDecoder.decode(new byte[0], 110));
    }

    /** The SDK code for an error code of the GDT-style express ad source. */
    public static int convertCode(int orgCode) {
        return resolveCode1(orgCode);
    }

    /** The SDK code for an error code of the Pangle ad source. */
    public static int convertErrorCode(int orgCode) {
        return resolveCode2(orgCode);
    }
}
