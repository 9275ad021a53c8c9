/*
 * Receives callbacks from the crash SDK through ICrashClient. Generated crash logs are logged, and
 * their process name is passed to AnalyticsReporter.reportError; upload files pass through
 * unchanged, and restart and stats events are only logged. onGetCallbackInfo answers SDK queries
 * by reading a static list, a UMCrashCallback and a Context from a class found by name through
 * reflection. It then picks one of three answers by command: a string from a static method on that
 * class, the callback's text capped at 256 bytes, or JSON built from the list.
 */
package app.crash.client;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import analytics.report.AnalyticsReporter;
import app.assets.loader.Logger;
import app.text.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 崩溃 SDK 的回调实现。
 */
public class CrashClientImpl implements ICrashClient {
    @Override
    public void onLogGenerated(File file, String processName) {
        // Writes the process name and file path to the debug log, then reports the process name as
        // an error event.
        Logger.debug(StringDecoder2.decode(new byte[]{}, 94),
                app.text.decode.StringDecoder.decodeString(new byte[]{}, 14) + processName + app.text.decode.StringDecoder.decodeString(new byte[]{}, 179) + file.toString());

        AnalyticsReporter.reportError(processName);
    }

    @Override
    public File onBeforeUploadLog(File file) {
        // Hands back the given file untouched, so no rewriting or filtering of the log happens
        // here.
        return file;
    }

    @Override
    public void onCrashRestarting(boolean z) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 5),
                StringDecoder2.decode(new byte[]{}, 144) + z);
    }

    @Override
    public void onAddCrashStats(String key, int currentSession, int totalSession) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 73), app.text.decode.StringDecoder.decodeString(new byte[]{}, 241) + key + StringDecoder2.decode(new byte[]{}, 95) + currentSession + StringDecoder2.decode(new byte[]{}, 3) + totalSession);
    }

    /**
     * Client-process log events are ignored.
     */
    @Override
    public void onClientProcessLogGenerated(String clientName, File file, String processNameHash) {
    }

    @Override
    public String onGetCallbackInfo(String cmd, boolean z) {
        // Declared outside the try because the JSON branch after the try reads it when the command
        // matches the first literal.
        ArrayList list;
        try {
            // 通过反射读取目标类的静态字段
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 218));
            Field listField = cls.getDeclaredField(app.text.decode.StringDecoder.decodeString(new byte[]{}, 88));
            listField.setAccessible(true);
            list = (ArrayList) listField.get(null);
            Field callbackField = cls.getDeclaredField(app.text.decode.StringDecoder.decodeString(new byte[]{}, 195));
            callbackField.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) callbackField.get(null);
            Field contextField = cls.getDeclaredField(app.text.decode.StringDecoder.decodeString(new byte[]{}, 176));
            contextField.setAccessible(true);
            Context context = (Context) contextField.get(null);
            // A null list makes list.size() throw here, and the catch turns that into a null
            // return.
            Logger.debug(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 32) + list.size() + app.text.decode.StringDecoder.decodeString(new byte[]{}, 195) + callback + StringDecoder2.decode(new byte[]{}, 105) + context);
            // Only the command equal to this literal leaves the try and reaches the JSON branch;
            // every other command returns inside the try.
            if (!StringDecoder2.decode(new byte[]{}, 166).equals(cmd)) {
                if (StringDecoder2.decode(new byte[]{}, 7).equals(cmd)) {
                    // Calls a static method that takes a Context, passing the reflected context,
                    // and returns its string unchanged.
                    Method declaredMethod = cls.getDeclaredMethod(app.text.decode.StringDecoder.decodeString(new byte[]{}, 234), Context.class);
                    declaredMethod.setAccessible(true);
                    String result = (String) declaredMethod.invoke(null, context);
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 12) + result);
                    return result;
                } else if (app.text.decode.StringDecoder.decodeString(new byte[]{}, 248).equals(cmd)) {
                    if (callback != null) {
                        String info = callback.onCallback();
                        if (info == null) {
                            return null;
                        }
                        // Length is measured in bytes of the trimmed text, using the default
                        // charset. A 300-byte result goes to UMCrashUtils.splitByByte(info, 256);
                        // a 200-byte one is returned as is, untrimmed.
                        return info.trim().getBytes().length > 256 ? UMCrashUtils.splitByByte(info, 256) : info;
                    }
                    return null;
                }
                // Any unrecognised command yields null.
                return null;
            }
        } catch (Throwable e) {
            // Catching Throwable also covers exceptions thrown by the invoked method or by
            // callback.onCallback().
            e.printStackTrace();
            Logger.error(StringDecoder2.decode(new byte[]{}, 2), app.text.decode.StringDecoder.decodeString(new byte[]{}, 56) + e);
            return null;
        }
        String json;
        try {
            // An empty list produces no JSON, only null.
            if (list == null || list.size() <= 0) {
                return null;
            }
            // The result is one object with a numeric 0 field, a string field and an array holding
            // one single-key object per non-null entry. For the list ["a", null, "b"], the array
            // has two items.
            JSONObject result = new JSONObject();
            result.put(StringDecoder2.decode(new byte[]{}, 119), 0);
            result.put(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 62));
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                // A non-String element throws ClassCastException, and the catch returns null.
                String value = (String) list.get(i);
                if (value != null) {
                    JSONObject item = new JSONObject();
                    item.put(StringDecoder2.decode(new byte[]{}, 17), value);
                    array.put(item);
                }
            }
            result.put(app.text.decode.StringDecoder.decodeString(new byte[]{}, 110), array);
            json = result.toString();
        } catch (Throwable e) {
            return null;
        }
        try {
            // Logging is wrapped so that a failure there still returns the built JSON.
            Log.i(app.text.decode.StringDecoder.decodeString(new byte[]{}, 106), app.text.decode.StringDecoder.decodeString(new byte[]{}, 218) + json);
            return json;
        } catch (Throwable e) {
            return json;
        }
    }
}
