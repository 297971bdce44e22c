/*
 * Stand-in for the Pangle ads SDK, which no registry here serves: an ad service, so no network; it
 * serves blank ads and fails requests whose placement id is blank. Only the members the app calls.
 * See README.md, "Stand-ins".
 */
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdLoadListener {
    void onAdLoaded(PAGBannerAd ad);

    void onError(int code, String message);
}
