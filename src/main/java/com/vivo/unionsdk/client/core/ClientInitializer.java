/*
 * Builds the SDK client, preferring one created from a downloaded plugin and falling back to the
 * built-in policy. loadClient starts two racing paths: a worker thread runs initClient, while a UI
 * task delayed five seconds delivers a default client if nothing has been delivered yet. Both
 * paths deliver through the shared mCallback and then clear it. Each policy used also stores a
 * degrade client, which getClient returns.
 */
package com.vivo.unionsdk.client.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.client.SdkManager;
import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.config2.ConfigStore;
import com.vivo.unionsdk.config.loader.ConfigUpdater;
import com.vivo.unionsdk.sdk.plugin.PluginLoader;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Initializes the SDK client.
 */
public class ClientInitializer {

    /**
     * Asynchronously loads SDK client.
     *
     * @param context context
     */
    public void loadClient(final Context context, ClientCallback callback, final int mode) {
        // Kept in a field because both the timeout task and the worker read it; whichever delivers
        // first nulls it, so the other path finds null and does nothing.
        mCallback = callback;
        // falls back to the default client if loading takes longer than five seconds
        final SafetyTask uiTask = new SafetyTask() {
            @Override
            public void doTask() {
                if (mCallback != null) {
                    ISdkClient client = createDefaultClient(context, mode);
                    mCallback.onClientReady(client, 3);
                    mCallback = null;
                }
            }
        };
        ThreadUtils.runOnUiThread(5000L, uiTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                initClient(context, mode);
                // Runs after initClient returns, cancelling the delayed fallback if it has not
                // fired yet.
                ThreadUtils.removeFromUiThread(uiTask);
            }
        });
    }

    /**
     * Besides returning the client, this replaces mDegradeClient, so getClient follows whichever
     * policy ran last.
     */
    private ISdkClient createDefaultClient(Context context, int mode) {
        IClientPolicy degrader = new ClientPolicyImpl();
        mDegradeClient = degrader.createDegradeClient(context);
        final SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance().takeActivityInfos(context);
        final ISdkClient client = degrader.createClient(context, StringDecoder2.decode(new byte[]{}, 108), activityInfos, mode);
        return client;
    }

    /**
     * Creates client.
     *
     * @param context   context
     * @param pluginKey plugin key
     * @param mode      mode
     * @return client
     */
    private ISdkClient createPluginClient(
            Context context, ConfigItem pluginKey, int mode)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // A failed install returns null rather than throwing, and the caller treats that the same
        // as a reflection failure.
        final boolean isSuccess = PluginLoader.install(context, pluginKey);
        if (!isSuccess) {
            return null;
        }
        final ClassLoader classLoader = PluginLoader.createClassLoader(context, pluginKey);
        // The policy class is loaded from the plugin's class loader without initialising it; a
        // missing class, a wrong type or a failing constructor throws here and is caught in
        // createClientSafely.
        final IClientPolicy customizedPolicy =
                (IClientPolicy) Class.forName(StringDecoder2.decode(new byte[]{}, 202), false, classLoader).newInstance();
        mDegradeClient = customizedPolicy.createDegradeClient(context);
        final SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance().takeActivityInfos(context);
        final ISdkClient client = customizedPolicy.createClient(context, StringDecoder.decodeString(new byte[]{}, 77), activityInfos, mode);
        return client;
    }

    /**
     * Returns the degrade client from the most recent policy used, not the client handed to the
     * callback, and is null until a policy has run.
     */
    public ISdkClient getClient() {
        return mDegradeClient;
    }

    private void initClient(Context context, int mode) {
        String dmEnable = ConfigManager.getInstance().getConfig(StringDecoder.decodeString(new byte[]{}, 0), StringDecoder.decodeString(new byte[]{}, 190));
        boolean isEnableDM = TextUtils.equals(dmEnable, StringDecoder.decodeString(new byte[]{}, 243));
        // minimum SDK level for the dynamic client
        int dynamicMinSdk = Helpers.stringToInt(ConfigManager.getInstance().getConfig(StringDecoder2.decode(new byte[]{}, 158), String.valueOf(23)), 23);
        ISdkClient sdkClient = null;
        int clientType = 1;
        // The plugin path needs a third-party app, the config flag equal to the decoded enable
        // value, and an API level of at least dynamicMinSdk; for example, API 22 against the
        // default of 23 goes straight to the default client with type 1.
        if (!Helpers.isThirdApp() || !isEnableDM || Build.VERSION.SDK_INT < dynamicMinSdk) {
            // do nothing
        } else {
            if (!Helpers.isVivoMobile()) {
                ConfigUpdater.fetchConfig(context);
            }
            ConfigItem plugin = ConfigStore.getInstance(context).getCurrentConfig();
            if (plugin != null) {
                LOG.d(StringDecoder.decodeString(new byte[]{}, 183), StringDecoder.decodeString(new byte[]{}, 56) + plugin.key);
                sdkClient = createClientSafely(context, plugin, mode); // try to launch plugin client
                // Type 0 means the plugin client was built and 2 means a plugin existed but
                // failed; type 1 stays when no plugin was tried.
                clientType = sdkClient != null ? 0 : 2;
                StabilityReporter.report(context, clientType, plugin.key, 1);
            }
        }

        if (sdkClient == null) {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 254));
            // clientType is left unchanged, so after a plugin failure the default client is still
            // reported with type 2.
            sdkClient = createDefaultClient(context, mode); // if failed, try to launch sdk client
        }

        // If the timeout task already delivered, mCallback is null and this client goes
        // unreported.
        if (mCallback != null) {
            mCallback.onClientReady(sdkClient, clientType);
            mCallback = null;
        }
    }

    private ISdkClient createClientSafely(Context context, ConfigItem plugin, int mode) {
        ISdkClient sdkClient = null;
        try {
            sdkClient = createPluginClient(context, plugin, mode);
        } catch (Throwable e) { // monitor and degrade
            StabilityMonitor.getInstance().reportException(e, false);
        }
        return sdkClient;
    }

    public interface ClientCallback {
        /**
         * The type values are 0 for the plugin client, 1 for the default client with no plugin
         * attempt, 2 for the default client after a plugin failure, and 3 for the default client
         * after the five-second timeout.
         */
        void onClientReady(ISdkClient client, int type);
    }

    private ClientCallback mCallback;
    private ISdkClient mDegradeClient;
}
