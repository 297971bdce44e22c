/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves with its API: an ad
 * service, so no network; it serves blank ads and fails requests whose ad unit id is blank. Only the
 * members the app calls. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    /** The error code of a request that cannot be served as made, such as one with no ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        networkExtras = builder.networkExtras;
    }

    /** Fails a request whose ad unit id is blank; null when the request can be served. */
    static LoadAdError validate(String adUnitId) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is blank.");
        }
        return null;
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
