/*
 * Runnable that opens a LinkSpan's URL later, reading the current activity when it runs rather
 * than when it was created.
 */
package app.settings;

import app.sdk.launcher.SdkManager;

public class LinkOpenRetryTask implements Runnable {
    public final LinkSpan linkSpan;

    public LinkOpenRetryTask(LinkSpan linkSpan) {
        this.linkSpan = linkSpan;
    }

    @Override
    public void run() {
        SplashHelper.openUrl(SdkManager.shared().getCurrentActivity(), linkSpan.url);
    }
}
