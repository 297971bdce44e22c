/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves with its API: an ad
 * service, so no network; it serves blank ads and fails requests whose ad unit id is blank. Only the
 * members the app calls. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public enum PublisherPrivacyPersonalizationState { DEFAULT, ENABLED, DISABLED }

    private final PublisherPrivacyPersonalizationState personalizationState;
    private final List<String> testDeviceIds;

    private RequestConfiguration(Builder builder) {
        personalizationState = builder.personalizationState;
        testDeviceIds = builder.testDeviceIds;
    }

    public static class Builder {
        private PublisherPrivacyPersonalizationState personalizationState = PublisherPrivacyPersonalizationState.DEFAULT;
        private List<String> testDeviceIds = List.of();

        public Builder setPublisherPrivacyPersonalizationState(PublisherPrivacyPersonalizationState state) {
            personalizationState = state;
            return this;
        }

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = ids;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
