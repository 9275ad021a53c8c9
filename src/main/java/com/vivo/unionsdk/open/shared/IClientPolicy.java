/*
 * Factory of ISdkClient instances: a degraded one from a context alone, or a full one from a
 * version, the activity states and the app type.
 */
package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Makes the clients: the one the SDK runs with, and the one it falls back to. */
public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activityInfos, int appType);
}
