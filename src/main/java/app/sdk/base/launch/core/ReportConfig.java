/*
 * An immutable set of three flags built through the nested Builder, whose defaults are trace on,
 * debug off and auto report on. Each disable method turns one default off, and setDebugEnabled
 * sets debug either way. Only isDebugEnabled exposes a flag.
 */
package app.sdk.base.launch.core;

/** The report and log settings of the app's SDK start, made with its {@link Builder}. */
public class ReportConfig {
    private final boolean traceEnabled;
    private final boolean debugEnabled;
    private final boolean autoReport;

    private ReportConfig(Builder builder) {
        this.traceEnabled = builder.traceEnabled;
        this.debugEnabled = builder.debugEnabled;
        this.autoReport = builder.autoReport;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static class Builder {
        private boolean traceEnabled = true;
        private boolean debugEnabled = false;
        private boolean autoReport = true;

        public Builder disableTraceEnabled() {
            traceEnabled = false;
            return this;
        }

        public Builder setDebugEnabled(boolean enabled) {
            debugEnabled = enabled;
            return this;
        }

        public Builder disableAutoReport() {
            autoReport = false;
            return this;
        }

        /**
         * Copies the builder's current flags, so later builder calls do not change a config
         * already built.
         */
        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }
}
