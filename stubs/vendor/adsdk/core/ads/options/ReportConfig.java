// Stand-in for the GDT-style ad SDK's video options (renamed VideoOption): auto-play, policy, muted.
package vendor.adsdk.core.ads.options;

public class ReportConfig {
    private boolean autoPlay;
    private int videoPolicy;
    private boolean muted;

    public static class Builder {
        private final ReportConfig config = new ReportConfig();

        public Builder setAutoPlayEnabled(boolean autoPlay) {
            config.autoPlay = autoPlay;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            config.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setMuted(boolean muted) {
            config.muted = muted;
            return this;
        }

        /**
         * Hands back the one object this Builder has been setting, so a setter called after build
         * still changes it.
         */
        public ReportConfig build() {
            return config;
        }
    }
}
