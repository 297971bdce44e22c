/*
 * Keeps at most one AdMob app open ad cached and shows it over an activity on request. loadAd runs
 * only one request at a time and stores the result together with its load time. showAdIfAvailable
 * shows the cached ad while it is under four hours old; otherwise it reports completion at once
 * and starts a new load. After the shown ad is dismissed or fails to show, the cache is cleared
 * and another load begins, but only while the consent manager's `liberado` is true. Load and show
 * outcomes also go to the context or activity when it implements AdFallbackListener.
 */
package edson.deda.aplicativos.app.ads.admob

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.ads.AdsConsentManager
import edson.deda.aplicativos.app.uteis.PreferenceHelper

import java.util.Date

import timber.log.Timber

/**
 * The constructor's context is used only to get the AdsConsentManager instance and is not kept.
 */
class AppOpenAdManager (context: Context) {

    private val preferenceHelper by lazy {
        PreferenceHelper()
    }
    private lateinit var googleMobileAdsConsentManager: AdsConsentManager
    private var appOpenAd: AppOpenAd? = null
    /**
     * Set before AppOpenAd.load and cleared in both load callbacks, so overlapping loadAd calls
     * collapse into a single request.
     */
    private var isLoadingAd = false
    /**
     * Public so callers can read it; true from just before show() until the dismissed or
     * failed-to-show callback resets it.
     */
    var isShowingAd = false

    init {
        googleMobileAdsConsentManager = AdsConsentManager.getInstance(context)
    }

    /**
     * When the caller omits appOpenAdID, it defaults to the id_admob_app_open string resource read
     * from the given context. The same context receives the AdFallbackListener load callbacks.
     */
    fun loadAd(
        context: Context,
        appOpenAdID: String = context.getString(R.string.id_admob_app_open)
    ) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return
        }

        isLoadingAd = true
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            context, appOpenAdID, request,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoadingAd = false
                    // Milliseconds timestamp that isAdAvailable compares against the four-hour
                    // limit.
                    loadTime = Date().time
                    Timber.d("onAdLoaded")
                    // Listener exceptions are caught and logged so they do not escape the SDK
                    // callback.
                    try {
                        if (context is AdFallbackListener) {
                            context.onAdMobLoaded()
                        } else {
                            Timber.e("The context must implement AdFallbackListener")
                        }
                    } catch (e: Exception) {
                        Timber.e("Error onAdLoaded: ${e.message}")
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    try {
                        if (context is AdFallbackListener) {
                            context.onAdMobFailedToLoad()
                        } else {
                            Timber.e("The context must implement AdFallbackListener")
                        }
                    } catch (e: Exception) {
                        Timber.e("Error onAdFailedToLoad: ${e.message}")
                    }
                    // Reset after the listener call; because exceptions are caught above, a
                    // throwing listener still lets the next loadAd proceed.
                    isLoadingAd = false
                    Timber.d("onAdFailedToLoad | ${loadAdError.message}")
                }
            }
        )
    }

    /**
     * Zero until the first successful load; isAdAvailable also requires a non-null ad, so this
     * start value alone never makes an ad available.
     */
    private var loadTime: Long = 0

    /**
     * The limit is 4 × 3,600,000 = 14,400,000 ms. An ad loaded 3 h 59 min ago still counts, while
     * one loaded exactly 4 h ago does not.
     */
    private fun wasLoadTimeLessThanNHoursAgo(): Boolean {
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * 4
    }

    /**
     * An expired ad stays in appOpenAd; loadAd treats it as unavailable and replaces it on the
     * next successful load.
     */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo()
    }

    /**
     * Gated by preferenceHelper.appOpenEstaLiberado(); when that is false nothing is shown or
     * loaded. The listener passed on only logs.
     */
    fun showAdIfAvailable(activity: Activity) {
        if (preferenceHelper.appOpenEstaLiberado()) {
            Timber.d("showAdIfAvailable / preferenceHelper.getSafeCallAppOpen() = true")
            showAdIfAvailable(
                activity,
                object : OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        Timber.d("onShowAdComplete | Empty because the user will go back to the activity that shows the ad.")
                    }
                }
            )
        } else {
            Timber.d("showAdIfAvailable / preferenceHelper.getSafeCallAppOpen() = false")
        }
    }

    /** Shows the ad if one isn't already showing. */
    fun showAdIfAvailable(
        activity: Activity,
        onShowAdCompleteListener: OnShowAdCompleteListener,
    ) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Timber.d("The app open ad is already showing.")
            return
        }

        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable()) {
            Timber.d("The app open ad is not available yet.")
            // Completion is reported before the load starts, so the caller continues without
            // waiting for an ad.
            onShowAdCompleteListener.onShowAdComplete()
            if (googleMobileAdsConsentManager.liberado) {
                // The activity becomes loadAd's context, so it is the one that receives the
                // AdFallbackListener load callbacks.
                loadAd(activity)
                Timber.d("Will load ad because liberado is true.")
            } else {
                Timber.d("Will not load ad because liberado is false.")
            }
            return
        }

        Timber.d("Will show ad.")
        appOpenAd?.let {
            // The callback is attached before show() so dismissal and failure events reach it.
            it.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Clearing the ad makes isAdAvailable false, which lets the loadAd call
                        // below fetch a new one.
                        appOpenAd = null
                        isShowingAd = false
                        Timber.d("onAdDismissedFullScreenContent")

                        onShowAdCompleteListener.onShowAdComplete()
                        if (googleMobileAdsConsentManager.liberado) {
                            Timber.d("Will load ad because liberado is true.")
                            loadAd(activity)
                        } else {
                            Timber.d("Will not load ad because liberado is false.")
                        }
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when fullscreen content failed to show.
                        appOpenAd = null
                        isShowingAd = false
                        Timber.d("onAdFailedToShowFullScreenContent: ${adError.message}")

                        // Only the failed-to-show path notifies AdFallbackListener; dismissal does
                        // not.
                        try {
                            if (activity is AdFallbackListener) {
                                activity.onAdMobFailedToShow()
                            } else {
                                Timber.e("The activity must implement AdFallbackListener")
                            }
                        } catch (e: Exception) {
                            Timber.e("Error onAdFailedToShowFullScreenContent: ${e.message}")
                        }

                        onShowAdCompleteListener.onShowAdComplete()
                        if (googleMobileAdsConsentManager.liberado) {
                            Timber.d("Will load ad because liberado is true.")
                            loadAd(activity)
                        } else {
                            Timber.d("Will not load ad because liberado is false.")
                        }
                    }

                    override fun onAdShowedFullScreenContent() {
                        Timber.d("onAdShowedFullScreenContent")
                    }
                }
        }
        // Set before show() so a second call during presentation returns early at the isShowingAd
        // check.
        isShowingAd = true
        appOpenAd?.show(activity)
    }

    /** Interface definition for a callback to be invoked when an app open ad is complete. */
    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    /**
     * Implemented by the context given to loadAd (loaded, failed to load) and by the activity
     * given to showAdIfAvailable (failed to show). An object that does not implement it only
     * causes an error log.
     */
    interface AdFallbackListener {
        fun onAdMobLoaded()
        fun onAdMobFailedToLoad()
        fun onAdMobFailedToShow()
    }
}
