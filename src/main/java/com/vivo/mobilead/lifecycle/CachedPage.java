/*
 * Holds one page record as plain mutable state: a package name, a time value and a changed flag,
 * each set by callers with no checks or defaults beyond Java's.
 */
package com.vivo.mobilead.lifecycle;

/** A package the user was sent to: when it was noted and whether it has changed since. */
public class CachedPage {
    private String packageName;
    private long cacheTime;
    private boolean changed;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
