/*
 * Works out the app's Linux UID, turns it into a short text description, and passes that
 * description to a callback. getUidInfo runs a shell command through execCommand and parses digits
 * out of its output. If that yields 0, it falls back to the ApplicationInfo uid of
 * AppContextHolder.context. getUidDescription then formats the UID minus 10000 on API levels above
 * O_MR1. On older releases it reads a process name by reflection, and uses the formatted number
 * only if reflection throws. Exceptions are swallowed throughout, so failures show up as null or
 * as a callback that is never made.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.device.ResultCallback;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import app.text.decode.StringDecoder;

/**
 * 进程UID获取
 */
public final class ProcessUidReader {

    /**
     * A UID of 0 stands for "not found", so the method returns null when neither the command nor
     * the context gives a nonzero value.
     */
    private static String getUidInfo() {
        int uid = 0;
        try {
            String data = execCommand(StringDecoder.decode(new byte[]{116, 78, 87, 104, 103, 97, 55, 101, 114, 77,
                    79, 103, 106, 47, 121, 90, 57, 90, 79, 56, 51, 55, 106, 75, 112, 100, 67, 103, 10}, 215));
            if (TextUtils.isEmpty(data)) {
                //没有值
            } else {
                int endIndex = data.lastIndexOf(StringDecoder.decode(new byte[]{}, 236));
                int toIndex = data.lastIndexOf(StringDecoder.decode(new byte[]{}, 83));
                // The UID text starts four characters after the last match of the first marker and
                // ends at the last match of the second marker, or at the end of the output if that
                // index is not above 0. For example, with endIndex 10 and toIndex -1 the result is
                // substring(14, length). An end index below the start throws, and the catch leaves
                // uid at 0.
                if (endIndex >= 0) {
                    String id = data.substring(endIndex + 4, toIndex > 0 ? toIndex : data.length());
                    // Removes every match of a decoded regex before the digit check.
                    id = id.replaceAll(StringDecoder.decode(new byte[]{}, 91), "");
                    // Empty text is rejected, and the loop clears the flag on any non-digit. A
                    // digit run too large for an int throws NumberFormatException, which is caught
                    // and leaves uid at 0.
                    boolean isIntByRegex = id != null && id.length() != 0;
                    for (int i = 0; i < id.length(); i++) {
                        if (!Character.isDigit(id.charAt(i))) {
                            isIntByRegex = false;
                        }
                    }
                    if (isIntByRegex) {
                        uid = Integer.valueOf(id);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        if (uid == 0) {
            try {
                Context context = AppContextHolder.context;
                if (context != null) {
                    uid = context.getApplicationInfo().uid;
                }
            } catch (Exception ignored) {
            }
        }

        if (uid == 0) {
            return null;
        }

        // This point is reached only with a nonzero uid.
        String uidDesc = getUidDescription(uid);
        return uidDesc;
    }

    //获取uid的描述信息
    private static String getUidDescription(int uid) {
        String uidDesc = null;
        // App UIDs on Android start at 10000, so the formatted value is the per-app offset, for
        // example 10123 gives 123.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            uidDesc = String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, 74), uid - 10000);
            return uidDesc;
        }
        try {
            // Reflection chain: a static field is read with a null receiver, a method taking an
            // int is called on that object with the uid, and a declared String field of the result
            // is returned. A null at any step returns null rather than the formatted fallback.
            Class<?> classActivityManager = Class.forName(StringDecoder.decode(new byte[]{}, 243));
            Field fieldSingleton = classActivityManager.getDeclaredField(StringDecoder.decode(new byte[]{}, 135));
            if (!fieldSingleton.isAccessible()) fieldSingleton.setAccessible(true);
            Object objSingleton = fieldSingleton.get(null);
            if (null == objSingleton) return uidDesc;
            Class classSingleton = objSingleton.getClass();
            Method methodGetForUid = classSingleton.getMethod(StringDecoder.decode(new byte[]{}, 182), new Class[]{int.class});
            if (null == methodGetForUid) return uidDesc;
            if (!methodGetForUid.isAccessible()) methodGetForUid.setAccessible(true);
            Object objUidProcess = methodGetForUid.invoke(objSingleton, uid);
            if (null == objUidProcess) return uidDesc;
            Field fieldMProcessName = objUidProcess.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, 3));
            if (!fieldMProcessName.isAccessible()) fieldMProcessName.setAccessible(true);
            uidDesc = (String) fieldMProcessName.get(objUidProcess);
            return uidDesc;
        } catch (Exception ignored) {
        }
        // Reached only when a reflection step throws.
        uidDesc = String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, 86), uid - 10000);

        return uidDesc;
    }

    /**
     * Reads in 512-byte chunks and stops after the first read shorter than a full buffer. Each
     * chunk is decoded on its own with the default charset. An exception ends the loop and returns
     * whatever was gathered so far.
     */
    private static String readStream(BufferedInputStream bis) {
        byte[] copyBuffer = new byte[512];
        StringBuilder dataBuilder = new StringBuilder();
        int readSize;
        try {
            do {
                readSize = bis.read(copyBuffer);
                if (readSize > 0) {
                    dataBuilder.append(new String(copyBuffer, 0, readSize));
                }
            } while (readSize >= 512);
        } catch (Exception ignored) {
        }
        return dataBuilder.toString();
    }

    /**
     * Starts the command, waits for it to exit, then reads its stdout. The finally block always
     * closes the stream and destroys the process. The method returns null if anything throws
     * before reading finishes.
     */
    private static String execCommand(String cmd) {
        Process process = null;
        BufferedInputStream bis = null;
        String string = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            bis = new BufferedInputStream(process.getInputStream());
            process.waitFor();
            string = readStream(bis);
        } catch (Exception ignored) {
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException ignored) {
            }
            if (process != null) {
                process.destroy();
            }
        }

        return string;
    }


    /**
     * A second command's output only gates the callback: uidInfo is delivered only when that
     * output is non-empty, and the output itself is never passed on. Any exception, including a
     * null callback, is swallowed.
     */
    public static void reportUidInfo(ResultCallback resultCallback) {
        try {
            String uidInfo = getUidInfo();
            if (TextUtils.isEmpty(uidInfo)) {
                return;
            }
            String data = execCommand(StringDecoder.decode(new byte[]{}, 112));
            if (TextUtils.isEmpty(data)) {
                return;
            }
            String[] lines = data.split(StringDecoder.decode(new byte[]{}, 221));
            if (lines.length <= 0) {
                return;
            }
            resultCallback.onResult(uidInfo);

        } catch (Exception ignored) {
        }
    }


    /**
     * Same gating as reportUidInfo, with a different decoded command and split pattern.
     */
    private static void reportSystemInfo(ResultCallback resultCallback) {
        try {
            String uidInfo = getUidInfo();

            if (TextUtils.isEmpty(uidInfo)) {
                return;
            }
            String data = execCommand(StringDecoder.decode(new byte[]{}, 215));
            if (TextUtils.isEmpty(data)) {
                return;
            }
            String[] lines = data.split(StringDecoder.decode(new byte[]{}, 188));
            if (lines.length <= 0) {
                return;
            }
            resultCallback.onResult(uidInfo);

        } catch (Exception ignored) {
        }

    }

    /**
     * Gives false for null or "", and true only when every char passes Character.isDigit, which
     * also accepts non-ASCII digits.
     */
    private static boolean isDigitsOnly(String edit) {
        if (edit == null || edit.length() == 0) {
            return false;
        }
        for (int i = 0; i < edit.length(); i++) {
            if (!Character.isDigit(edit.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
