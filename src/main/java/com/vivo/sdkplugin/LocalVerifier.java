/*
 * Builds a PluginContext that holds the verification inputs and a fixed list of handlers, and
 * start hands control to it. Each handler decides whether to proceed, and passing all three ends
 * in the auth manager's success. The order of the list is the order of the checks, so a new check
 * goes into create at its place in that list.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.handlers.ChainHandler;
import com.vivo.sdkplugin.handlers.ParamCheckHandler;
import com.vivo.sdkplugin.handlers.ServerVerifyHandler;
import com.vivo.sdkplugin.handlers.SettingsCheckHandler;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.Arrays;

/** Verification without the plug-in service: parameters, then the game-service app's settings, then the server. */
public class LocalVerifier {
    private final PluginContext context;

    private LocalVerifier(PluginContext context) {
        this.context = context;
    }

    public static LocalVerifier create(AuthenticCallback callback, Activity activity, String appKey,
                                       String packageSign, String appSecret, String appId) {
        return new LocalVerifier(new PluginContext(
                Arrays.<ChainHandler>asList(new ParamCheckHandler(), new SettingsCheckHandler(), new ServerVerifyHandler()),
                callback, activity, appKey, packageSign, appSecret, appId));
    }

    /**
     * A second call does not restart the checks: it runs whichever handler is next, or reports
     * success again once all have run.
     */
    public void start() {
        context.proceed();
    }
}
