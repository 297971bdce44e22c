/*
 * Stand-in for the Pangle ads SDK, which no registry here serves: an ad service, so no network; it
 * serves blank ads and fails requests whose placement id is blank. Only the members the app calls.
 * See README.md, "Stand-ins".
 */
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener listener;

    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGSdk.load(placementId, () -> listener.onAdLoaded(new PAGInterstitialAd()), listener::onError);
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        PAGSdk.show(() -> { if (listener != null) listener.onAdShowed(); },
                () -> { if (listener != null) listener.onAdDismissed(); });
    }
}
