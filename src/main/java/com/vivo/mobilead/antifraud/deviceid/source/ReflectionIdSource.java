/*
 * Loads a class by a decoded name through reflection, builds it with its no-argument constructor,
 * and calls a decoded method taking a Context, returning the result as the id. A missing class or
 * method, a failed call or a non-String result all yield "".
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.Context;

import java.lang.reflect.Method;

import app.text.decode.StringDecoder;

public final class ReflectionIdSource extends IdReader {

    private Context context;

    public ReflectionIdSource(Context context) {
        this.context = context;
    }

    @Override
    public final String getId() {
        String id = "";
        try {
            Class<?> type = Class.forName(StringDecoder.decodeString(new byte[]{}, 176));
            Object obj = type.newInstance();
            Method method = type.getMethod(StringDecoder.decodeString(new byte[]{}, 9), Context.class);
            id = (String) method.invoke(obj, context);
        } catch (Exception ignored) {
        }
        return id;
    }
}
