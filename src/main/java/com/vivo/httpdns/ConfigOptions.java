/*
 * An immutable set of start options, made with the nested Builder. The setters fill the builder,
 * build copies its four fields into final fields, and the getters read them back.
 */
package com.vivo.httpdns;

/**
 * Options a host app starts the SDK with.
 */
public class ConfigOptions {

    private final BaseCollector collector;
    private final String appId;
    private final String appKey;
    /**
     * Kept as an int; isSensitiveEnabled treats any nonzero value as on, so 0, the default when
     * the builder never sets it, means off.
     */
    private final int sensitiveFlag;

    private ConfigOptions(Builder builder) {
        this.collector = builder.collector;
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.sensitiveFlag = builder.sensitiveFlag;
    }

    /**
     * @return the metrics collector
     */
    public BaseCollector getCollector() {
        return collector;
    }

    /**
     * @return the app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @return whether network details that identify the user (wifi name and the like) may be read
     */
    public boolean isSensitiveEnabled() {
        return sensitiveFlag != 0;
    }

    public String getAppKey() {
        return appKey;
    }

    public static class Builder {
        private BaseCollector collector;
        private String appId;
        private String appKey;
        private int sensitiveFlag;

        public Builder setCollector(BaseCollector collector) {
            this.collector = collector;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        /**
         * Does no checks: fields the builder never set stay null (collector, appId, appKey) or 0,
         * and the same builder can be used for more builds.
         */
        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
