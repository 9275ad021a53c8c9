/*
 * Builds the parameter map for a report request and sends it through DataLoader.load, choosing
 * between two endpoints by report type. One process-wide instance keeps the application context, a
 * report id that is cached in memory and in ChannelPrefs, and a Handler on its own started
 * HandlerThread. fillParams fills in plugin identity, time, version, OS level and client fields,
 * then passes the same map to fillDeviceIds. fillDeviceIds may stop early, before any device
 * identifier is added.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.sdkplugin.info.PluginInfoCache;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.config.DeviceIdStore;
import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.account.StartupManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ReportParams {
    /**
     * Twelve decoded values. fillDeviceIds compares one entry of the map against them with
     * List.contains, which is an exact, case-sensitive match.
     */
    private static final List<String> blockedIds = new ArrayList<String>() {
        {
            add(StringDecoder2.decode(new byte[]{}, 71));
            add(StringDecoder.decodeString(new byte[]{}, 86));
            add(StringDecoder.decodeString(new byte[]{}, 97));
            add(StringDecoder.decodeString(new byte[]{}, 53));
            add(StringDecoder.decodeString(new byte[]{}, 30));
            add(StringDecoder2.decode(new byte[]{}, 121));
            add(StringDecoder.decodeString(new byte[]{}, 151));
            add(StringDecoder.decodeString(new byte[]{}, 115));
            add(StringDecoder2.decode(new byte[]{}, 162));
            add(StringDecoder2.decode(new byte[]{}, 131));
            add(StringDecoder2.decode(new byte[]{}, 66));
            add(StringDecoder2.decode(new byte[]{}, 72));
        }
    };
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ReportParams instance;
    private Context context;
    /**
     * Null or empty means not loaded yet. getUuid fills it from preferences or creates a new one.
     */
    private String uuid;
    private Handler workerHandler;

    /**
     * The worker thread is started here, once per instance, so the Handler's looper exists before
     * getWorkerHandler can return it.
     */
    private ReportParams(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decodeString(new byte[]{}, 178));
        handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper());
    }

    public static synchronized ReportParams getInstance(Context context) {
        if (instance == null) {
            // Only the application context is stored, so a passed Activity is not held by the
            // singleton. Later calls ignore their context argument.
            instance = new ReportParams(context.getApplicationContext());
        }
        return instance;
    }

    /** Drops the cached report id, so the next report reads it again. */
    public static void clearCookies(Context context) {
        // Only the in-memory field is cleared. The id saved in ChannelPrefs is left in place, so
        // getUuid loads that same id again.
        getInstance(context).uuid = null;
    }

    /**
     * Work posted to this Handler runs on the instance's own background thread, not on the
     * caller's thread.
     */
    public Handler getWorkerHandler() {
        return this.workerHandler;
    }

    public static void report(HashMap<String, String> params, Context context, int reportType, String pluginKey, String identity, String channelId, boolean includeChannelInfo) {
        // A reportType of 0 selects the first endpoint, and any other value selects the second.
        // The type is also written into the map as a string.
        fillParams(params, context, reportType, pluginKey, identity, channelId, includeChannelInfo);
        DataLoader.load(reportType == 0 ? StringDecoder2.decode(new byte[]{}, 231) : StringDecoder.decodeString(new byte[]{}, 220), params, null, null);
    }

    public String getUuid() {
        // The lookup runs in three steps: the cached field, then the stored preference, then a new
        // random UUID that is written back. This way the same id survives process restarts.
        if (TextUtils.isEmpty(this.uuid) && TextUtils.isEmpty(this.uuid = ChannelPrefs.getInstance(this.context).getUuid())) {
            this.uuid = UUID.randomUUID().toString();
            ChannelPrefs.getInstance(this.context).setUuid(this.uuid);
        }
        return this.uuid;
    }

    private static void fillParams(HashMap<String, String> params, Context context, int reportType, String pluginKey, String identity, String channelId, boolean includeChannelInfo) {
        if (params == null) {
            params = new HashMap<>();
        }
        // When no identity is given, the plugin found by pluginKey supplies both identity and
        // channelId, replacing the channelId argument. With no plugin, the current package name is
        // used and channelId stays as passed.
        if (TextUtils.isEmpty(identity)) {
            OrderParams pluginInfo = PluginInfoCache.getInstance().findPlugin(pluginKey);
            if (pluginInfo != null) {
                identity = pluginInfo.getIdentity();
                channelId = pluginInfo.getChannelId();
            } else {
                identity = PluginInfoCache.getInstance().getCurrentPackage();
            }
        }
        params.put(StringDecoder.decodeString(new byte[]{}, 241), Device.getProductName());
        params.put(StringDecoder2.decode(new byte[]{}, 136), getInstance(context).getUuid());
        // Two time fields are added: epoch milliseconds as a decimal string, and the same moment
        // in Date.toString form. A failure on the second is only logged.
        params.put(StringDecoder2.decode(new byte[]{}, 47), String.valueOf(System.currentTimeMillis()));
        String dateKey = StringDecoder2.decode(new byte[]{}, 187);
        try {
            params.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable e) {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 79), e.toString());
        }
        params.put(StringDecoder.decodeString(new byte[]{}, 24), Helpers.formatPackageVersion(context));
        params.put(StringDecoder.decodeString(new byte[]{}, 9), String.valueOf(reportType));
        params.put(StringDecoder2.decode(new byte[]{}, 87), pluginKey);
        params.put(StringDecoder2.decode(new byte[]{}, 179), StringDecoder.decodeString(new byte[]{}, 89));
        params.put(StringDecoder2.decode(new byte[]{}, 23), identity);
        params.put(StringDecoder.decodeString(new byte[]{}, 217), channelId);
        // The version code is added only while StartupManager reports enabled. Appending to an
        // empty builder turns the value into a string.
        if (StartupManager.getInstance().isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 68)));
            params.put(StringDecoder.decodeString(new byte[]{}, 60), sb.toString());
        }
        params.put(StringDecoder.decodeString(new byte[]{}, 158), String.valueOf(Build.VERSION.SDK_INT));
        StringBuilder clientValue = new StringBuilder();
        // The value is a fixed decoded prefix followed directly by the dynamic client version,
        // with nothing between them.
        clientValue.append(StringDecoder.decodeString(new byte[]{}, 59));
        clientValue.append(DynamicClientManager.getInstance().getVersion());
        params.put(StringDecoder2.decode(new byte[]{}, 86), clientValue.toString());
        if (includeChannelInfo) {
            params.put(StringDecoder.decodeString(new byte[]{}, 70), ChannelInfoManager.getInstance().getChannel());
        }
        fillDeviceIds(params, context);
    }

    public static void fillDeviceIds(HashMap<String, String> params, Context context) {
        String idValue = params.get(StringDecoder2.decode(new byte[]{}, 94));
        // If the map already holds a value found in blockedIds, the method returns before adding
        // any device identifier.
        if (!TextUtils.isEmpty(idValue) && blockedIds.contains(idValue)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 45));
            return;
        }
        String extraValue = params.get(StringDecoder.decodeString(new byte[]{}, 121));
        // The method also stops when that value equals either of two decoded values and a second
        // entry is empty.
        if ((TextUtils.equals(idValue, StringDecoder.decodeString(new byte[]{}, 173)) || TextUtils.equals(idValue, StringDecoder.decodeString(new byte[]{}, 234))) && TextUtils.isEmpty(extraValue)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 180), StringDecoder.decodeString(new byte[]{}, 193));
            return;
        }
        String extraId = "";
        // Identifier lookup runs only on API 28 and above. On API 27 the whole block is skipped
        // and no id keys are added.
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            if (deviceAvalidIds != null) {
                params.put(StringDecoder.decodeString(new byte[]{}, 94), deviceAvalidIds.getVaid());
                if (deviceAvalidIds instanceof DeviceIdInfo) {
                    extraId = ((DeviceIdInfo) deviceAvalidIds).getExtraId();
                }
                // An empty extra id from the IdInfo falls back to the value saved in
                // DeviceIdStore, which defaults to "".
                if (TextUtils.isEmpty(extraId)) {
                    extraId = new DeviceIdStore(context).getString(StringDecoder2.decode(new byte[]{}, 75), "");
                }
                params.put(StringDecoder2.decode(new byte[]{}, 127), extraId);
            } else {
                // When no IdInfo is returned, two keys are still written, both with the empty
                // string.
                params.put(StringDecoder2.decode(new byte[]{}, 157), extraId);
                params.put(StringDecoder2.decode(new byte[]{}, 44), extraId);
            }
        }
        // The IMEI is added only if three things hold: a non-null context, a default-preference
        // flag set to true, and an API level below 29. On API 29 or higher it is never added.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder.decodeString(new byte[]{}, 93), false) && Build.VERSION.SDK_INT < 29) {
            params.put(StringDecoder.decodeString(new byte[]{}, 93), Device.getImei(context));
        }
    }
}
