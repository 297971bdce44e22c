/*
 * Receives the result of an app open ad load for MainActivity. On success it stores the ad in the
 * shared appOpenAd and binds its events. On failure it only logs, leaving any earlier stored ad in
 * place.
 */
package edson.deda.aplicativos.atividades.main

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
import timber.log.Timber

class PangleAppOpenLoadListener (private val activity: MainActivity):PAGAppOpenAdLoadListener{

    override fun onError(code: Int, message: String) {
        Timber.tag("PangleAppOpen").e("Failed to load App Open Ad: $message")
    }

    override fun onAdLoaded(ad: PAGAppOpenAd) {

        appOpenAd = ad
        activity.bindAdEvents(ad)
            Timber.tag("PangleAppOpen")
                .d("App Open Ad loaded successfully!\nAd: $ad")


    }
}
