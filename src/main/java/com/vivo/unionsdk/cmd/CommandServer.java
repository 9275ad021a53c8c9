/*
 * A lazily created singleton that reads an installed package's manifest meta-data through the
 * PackageManager to report its app type.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Answers for another process which kind of app a package is, from its manifest meta-data (a game unless it says otherwise). */
public class CommandServer {
    public static final String META_APP_TYPE = "vivo_union_app_type";
    private static CommandServer instance;
    private final Context context;

    private CommandServer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context);
        }
        return instance;
    }

    public int getAppType(String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Falls back to 1 when the app has no meta-data, lacks the key, or is not installed; a
            // meta-data value of 2 under META_APP_TYPE gives 2.
            return info.metaData == null ? 1 : info.metaData.getInt(META_APP_TYPE, 1);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
