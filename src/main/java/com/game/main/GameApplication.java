package com.game.main;

import android.app.Application;
import android.content.Context;

import ads.nativead.AdController;
import app.pay.order.PaySdk;
import app.sdk.launcher.SdkManager;
import com.alnevio.bridge.manager.SocialManager;
import com.talmetec.bridge.AnalyticsManager;

/** The app's start: creates the app core and starts pay, analytics, social and the ad layer
 * (whose ad SDK starts on the ad config). The http-dns SDK is not started here: its logger's start
 * throws on the app's own package name while its hidden separator is "" (HttpDnsLogger.init). */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PaySdk.sharedInstance().applicationAttachBaseContext(this, base);
        AnalyticsManager.getInstance().applicationAttachBaseContext(this, base);
        AdController.instance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.shared();
        PaySdk.sharedInstance().applicationOnCreate(this);
        AnalyticsManager.getInstance().applicationOnCreate(this);
        AnalyticsManager.getInstance().init(this);
        SocialManager.getInstance().init();
        AdController.instance().applicationOnCreate(this);
    }
}
