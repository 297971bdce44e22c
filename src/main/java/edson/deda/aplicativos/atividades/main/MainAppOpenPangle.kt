/*
 * Loads and shows a Pangle app open ad for MainActivity through the file-level appOpenAd, which it
 * shares with PangleAppOpenLoadListener. carregarAppOpenPangle starts a load. On success the
 * listener stores the ad and binds its events. showAppOpenAd then shows whatever is stored, and
 * dismissal clears it. Calling showAppOpenAd before a load succeeds does nothing.
 */
package edson.deda.aplicativos.atividades.main

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import edson.deda.aplicativos.R
import timber.log.Timber

var appOpenAd: PAGAppOpenAd? = null

fun MainActivity.buildNewConfig():PAGConfig{
    return PAGConfig.Builder()
        .appIcon(R.drawable.ic_launcher_foreground)
        .build()
}

fun MainActivity.bindAdEvents(ad: PAGAppOpenAd) {
    Timber.tag("PangleAppOpen").d("Binding App Open Ad events...")
    val interactionListener = object : PAGAppOpenAdInteractionListener {
        override fun onAdShowed() {
            Timber.tag("PangleAppOpen").d("App Open Ad showed!")
        }

        override fun onAdClicked() {
            Timber.tag("PangleAppOpen").d("App Open Ad clicked!")
        }

        override fun onAdDismissed() {
            Timber.tag("PangleAppOpen").d("App Open Ad dismissed!")
            // Cleared so a dismissed ad is not shown again; showAppOpenAd does nothing until the
            // next load succeeds.
            appOpenAd = null
        }
    }
    ad.setAdInteractionListener(interactionListener)
}

fun MainActivity.prepareAppOpenAd() {
    PAGAppOpenAd.loadAd(getString(R.string.id_pangle_app_open), PAGAppOpenRequest(), PangleAppOpenLoadListener(this))
}

fun MainActivity.showAppOpenAd() {
    appOpenAd?.show(this)
}

fun MainActivity.carregarAppOpenPangle() {
    buildNewConfig()
    prepareAppOpenAd()
}
