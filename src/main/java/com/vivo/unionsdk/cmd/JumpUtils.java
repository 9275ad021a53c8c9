/*
 * Offers three ways to leave the current screen. One is an explicit intent to TransparentActivity
 * carrying the url, the package name and extra params. Another is a JumpCommand sent through
 * CommandClient, and the third is an ACTION_VIEW intent built from a uri with params appended. All
 * three do nothing when the activity is null.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.trampoline.TransparentActivity;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/** Opens screens: the SDK's own page host, a screen of the game-service app by jump type, or a link. */
public class JumpUtils {
    /** Opens the SDK's web page for the url in the SDK's host activity. */
    public static void jumpToClientActivity(Activity activity, String url, String packageName, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TransparentActivity.class);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // url and packageName are put after the caller's params, so they override params that have
        // the same keys.
        intent.putExtra("url", url);
        intent.putExtra("packageName", packageName);
        activity.startActivity(intent);
    }

    /** Asks the game-service app to open its screen of that jump type. */
    public static void jumpTo(Activity activity, int jumpType, String packageName, HashMap<String, String> params) {
        if (activity != null) {
            CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, jumpType, params));
        }
    }

    /** Opens a link (a deep link into another app) with the parameters added. */
    public static void jumpTo(Activity activity, String uri, String packageName, HashMap<String, String> params) {
        if (activity == null) {
            return;
        }
        try {
            // Failures such as a malformed uri or no app to handle it are caught and logged, never
            // thrown.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelpers.appendParams(uri, params)));
            intent.putExtra("packageName", packageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("JumpUtils", "cannot open " + uri + ": " + e);
        }
    }

    public static void jumpToGameCenter(Activity activity, String uri, String packageName, Map<String, String> params) {
        // Copies a general map into a HashMap so the link overload can take it; null params stay
        // null.
        jumpTo(activity, uri, packageName, params == null ? null : new HashMap<>(params));
    }
}
