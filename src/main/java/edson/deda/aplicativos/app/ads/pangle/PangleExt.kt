/*
 * Extension helpers that load Pangle banner ads into a ViewGroup and initialize the Pangle SDK.
 * pangleAnchored and pangleInline differ in banner size (320x50 versus 300x250) and in whether the
 * failure callback receives a message. On success, each adds the banner view to the receiver and
 * then calls onAdLoaded. iniciarPangleSDK builds the SDK config from string resources and stored
 * consent data, and calls onSuccess only after initialization succeeds.
 */
package edson.deda.aplicativos.app.ads.pangle

import android.content.Context
import android.preference.PreferenceManager
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

import edson.deda.aplicativos.R

import timber.log.Timber

/**
 * Both callbacks default to no-ops. onAdFailed takes no arguments, so the code and message are
 * only logged.
 */
fun ViewGroup.pangleAnchored(adUnitId: String, onAdFailed: () -> Unit = {}, onAdLoaded: (PAGBannerAd) -> Unit = {}) {


    val request = PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50)
    PAGBannerAd.loadAd(adUnitId, request, object : PAGBannerAdLoadListener {

        var pangleAd: PAGBannerAd? = null

        override fun onAdLoaded(loadedBannerAd: PAGBannerAd?) {
            pangleAd = loadedBannerAd
            addView(loadedBannerAd?.bannerView)
            // A non-null ad has its view added before onAdLoaded runs; a null ad makes `?: return`
            // skip the success log.
            pangleAd?.let(onAdLoaded) ?: return
            Timber.d("Pangle anchored ad loaded")
        }

        override fun onError(code: Int, message: String?) {
            onAdFailed()
            Timber.e("Pangle anchored ad failed to load: $message | code: $code")
        }
    })

}

fun ViewGroup.pangleInline(adUnitId: String, onAdFailed: (String) -> Unit = {}, onAdLoaded: (PAGBannerAd) -> Unit = {}) {

    val request = PAGBannerRequest(PAGBannerSize.BANNER_W_300_H_250)
    PAGBannerAd.loadAd(adUnitId, request, object : PAGBannerAdLoadListener {
        var pangleAd: PAGBannerAd? = null

        override fun onAdLoaded(loadedBannerAd: PAGBannerAd?) {
            pangleAd = loadedBannerAd
            addView(loadedBannerAd?.bannerView)
            pangleAd?.let(onAdLoaded) ?: return
            Timber.d("Pangle inline ad loaded")
        }

        override fun onError(code: Int, message: String?) {
            // Combines code and message, e.g. code 20 with message "timeout" gives "Code: 20 -
            // timeout"; a null message leaves the text after the dash empty.
            onAdFailed("Code: $code - ${message.orEmpty()}")
            Timber.e("Pangle inline ad failed to load: $message | code: $code")
        }
    })
}

fun Context.iniciarPangleSDK(onSuccess: () -> Unit = {}) {
    Timber.d("Init Pangle")
    val version = PAGSdk.getSDKVersion()
    val config = PAGConfig.Builder()
        .appId(
            this.getString(R.string.id_app_pangle)
        )
        .debugLog(true)
        .setChildDirected(0) // Indica se a configuração "destinada a crianças" está habilitada; 1 torna os anúncios conformes à COPPA.
        .setDoNotSell(0) // DO_NOT_SELL impede que o Pangle compartilhe dados com parceiros quando ativado.
        .setGDPRConsent(if (PreferenceManager.getDefaultSharedPreferences(this).getString("IABTCF_PurposeConsents", null)?.startsWith("1") == true) 1 else 0) // 1 indica que o usuário está na UE e concordou com a coleta de dados, 0 que não está na UE ou recusou.
        .setPackageName(packageName).build()

    // The fail callback only logs, so onSuccess runs only when initialization succeeds.
    PAGSdk.init(this, config, object : PAGSdk.PAGInitCallback {
        override fun success() {
            Timber.d("Pangle SDK initialized! - %s", version)
            onSuccess()
        }

        override fun fail(code: Int, msg: String) {
            Timber.e("Pangle SDK failed to initialize - %d %s", code, msg)
        }
    })
}
