/*
 * Each builder method drops its argument, and build returns one empty config that TTAdSdk.init
 * here never reads.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangolin ad SDK: the init settings. The local ads need none of them, so none is
 * kept.
 */
public class TTAdConfig {

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder keywords(String keywords) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
