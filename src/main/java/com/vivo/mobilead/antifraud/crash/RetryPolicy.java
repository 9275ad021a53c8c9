package com.vivo.mobilead.antifraud.crash;

/** How often a device-id request is tried again while the device info is not complete yet. */
public class RetryPolicy {
    private final int limit;
    private final boolean enabled;

    public RetryPolicy(int limit, boolean enabled) {
        this.limit = limit;
        this.enabled = enabled;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
