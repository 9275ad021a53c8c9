/*
 * Collects the components declared in an app's manifest into four maps keyed by component name,
 * plus the metadata bundle. The adders overwrite on a duplicate name, so the last entry for a name
 * wins. The getters return the live maps, so a caller's changes show up here.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityEntry;
import com.vivo.unionsdk.manifest.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/** What the app's manifest declares, by component name. */
public class ManifestData {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> receivers = new HashMap<>();
    private final Map<String, ComponentInfo> services = new HashMap<>();
    private final Map<String, ComponentInfo> providers = new HashMap<>();
    private Bundle metaData;

    public void addActivity(ActivityEntry entry) { activities.put(entry.getName(), entry); }
    public void addReceiver(ActivityEntry entry) { receivers.put(entry.getName(), entry); }
    public void addService(ComponentInfo info) { services.put(info.getName(), info); }
    /**
     * Fills the providers map, which is read back through getProviders.
     */
    public void addName(ComponentInfo info) { providers.put(info.getName(), info); }
    public void setMetaData(Bundle bundle) { metaData = bundle; }

    public Map<String, ActivityEntry> getActivities() { return activities; }
    public Map<String, ActivityEntry> getReceivers() { return receivers; }
    public Map<String, ComponentInfo> getServices() { return services; }
    public Map<String, ComponentInfo> getProviders() { return providers; }
    public Bundle getMetaData() { return metaData; }
}
