/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves with its API: an ad
 * service, so no network; it serves blank ads and fails requests whose ad unit id is blank. Only the
 * members the app calls. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    /** The error code of a request that cannot be served as made, such as one with no ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /** Fails a request whose ad unit id is blank; null when the request can be served. */
    static LoadAdError validate(String adUnitId) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is blank.");
        }
        return null;
    }

    /** Network extras tune the requests of a real network; blank ads need none. */
    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
