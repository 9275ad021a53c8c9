/*
 * Forwards the scheme-specific part of a matching broadcast's data, taken as a package name, to
 * the shared PageCache.
 */
package com.vivo.mobilead.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.text.decode.StringDecoder;

public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The null check runs first, so equals is never called on a missing action.
        if (intent.getAction() != null && intent.getAction().equals(StringDecoder.decodeString(new byte[]{}, 50))) {
            if (intent.getData() != null) {
                // 获取安装包名
                String packageName = intent.getData().getSchemeSpecificPart();
                PageCache.getInstance().onPackageChanged(packageName);
            }
        }

    }

}
