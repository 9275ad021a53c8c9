/*
 * Describes one declared component by name, theme resource id and intent filters; ComponentLoader
 * creates each entry, sets its theme and adds filters to it one at a time.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ActivityEntry extends ComponentInfo {
    private ArrayList<IntentFilter> filters = new ArrayList();
    private int theme;

    public ActivityEntry(String name) {
        super(name);
    }

    public void setTheme(int theme2) {
        this.theme = theme2;
    }

    public ArrayList<IntentFilter> getFilters() {
        return this.filters;
    }

    public int getTheme() {
        return this.theme;
    }

    public String toString() {
        return StringDecoder.decodeString(new byte[0], 115) + getName() + StringDecoder.decodeString(new byte[0], 110) + this.filters + StringDecoder2.decode(new byte[0], 115);
    }

    /**
     * Null filters are ignored, so getFilters holds only non-null filters; the same filter added
     * twice is stored twice.
     */
    public void addFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            this.filters.add(intentFilter);
        }
    }
}
