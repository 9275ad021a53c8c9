/*
 * Downloads a plugin archive, saves it under the app's files directory, checks it and installs it
 * through PluginLoader. downloadAndInstall fetches configData.url and, once the stream arrives,
 * copies it to disk and hands the saved path to verifyAndInstall. verifyAndInstall parses the
 * archive, requires a non-zero numeric meta-data value, requires the file digest to match
 * configData.key, and then installs a ConfigItem built from these values. Each outcome of a
 * delivered stream is passed to StabilityReporter as a status plus a numeric result code.
 */
package com.vivo.unionsdk.config.loader.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.module.config.loader.model.ConfigData;
import com.vivo.unionsdk.sdk.plugin.PluginLoader;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class PackageInstaller
{
    /**
     * Returns 0 on success; otherwise -1 for null input, 3 for an unparseable archive, 2 for a
     * missing or zero meta-data value, 4 for a digest mismatch, and 5 when PluginLoader.install
     * fails.
     */
    public static int verifyAndInstall(android.content.Context context, String path, ConfigData configData)
    {
        if(context == null || configData == null)
        {
            LOG.d(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 134));
            return -1;
        }

        // Read a numeric value from the archive's meta-data
        int metaValue = 0;
        try
        {
            android.content.pm.PackageManager packageManager = context.getPackageManager();
            android.content.pm.PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, android.
            content.pm.PackageManager.GET_META_DATA);
            // getPackageArchiveInfo yields null when the path is not a readable package archive.
            if(packageInfo == null)
            {
                LOG.d(StringDecoder.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 217));
                return 3;
            }
            // A null meta-data bundle throws here; the catch below turns that into metaValue 0,
            // and so into return code 2.
            android.os.Bundle metaData = packageInfo.applicationInfo.metaData;
            Object obj = metaData.get(StringDecoder.decode(new byte[]{}, 10));
            if(obj != null) {
                // Non-numeric text falls back to the 0 passed in, which is then rejected in the
                // same way as a missing key.
                metaValue = Helpers.stringToInt(obj.toString(), 0);
            }
        }
        catch(Exception e)
        {
            LOG.e(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 253), e);
            metaValue = 0;
        }

        if(metaValue == 0)
        {
            LOG.e(StringDecoder.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 36));
            return 2;
        }

        java.io.File file = new java.io.File(path);
        String calculateDigest = FileUtils.digest(file, StringDecoder2.decode(new byte[]{}, 144));
        // Reject the archive if either digest is missing or they do not match
        if(TextUtils.isEmpty(configData.key) || TextUtils.isEmpty(calculateDigest) || !configData.key.equalsIgnoreCase(calculateDigest))
        {
            LOG.e(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 33));
            return 4;
        }

        ConfigItem configItem = new ConfigItem();
        configItem.type = -1;
        // The item name is a second digest of the same file, computed with a different argument
        // from the one checked above.
        configItem.name = FileUtils.digest(file, StringDecoder2.decode(new byte[]{}, 35));
        configItem.key = configData.name;
        configItem.version = configData.version;
        // The non-zero meta-data value is carried into the installed item as its flags.
        configItem.flags = metaValue;
        configItem.url = path;

        boolean install = PluginLoader.install(context, configItem);
        LOG.d(StringDecoder.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 26) + install);
        if(!install)
        {
            return 5;
        }

        return 0;
    }

    /**
     * Returns at once; the work happens later in the callback, and only when configData is
     * non-null.
     */
    public static void downloadAndInstall(final Context context, final ConfigData configData)
    {
        if(configData == null)
        {
            LOG.d(StringDecoder.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 155));
            return;
        }

        LOG.d(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 153) + configData.name);
        DataLoader.load(configData.url, 1, null, new DataLoadCallback()
        {
            @Override
            public void onDataLoaded(InputStream inputStream)
            {
                String valueOf;
                int verifyAndInstall;
                // This item sets only type, version and key, enough to identify the plugin for
                // deletion after a failed install.
                ConfigItem configItem = new ConfigItem();
                configItem.type = -1;
                configItem.version = configData.version;
                configItem.key = configData.name;
                valueOf = String.valueOf(configItem.version);
                StabilityReporter.recordVersion(context, String.valueOf(configItem.version));
                //先保存，再安装
                String str = context.getFilesDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 95) + configData.name;
                if(FileUtils.copyToFile(inputStream, new File(str), false))
                {
                    verifyAndInstall = PackageInstaller.verifyAndInstall(context, str, configData);
                    // On any non-zero code, the plugin entry is deleted, and the code is reported
                    // with status 1.
                    if(verifyAndInstall != 0)
                    {
                        LOG.e(StringDecoder.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 16));
                        try
                        {
                            // A failing delete is only logged, so the result report below still
                            // runs.
                            PluginLoader.delete(context, configItem);
                        }
                        catch(Exception unused)
                        {

                            LOG.e(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 106));
                        }

                        StabilityReporter.reportResult(context, 1, verifyAndInstall, valueOf);
                    }
                    else
                    {
                        LOG.d(StringDecoder.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 69));
                        StabilityReporter.reportResult(context, 0, verifyAndInstall, valueOf);
                    }
                }
                else
                {
                    // Code 1 marks a failed copy; verifyAndInstall never returns 1, so this case
                    // stays separate from verification failures.
                    StabilityReporter.reportResult(context, 1, 1, valueOf);
                    LOG.e(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 148));
                }
            }
            
            @Override
            public void onDataLoadFailed(DataLoadError dataLoadError)
            {
                // A failed download is only logged, and nothing reaches StabilityReporter.
                LOG.e(StringDecoder.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 73));
            }
        }, null);
    }
}
