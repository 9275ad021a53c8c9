/*
 * Reads an asset file as UTF-8 text and wraps it in an immediately called function, so the ad's
 * parameters reach the script under the name params.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.assets.loader.Logger;

/** Builds the script put into an ad's H5 page: the packaged script of that id, run with the ad's parameters. */
public class JsUtil {
    private static final String TAG = "JsUtil";

    /** The script, called with the parameters (a JSON value, or null when there are none); "" when there is no such script. */
    public static String buildScript(Context context, String scriptId, String scriptParams) {
        if (context == null || TextUtils.isEmpty(scriptId)) {
            return "";
        }
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        // The script id is an asset path. Try-with-resources closes the stream, and a missing
        // asset returns "" after logging a warning.
        try (InputStream in = context.getAssets().open(scriptId)) {
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; chunks are at most
            // 4096 bytes.
            while ((n = in.read(buffer)) > 0) {
                script.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.w(TAG, "no script " + scriptId);
            return "";
        }
        String params = TextUtils.isEmpty(scriptParams) ? "null" : scriptParams;
        // The newline before the closing brace stops a trailing // comment in the script from
        // swallowing it. Params are inserted raw, so they must be valid JavaScript. For example,
        // script f(params); with params {"a":1} gives (function(params){f(params);\n})({"a":1});
        return "(function(params){" + new String(script.toByteArray(), StandardCharsets.UTF_8) + "\n})(" + params + ");";
    }
}
