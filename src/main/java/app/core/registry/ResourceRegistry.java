/*
 * Holds one process-wide list of cached XML entries, created lazily under the class lock.
 */
package app.core.registry;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's cached resource entries (the local pages the web screen shows without the network):
 * each entry is one XML text, as app.assets.loader.AssetBundleLoader reads and matches them.
 */
public class ResourceRegistry {
    private static ResourceRegistry instance;

    private final List<String> entries = new ArrayList<>();

    public static synchronized ResourceRegistry getInstance() {
        if (instance == null) {
            instance = new ResourceRegistry();
        }
        return instance;
    }

    /** The cached entries; whoever loads entries adds them to this list. */
    public List<String> getEntries() {
        // The list itself is returned, not a copy, so entries added by one caller are seen by
        // every other caller.
        return entries;
    }
}
