/*
 * Variants of the banner builders that record the outcome in a SharedViewModel instead of handing
 * errors to the caller. Each one adds an AdView to the group and loads a plain request. On
 * completion it sets the matching loaded or failed flag, so the fragment can read the result from
 * the view model.
 */
package edson.deda.aplicativos.app.ads.admob

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel

fun ViewGroup.adMobAnchoredFragment(
    context: Context,
    viewModel: SharedViewModel,
    adUnitId: String,
    onAdLoaded: (AdView) -> Unit = {}
) {
    val adaptiveAdSize = context.getAdMobAdSize()
    val adView = AdView(context).apply {
        this.adUnitId = adUnitId
        setAdSize(adaptiveAdSize)
        adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                onAdLoaded.invoke(this@apply)
                // Set after the caller's lambda runs; these functions only ever set the flags to
                // true, never back to false.
                viewModel.adMobAnchoredLoaded = true
                logAdViewEvent("onAdLoaded", this@apply)
            }

            // Failure has no caller callback here, so the adMobAnchoredFailed flag is the only
            // signal.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                viewModel.adMobAnchoredFailed = true
                logAdViewEvent("onAdFailedToLoad", this@apply)
            }
        }
    }
    addView(adView)
    val adRequestAnchored = AdRequest.Builder().build()
    adView.loadAd(adRequestAnchored)
}

fun ViewGroup.adMobInlineFragment(
    context: Context,
    viewModel: SharedViewModel,
    adUnitId: String,
    onAdLoaded: (AdView) -> Unit = {}
) {
    // Same fixed medium rectangle as adMobInline, with the inline flags in place of the anchored
    // ones.
    val adInlineAdSize = AdSize.MEDIUM_RECTANGLE
    val adView = AdView(context).apply {
        this.adUnitId = adUnitId
        setAdSize(adInlineAdSize)
        adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                onAdLoaded.invoke(this@apply)
                viewModel.adMobInlineLoaded = true
                logAdViewEvent("onAdLoaded", this@apply)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                viewModel.adMobInlineFailed = true
                logAdViewEvent("onAdFailedToLoad", this@apply)
            }
        }
    }
    addView(adView)
    val adRequestInline = AdRequest.Builder().build()
    adView.loadAd(adRequestInline)
}
