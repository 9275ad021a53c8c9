/*
 * Reports true only after VivoAntiFraud.init has stored a context and coarse location permission
 * is granted to the caller or to this app.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;

/** Whether cell information can be read now (the SDK is started and may use the location). */
public final class CellInfoUtils {
    public static boolean isAvailable() {
        Context context = AppContextHolder.context;
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
