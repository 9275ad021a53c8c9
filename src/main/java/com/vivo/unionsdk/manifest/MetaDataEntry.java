/*
 * Extends ComponentInfo to pair the inherited name with a required value; both are fixed at
 * construction.
 */
package com.vivo.unionsdk.manifest;

/** A meta-data entry of the manifest: its name and the value it must have (any value when empty). */
public class MetaDataEntry extends ComponentInfo {
    private final String value;

    public MetaDataEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
