/*
 * Pairs a group of static native methods with a static callback, NGTNwAzyBmvc, which forwards a
 * state value and two strings to the NativeResponseListener stored by setListener.
 */
package com.welderix;

import android.util.Log;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class cmucjy {
    /**
     * This listener is static, so one listener serves every caller. Each setListener call replaces
     * the previous listener.
     */
    private static NativeResponseListener listener;

    public static void setListener(NativeResponseListener listener) {
        cmucjy.listener = listener;
    }

    public static void NGTNwAzyBmvc(int state,String ip, String aim) {
        // With no listener set, the call only logs an error, and the state and strings are lost.
        if (listener != null) {
            listener.onResponse(state,ip, aim);
        } else {
            Log.e(StringDecoder2.decode(new byte[]{}, 42), StringDecoder.decodeString(new byte[]{}, 147)
            );
        }
    }

    // 回调接口
    public interface NativeResponseListener {
        void onResponse(int state,String ip, String aim);
    }

    // Native方法声明
    public native static void FJKFTX(int value);
    public static native void USFtpA(int index, float value);

    public static native void IhrUlXLNwTdikwzDs(int first, int second);
    public static native void cCXnoLNnAXRgRgyy(int first, int second);
    public static native void FdoLlt(int value);
    public static native void OBVJbHQmUMzgQiyzi(String first, String second, String third, String fourth);

    public static native void GjdJehjOPKxvBIoxuwx();
    public static native void JYIGjVPMhkoCEmPb();
    public static native void NvsUBxcvhApRycT();
    public static native void krjykJhLvbEqSdLl();
    public static native void sThGAydIEs();
}
