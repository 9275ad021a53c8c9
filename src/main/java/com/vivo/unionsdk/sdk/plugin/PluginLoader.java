/*
 * Installs, loads and removes a plugin APK described by a ConfigItem. install checks the item's
 * flags, version, file digest and signing certificate, then extracts native libraries once into a
 * per-plugin directory under the app's files dir and saves the item as enabled. createClassLoader
 * passes selected manifest meta-data on as init parameters and builds a class loader over the APK
 * and that library directory; delete removes the directory and the APK.
 */
package com.vivo.unionsdk.sdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.client.PluginClassLoader;
import com.vivo.unionsdk.client.SdkManager;
import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.config2.ConfigStore;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class PluginLoader {
    public static boolean install(Context context, ConfigItem config) {
        if (!verify(config)) {
            return false;
        }

        try {
            // An item already marked enabled was extracted before, so after verification it is
            // accepted without extracting again.
            if (config.enabled) {
                return true;
            }

            // The directory name ends with key.hashCode(), which can be negative, so a hash of -42
            // gives a name ending in -42; createClassLoader and delete rebuild this path and must
            // resolve to the same directory.
            String dataDir = context.getFilesDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 195)
                    + config.key.hashCode();
            String libDir = dataDir + StringDecoder.decode(new byte[]{}, 52);
            LibraryExtractor.extractLibs(context, config.url, libDir);

            // enabled is set and saved only after extraction returns normally; any exception is
            // reported and install returns false.
            config.enabled = true;

            ConfigStore.getInstance(context).save(config);

            return true;
        } catch (Exception e) {
            StabilityMonitor.getInstance().report(e, false);
        }

        return false;
    }

    public static ClassLoader createClassLoader(Context context, ConfigItem plugin) {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(plugin.url, PackageManager.GET_META_DATA);
        Bundle metaData = packageInfo.applicationInfo.metaData;
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                // Only non-empty meta-data keys with one fixed prefix are passed on, together with
                // their string values.
                if (TextUtils.isEmpty(key) || !key.startsWith(StringDecoder.decode(new byte[]{}, 243))) {
                    continue;
                }

                SdkManager.getInstance().addInitParam(key, metaData.getString(key));
            }
        }

        SdkManager.getInstance().addInitParam(StringDecoder.decode(new byte[]{}, 167), plugin.url);

        String dataDir = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 47)
                + plugin.key.hashCode();
        String libDir = dataDir + StringDecoder.decode(new byte[]{}, 66);
        String optDir = dataDir + StringDecoder2.decode(new byte[]{}, 152);

        new File(optDir).mkdirs();
        // The parent is the loader of Context, which holds the framework classes, and
        // PluginLoader's own loader is set as the fallback.
        PluginClassLoader loader = new PluginClassLoader(plugin.url, optDir, libDir, Context.class.getClassLoader());
        loader.setFallbackLoader(PluginLoader.class.getClassLoader());

        return loader;
    }

    public static void delete(Context context, ConfigItem config) {
        String dataDir = context.getFilesDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 34)
                + config.key.hashCode();
        FileUtils.delete(new File(dataDir));
        FileUtils.delete(new File(config.url));
    }

    private static boolean verify(ConfigItem item) {
        if (item == null) {
            return false;
        }

        File apk = new File(item.url);
        // Both checks must pass: flags exactly 1 and version above 4771, so version 4771 is
        // rejected and 4772 passes.
        if ((1 != item.flags) || (4771 >= item.version)) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 108));
            return false;
        }

        String digest = FileUtils.digest(apk, StringDecoder2.decode(new byte[]{}, 174));
        // TextUtils.equals treats two nulls as equal and otherwise compares content, so the digest
        // must match item.name exactly.
        if (!TextUtils.equals(digest, item.name)) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 28) + item.name
                    + StringDecoder2.decode(new byte[]{}, 139) + digest);
            return false;
        }

        // Ensure the apk is ours
        String certs = Helpers.getSignatureSha256(item.url);
        if (!StringDecoder2.decode(new byte[]{}, 206).equals(certs)) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 159) + certs);
            return false;
        }

        return true;
    }
}
