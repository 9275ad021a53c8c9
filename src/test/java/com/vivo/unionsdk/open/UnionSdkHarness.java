package com.vivo.unionsdk.open;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.vivo.plugin.service.GameServiceStandIn;
import com.vivo.unionsdk.client.ClientLoadCallback;
import com.vivo.unionsdk.client.SdkManager;
import com.vivo.unionsdk.client.core.ClientInitializer;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;

import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

/** Puts the SDK on a vivo phone with the game-service app (the stand-in) and starts its client. */
public final class UnionSdkHarness {
    static final String APP_ID = "app-1";
    /** A game-service app older than 600: it takes the SDK's callbacks directly. */
    static final int OLD_SERVICE_VERSION = 500;

    private UnionSdkHarness() {
    }

    /**
     * Installs the game-service app and lets a bind reach the stand-in. The SDK names that app's package and
     * service by hidden strings, which are "" here, so the app is installed under "".
     */
    static GameServiceStandIn installServiceApp(Application app) {
        ShadowBuild.setManufacturer("vivo");
        PackageInfo info = new PackageInfo();
        info.packageName = "";
        info.versionCode = OLD_SERVICE_VERSION;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(info);
        GameServiceStandIn service = new GameServiceStandIn();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), service);
        return service;
    }

    /**
     * Loads the client as SdkManager.initialize goes on after its interface-name check, which stops it here
     * (the expected names are hidden strings, "" here; see UnionSdkStartTest).
     */
    static void startClient(Application app) {
        VivoConfigInfo info = new VivoConfigInfo();
        ConfigManager.getInstance().init(app);
        info.appendToMap(SdkManager.getInitParams(SdkManager.getInstance()));
        SdkManager.getInstance().getProxyClient();
        ClientInitializer loader = new ClientInitializer();
        loader.loadClient(app, new ClientLoadCallback(SdkManager.getInstance(), loader, new StabilityReporter.Record(),
                System.currentTimeMillis(), app, APP_ID, info), info.getAppType());
    }

    /** Lets the SDK's worker threads and the main looper (with its delayed tasks) run for a while. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** The SDK's web page as TransparentActivity shows it: a WebView among the children of its content's root. */
    public static WebView findWebView(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        android.view.ViewGroup root = (android.view.ViewGroup) content.getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) {
                return (WebView) root.getChildAt(i);
            }
        }
        return null;
    }
}
