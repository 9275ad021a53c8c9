/*
 * Runs two SDK startup checks. start schedules a ManifestVerifyTask on a worker thread only in
 * self-check mode outside a dynamic environment. verifyInterfaces throws if the canonical name of
 * ISdkClient or IClientPolicy differs from its expected string.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class SdkChecker {
    public static void start(Context context) {
        if (UnionManager.getInstance().isSelfCheck()) {
            if (!Helpers.isDynamicEnv()) {
                String msg = StringDecoder.decodeString(new byte[0], 209) + Helpers.isDynamicEnv();
                LOG.i(StringDecoder.decodeString(new byte[0], 121), msg);
                // The task runs off the calling thread, so start returns before the manifest check
                // finishes.
                ThreadUtils.runOnWorkerThread(new ManifestVerifyTask(context));
            }
        }
    }

    public static void verifyInterfaces() {
        boolean isIClientEqual;
        boolean isPolicyEqual;
        String clientName = ISdkClient.class.getCanonicalName();
        boolean isIClientEqual2 = true;
        if (TextUtils.equals(StringDecoder2.decode(new byte[0], 144), clientName)) {
            isIClientEqual = true;
        } else {
            isIClientEqual = false;
        }
        String policyName = IClientPolicy.class.getCanonicalName();
        if (TextUtils.equals(StringDecoder.decodeString(new byte[0], 160), policyName)) {
            isPolicyEqual = true;
        } else {
            isPolicyEqual = false;
        }
        // isIClientEqual2 starts true and is cleared when either comparison fails, so both names
        // must match to avoid the exception.
        if (!isIClientEqual || !isPolicyEqual) {
            isIClientEqual2 = false;
        }
        if (!isIClientEqual2) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[0], 141));
        }
    }
}
