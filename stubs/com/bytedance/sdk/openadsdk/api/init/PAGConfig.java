/*
 * Stand-in for the Pangle ads SDK, which no registry here serves: an ad service, so no network; it
 * serves blank ads and fails requests whose placement id is blank. Only the members the app calls.
 * See README.md, "Stand-ins".
 */
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private final String appId;

    private PAGConfig(Builder builder) {
        appId = builder.appId;
    }

    String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;
        private int appIcon;
        private boolean debugLog;
        private int childDirected;
        private int doNotSell;
        private int gdprConsent;
        private String packageName;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appIcon(int appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public Builder setChildDirected(int childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public Builder setDoNotSell(int doNotSell) {
            this.doNotSell = doNotSell;
            return this;
        }

        public Builder setGDPRConsent(int gdprConsent) {
            this.gdprConsent = gdprConsent;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
