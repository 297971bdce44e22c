/*
 * Stand-in for the Pangle ads SDK, which no registry here serves: an ad service, so no network; it
 * serves blank ads and fails requests whose placement id is blank. Only the members the app calls.
 * See README.md, "Stand-ins".
 */
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/** A blank banner: an empty view of the requested size. */
public class PAGBannerAd {
    private View bannerView;

    private PAGBannerAd(PAGBannerSize size) {
        bannerView = new View(PAGSdk.getContext());
        float density = bannerView.getResources().getDisplayMetrics().density;
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(size.width * density), Math.round(size.height * density)));
    }

    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGSdk.load(placementId, () -> listener.onAdLoaded(new PAGBannerAd(request.size)), listener::onError);
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        bannerView = null;
    }
}
