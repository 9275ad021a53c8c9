/*
 * Runs a one-time startup step. start() calls handleFirstRun() and then logs. handleFirstRun()
 * reads a stored flag: when it is not set, a new handler is registered with the shared dispatcher
 * and dispatched; when it is set, the code logs and clears the activity stack.
 */
package app.bootstrap;

import app.assets.loader.KvStore;
import app.assets.loader.Logger;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.core.base.support.activity.ActivityStack;
import core.registry.LayoutMath.ActionDispatcher;
import core.registry.ModuleRegistry;
import core.registry.action.ActionHandler;

public class StartupManager {
    public static StartupManager instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public void start() {
        handleFirstRun();
        Logger.debugWithStack(
            StringDecoder2.decode(new byte[]{}, 212),
            StringDecoder.decodeString(new byte[]{}, 196)
        );
    }

    public final void handleFirstRun() {
        if (!isFirstRunDone()) {
            ActionDispatcher dispatcher = ModuleRegistry.actionDispatcher;
            // Without a dispatcher in the registry, the not-done branch does nothing.
            if (dispatcher != null) {
                dispatcher.register(new ActionHandler() {});
                ModuleRegistry.actionDispatcher.dispatch();
            }
        } else {
            Logger.debugWithStack(
                StringDecoder.decodeString(new byte[]{}, 9),
                StringDecoder2.decode(new byte[]{}, 162)
            );
            ActivityStack.getInstance().popAll();
        }
    }

    public final boolean isFirstRunDone() {
        // Defaults to false, so a missing key counts as not done.
        return KvStore.getBoolean(StringDecoder2.decode(new byte[]{}, 129), false);
    }
}
