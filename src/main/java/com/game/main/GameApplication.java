package com.game.main;

import android.app.Application;
import android.content.Context;

import ads.nativead.AdController;
import app.pay.order.PaySdk;
import app.sdk.launcher.SdkManager;
import com.alnevio.bridge.manager.SocialManager;
import com.talmetec.bridge.AnalyticsManager;
import com.vivo.httpdns.HttpDnsSDKService;

/** The app's start: creates the app core and starts pay, analytics, http-dns, social and the ad layer. */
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
        PaySdk.sharedInstance().init(this);
        AnalyticsManager.getInstance().applicationOnCreate(this);
        AnalyticsManager.getInstance().init(this);
        HttpDnsSDKService.init(this, null);
        SocialManager.getInstance().init();
        AdController.instance().applicationOnCreate(this);
    }
}
