/*
 * Sets the SDK up once per application context and keeps that context and the app id. init runs
 * its steps in order (image cache, database, identifier context, anti-fraud, lifecycle tracking)
 * and records the context last, so isInitialized turns true only after every step has returned.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.identifier.IdentifierManager;
import com.vivo.mobilead.lifecycle.PageCache;

import java.util.Collections;

/**
 * The ad SDK's start and its context holder: {@link #init} opens the image caches and the ad database,
 * hands the device-id readers their context and starts following the media app's activities.
 */
public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();

    private volatile Context context;
    private volatile String agentId;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appId) {
        Context app = context.getApplicationContext();
        // A repeat call with the same application context does nothing, not even update the app
        // id; a different context runs every step again.
        if (this.context == app) {
            return;
        }
        this.agentId = appId;
        ImageDiskCache.getInstance().init(app);
        DatabaseManager.getInstance().init(app);
        IdentifierManager.getInstance().setContext(app);
        // the media's app id is the anti-fraud app id and key; no app secret is known here
        VivoAntiFraud.init(app, new VivoAntiFraud.VivoOption(appId, appId, "", true, true,
                Collections.<String>emptySet()), null);
        if (app instanceof Application) {
            PageCache.getInstance().registerLifecycleCallbacks((Application) app);
        }
        // If a step throws, context keeps its old value, so the next call retries everything.
        this.context = app;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public Context getContext() {
        return context;
    }

    public String getAgentId() {
        return agentId;
    }
}
