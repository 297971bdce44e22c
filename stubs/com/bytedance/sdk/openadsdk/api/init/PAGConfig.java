/*
 * Stand-in for the Pangle ads SDK, which no registry here serves: an ad service, so no network; it
 * serves blank ads and fails requests whose placement id is blank. Only the members the app calls.
 * See README.md, "Stand-ins".
 */
package com.bytedance.sdk.openadsdk.api.init;

/** Only the app id matters to the stand-in: a blank one fails init. */
public class PAGConfig {
    private final String appId;

    private PAGConfig(String appId) {
        this.appId = appId;
    }

    String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appIcon(int appIcon) {
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            return this;
        }

        public Builder setChildDirected(int childDirected) {
            return this;
        }

        public Builder setDoNotSell(int doNotSell) {
            return this;
        }

        public Builder setGDPRConsent(int gdprConsent) {
            return this;
        }

        public Builder setPackageName(String packageName) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId);
        }
    }
}
