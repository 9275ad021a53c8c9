// Stand-in for the UC crash SDK's client callback (com.uc.crashsdk.export.ICrashClient), which no
// registry serves: the callbacks app.crash.client.CrashClientImpl implements.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onLogGenerated(File file, String processName);

    File onBeforeUploadLog(File file);

    void onCrashRestarting(boolean restarting);

    void onAddCrashStats(String key, int currentSession, int totalSession);

    void onClientProcessLogGenerated(String clientName, File file, String processNameHash);

    String onGetCallbackInfo(String cmd, boolean z);
}
