/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves with its API: an ad
 * service, so no network; it serves blank ads and fails requests whose ad unit id is blank. Only the
 * members the app calls. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
