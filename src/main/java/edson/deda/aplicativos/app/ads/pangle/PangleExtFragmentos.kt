/*
 * Fragment variants of the Pangle banner loaders that record the outcome in a SharedViewModel
 * instead of taking a failure callback. The anchored (320x50) and inline (300x250) versions each
 * set their own loaded or failed flag, so other code can read the result from the view model. Like
 * the non-fragment helpers, each adds the banner view to the receiver before calling onAdLoaded.
 */
package edson.deda.aplicativos.app.ads.pangle

import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize

import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel

import timber.log.Timber

fun ViewGroup.pangleAnchoredFragment(viewModel: SharedViewModel, adUnitId: String, onAdLoaded: (PAGBannerAd) -> Unit = {}) {


    val request = PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50)
    PAGBannerAd.loadAd(adUnitId, request, object : PAGBannerAdLoadListener {

        var pangleAd: PAGBannerAd? = null

        override fun onAdLoaded(loadedBannerAd: PAGBannerAd?) {
            pangleAd = loadedBannerAd
            addView(loadedBannerAd?.bannerView)
            pangleAd?.let(onAdLoaded) ?: return
            // Set only after a non-null ad's view is added and onAdLoaded has run; with a null ad,
            // `?: return` leaves this flag unset.
            viewModel.pangleAnchoredLoaded = true
            Timber.d("Pangle anchored ad loaded")
        }

        override fun onError(code: Int, message: String?) {
            // Failure sets only the failed flag, leaves the loaded flag as it was, and runs no
            // caller callback.
            viewModel.pangleAnchoredFailed = true
            Timber.e("Pangle anchored ad failed to load: $message | code: $code")
        }
    })

}

fun ViewGroup.pangleInlineFragment(viewModel: SharedViewModel, adUnitId: String, onAdLoaded: (PAGBannerAd) -> Unit = {}) {

    val request = PAGBannerRequest(PAGBannerSize.BANNER_W_300_H_250)
    PAGBannerAd.loadAd(adUnitId, request, object : PAGBannerAdLoadListener {
        var pangleAd: PAGBannerAd? = null

        override fun onAdLoaded(loadedBannerAd: PAGBannerAd?) {
            pangleAd = loadedBannerAd
            addView(loadedBannerAd?.bannerView)
            pangleAd?.let(onAdLoaded) ?: return
            // Same order as the anchored variant, but it sets the inline flags.
            viewModel.pangleInlineLoaded = true
            Timber.d("Pangle inline ad loaded")
        }

        override fun onError(code: Int, message: String?) {
            viewModel.pangleInlineFailed = true
            Timber.e("Pangle inline ad failed to load: $message | code: $code")
        }
    })
}
