/*
 * Stand-in for the Pangle ads SDK, which no registry here serves: an ad service, so no network; it
 * serves blank ads and fails requests whose placement id is blank. Only the members the app calls.
 * See README.md, "Stand-ins".
 */
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGAppOpenAd {
    private PAGAppOpenAdInteractionListener listener;

    public static void loadAd(String placementId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        PAGSdk.load(placementId, () -> listener.onAdLoaded(new PAGAppOpenAd()), listener::onError);
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        PAGSdk.show(() -> { if (listener != null) listener.onAdShowed(); },
                () -> { if (listener != null) listener.onAdDismissed(); });
    }
}
