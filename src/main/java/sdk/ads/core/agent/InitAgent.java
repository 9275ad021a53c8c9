/*
 * Starts the vivo ad SDK with the application and the config's token, then records in initialized
 * whether the initializer reports success; SplashAgent checks that flag before its start splash.
 */
package sdk.ads.core.agent;

import ad.view.util.VivoAdInitializer;
import ads.nativead.AdManager2;
import ads.nativead.ConfigMap;

/** Starts the vivo ad SDK with the channel's app id (the config's token). */
public class InitAgent extends BaseAgent {
    public boolean initialized;

    /** Told when a start is asked for; it declares nothing to answer. */
    public interface LoadCallback {
    }

    public void init(ConfigMap map, LoadCallback callback) {
        VivoAdInitializer.getInstance().init(AdManager2.getManager().getApplication(), map.getToken());
        initialized = VivoAdInitializer.getInstance().isInitSuccess();
    }
}
