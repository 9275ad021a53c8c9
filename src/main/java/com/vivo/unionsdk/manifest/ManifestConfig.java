/*
 * Collects the manifest requirements in nine lists. Each list is filled by one add method and read
 * back by one getter. Getters return the live lists, so anything a caller adds or removes through
 * them changes this config. Adders accept duplicates and null without checks.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/** What the SDK's manifest spec asks of the app: entries it must declare, entries it must not, and resource names it must not use. */
public class ManifestConfig {
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> disabledActivities = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenReceivers = new ArrayList<>();
    private final ArrayList<ComponentInfo> services = new ArrayList<>();
    private final ArrayList<ComponentInfo> forbiddenProviders = new ArrayList<>();
    private final ArrayList<MetaDataEntry> metaData = new ArrayList<>();
    private final ArrayList<String> stringNames = new ArrayList<>();
    private final ArrayList<String> drawableNames = new ArrayList<>();
    private final ArrayList<String> layoutNames = new ArrayList<>();

    public void addActivity(ActivityEntry entry) { activities.add(entry); }
    /**
     * Fills the list that getReceivers returns.
     */
    public void addDisabledActivity(ActivityEntry entry) { disabledActivities.add(entry); }
    /**
     * Fills the list that getForbiddenActivities returns.
     */
    public void addIntentComponent(ActivityEntry entry) { forbiddenReceivers.add(entry); }
    /**
     * Fills the list getComponents returns; addDeclaredComponent below fills the one
     * getForbiddenComponents returns.
     */
    public void addComponent(ComponentInfo info) { services.add(info); }
    public void addDeclaredComponent(ComponentInfo info) { forbiddenProviders.add(info); }
    public void addMetaData(MetaDataEntry entry) { metaData.add(entry); }
    /**
     * addName, addSecondaryName and addTertiaryName fill the string, drawable and layout name
     * lists, in that order.
     */
    public void addName(String name) { stringNames.add(name); }
    public void addSecondaryName(String name) { drawableNames.add(name); }
    public void addTertiaryName(String name) { layoutNames.add(name); }

    public ArrayList<ActivityEntry> getActivities() { return activities; }
    /** Activities the app must not declare. */
    public ArrayList<ActivityEntry> getReceivers() { return disabledActivities; }
    public ArrayList<ActivityEntry> getForbiddenActivities() { return forbiddenReceivers; }
    public ArrayList<ComponentInfo> getComponents() { return services; }
    public ArrayList<ComponentInfo> getForbiddenComponents() { return forbiddenProviders; }
    public ArrayList<MetaDataEntry> getMetaDataEntries() { return metaData; }
    public ArrayList<String> getStringNames() { return stringNames; }
    public ArrayList<String> getDrawableNames() { return drawableNames; }
    public ArrayList<String> getLayoutNames() { return layoutNames; }
}
