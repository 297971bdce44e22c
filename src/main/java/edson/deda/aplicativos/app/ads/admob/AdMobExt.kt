/*
 * Builds banner AdViews inside any ViewGroup. adMobAnchored sizes the banner to the screen width
 * through getAdMobAdSize, while adMobInline uses a fixed medium rectangle. Each attaches a
 * listener that first forwards load success or failure to the caller's lambda and then logs the
 * view's state with logAdViewEvent. Each then adds the view to the group and only afterwards
 * starts loading, so the callbacks fire for a view already in the hierarchy.
 */
package edson.deda.aplicativos.app.ads.admob

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import timber.log.Timber

fun ViewGroup.adMobAnchored(
    collapsible: Boolean? = true,
    context: Context,
    adUnitId: String,
    onAdLoaded: (AdView) -> Unit = {},
    onAdFailedToLoad: (LoadAdError) -> Unit = {}
    ) {
    val adaptiveAdSize = context.getAdMobAdSize()
    val adView = AdView(context).apply {
        this.adUnitId = adUnitId
        setAdSize(adaptiveAdSize)
        adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                onAdLoaded.invoke(this@apply)
                logAdViewEvent(eventName = "onAdLoaded", adView = this@apply)
            }
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                onAdFailedToLoad.invoke(adError)
                logAdViewEvent(eventName = "onAdFailedToLoad", adView = this@apply)
            }
        }
    }
    // Extras de rede (vazios) enviados ao adaptador AdMob
    val requestConfigurationBundle = Bundle()

    // The view is added before loadAd and stays in the group even if loading fails.
    addView(adView)

    val adRequestAnchored = AdRequest.Builder()
        .addNetworkExtrasBundle(AdMobAdapter::class.java, requestConfigurationBundle)
        .build()
    adView.loadAd(adRequestAnchored)
}

fun ViewGroup.adMobInline(
    context: Context,
    adUnitId: String,
    onAdFailedToLoad: (LoadAdError) -> Unit = {},
    onAdLoaded: (AdView) -> Unit = {}
    ) {
    // Fixed 300x250 dp size, independent of screen width.
    val adInlineAdSize = AdSize.MEDIUM_RECTANGLE
    val adView = AdView(context).apply {
        this.adUnitId = adUnitId
        setAdSize(adInlineAdSize)
        adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                onAdLoaded.invoke(this@apply)
                logAdViewEvent(eventName = "onAdLoaded", adView = this@apply)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                onAdFailedToLoad.invoke(adError)
                logAdViewEvent(eventName = "onAdFailedToLoad", adView = this@apply)
            }
        }
    }

    addView(adView)

    // Unlike the anchored request, no AdMob network extras bundle is attached here.
    val adRequestInline = AdRequest.Builder().build()

    adView.loadAd(adRequestInline)
}

/**
 * Builds one multi-line debug message from the view's current fields; a null responseInfo is
 * printed as the text null.
 */
fun logAdViewEvent(eventName: String, adView: AdView) {
    Timber.d(
        "AdMob Ad $eventName"
            .plus("\n")
            .plus("isLoading: ${adView.isLoading}")
            .plus("\n")
            .plus("isAttachedToWindow: ${adView.isAttachedToWindow}")
            .plus("\n")
            .plus("id: ${adView.id}")
            .plus("\n")
            .plus("adListener: ${adView.adListener}")
            .plus("\n")
            .plus("adSize: ${adView.adSize}")
            .plus("\n")
            .plus("responseInfo: ${adView.responseInfo}")
            .plus("\n")
            .plus("adUnitId: ${adView.adUnitId}")
            .plus("\n")
            .plus("isDirty: ${adView.isDirty}")
    )
}

fun Context.getAdMobAdSize(): AdSize {
    val displayMetrics = resources.displayMetrics
    val adWidthPixels = displayMetrics.widthPixels
    val adDensity = displayMetrics.density
    // Converts the screen width from pixels to dp, truncating the fraction: for example, 1080 px
    // at density 2.75 gives 392.7, so 392 dp is passed to the adaptive size calculation for the
    // current orientation.
    val adWidth = (adWidthPixels / adDensity).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
}
