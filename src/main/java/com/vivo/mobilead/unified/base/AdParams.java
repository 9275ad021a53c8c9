/*
 * Built through Builder, which takes the required position id up front and takes the optional
 * timeout and splash orientation through chained setters.
 */
package com.vivo.mobilead.unified.base;

/** What an app asks of an ad load: the ad position, how long to wait, how videos play and how wide the ad is. */
public class AdParams {
    private final String positionId;
    private int fetchTimeout;
    private int splashOrientation;
    private int videoPolicy;
    private int nativeExpressWidth;
    private String sourceAppend;

    /**
     * Takes the builder's position id, timeout and orientation as they stand when build is called.
     */
    private AdParams(Builder builder) {
        positionId = builder.positionId;
        fetchTimeout = builder.fetchTimeout;
        splashOrientation = builder.splashOrientation;
    }

    public String getPositionId() {
        return positionId;
    }

    /** 0: auto-play on Wi-Fi only, 1: always, 2: never. */
    public int getVideoPolicy() {
        return videoPolicy;
    }

    /** The express ad's width in dp; 0 for the full width. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    /**
     * A timeout or orientation that is never set stays 0, and each setter returns the builder so
     * that calls can chain.
     */
    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        private int splashOrientation;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        /**
         * Each call makes a new AdParams from the builder's current values, so later setter calls
         * don't change an AdParams already built.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
