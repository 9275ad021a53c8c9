/*
 * Connects Java with native code: the static native methods pass calls out of Java, and the static
 * method hEXJoBHdgruAzliSTEb hands a string and two ints to whichever EventListener setListener
 * last stored. No code in this class reads the TYPE_ constants.
 */
package com.belvivex;

import android.util.Log;

import app.text.decode.StringDecoder2;

public class cuitck {
    // 回调接口（C -> Java）
    public interface EventListener {
        void onResponse(String str, int t2, int candidates);
    }
    /**
     * One static listener is shared by every caller. A later setListener call replaces it, and
     * passing null turns forwarding off.
     */
    private static EventListener listener;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    public static void setListener(EventListener listener) {
        cuitck.listener = listener;
    }

    // Native -> Java 回调入口
    public static void hEXJoBHdgruAzliSTEb(String view, int t2, int cdt) {
        // With no listener registered, the values are logged as an error and then dropped. They
        // are not kept for a listener set later.
        if (listener != null) {
            listener.onResponse(view, t2, cdt);
        } else {
            Log.e(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 139)
            );
        }
    }

    public native static void HyvHI(int code,String  first,String second,float value,int flag);

    public static native void gYOmDnbPWiXHwWKT(int clear,int fill);

    public static native void kixKxvYbeHlmpHvjQBzh(int val);

    public static native void ApodXh(String first, String second);

    public static native void sGdTY();


}
