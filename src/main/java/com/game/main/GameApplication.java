/*
 * Starts the app's SDK layers in two phases of the Application lifecycle. attachBaseContext hands
 * the base context to pay, analytics and ads. onCreate first creates the SDK manager, then starts
 * pay, analytics, social and the ad controller in that order.
 */
package com.game.main;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import ads.nativead.AdController;
import app.pay.order.PaySdk;
import app.sdk.launcher.SdkManager;
import com.alnevio.bridge.manager.SocialManager;
import com.talmetec.bridge.AnalyticsManager;

/** The app's start: creates the app core and starts pay, analytics, social and the ad layer
 * (whose ad SDK starts on the ad config). The http-dns SDK is not started here: its logger's start
 * throws on the app's own package name while its hidden separator is "" (HttpDnsLogger.init). */
public class GameApplication extends Application implements Configuration.Provider {

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the application has its base context before the SDKs receive it.
        super.attachBaseContext(base);
        PaySdk.sharedInstance().applicationAttachBaseContext(this, base);
        AnalyticsManager.getInstance().applicationAttachBaseContext(this, base);
        AdController.instance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called only to create the shared instance before the other layers start; its result is
        // discarded.
        SdkManager.shared();
        PaySdk.sharedInstance().applicationOnCreate(this);
        AnalyticsManager.getInstance().applicationOnCreate(this);
        // Analytics gets its lifecycle hook and then a separate init call.
        AnalyticsManager.getInstance().init(this);
        SocialManager.getInstance().init();
        AdController.instance().applicationOnCreate(this);
    }

    /** WorkManager's default setup, which it takes on its first use (no merged manifest starts it). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
