/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves with its API: an ad
 * service, so no network; it serves blank ads and fails requests whose ad unit id is blank. Only the
 * members the app calls. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import java.util.List;

/** Blank ads are the same for every configuration, so nothing here is kept. */
public class RequestConfiguration {
    public enum PublisherPrivacyPersonalizationState { DEFAULT, ENABLED, DISABLED }

    public static class Builder {
        public Builder setPublisherPrivacyPersonalizationState(PublisherPrivacyPersonalizationState state) {
            return this;
        }

        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
