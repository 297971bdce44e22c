/*
 * Starts the Mobile Ads SDK. Once initialization completes asynchronously, it logs each mediation
 * adapter's status and then applies the global request configuration, including test device ids
 * read from string resources.
 */
package edson.deda.aplicativos.app.ads.admob

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import edson.deda.aplicativos.R
import timber.log.Timber

fun Context.iniciarAdMobSdk(){
    Timber.d("Inicializando AdMob...")
    MobileAds.initialize(this) {
        val statusMap = it.adapterStatusMap
        for ((adapterClass, status) in statusMap) {
            val message = ("Adapter: " + adapterClass
                    + ", Info: " + status.description
                    + ", Latency: " + status.latency)
            Timber.d("AdMob -> $message")
        }

        // Set inside the callback, so it takes effect only after initialization completes.
        MobileAds.putPublisherFirstPartyIdEnabled(true)

        val requestConfiguration = RequestConfiguration.Builder()
            .setPublisherPrivacyPersonalizationState(RequestConfiguration.PublisherPrivacyPersonalizationState.ENABLED)
            .setTestDeviceIds(
                listOf(
                    getString(R.string.id_admob_celular_teste_1),
                    getString(R.string.id_admob_celular_teste_2),
                    getString(R.string.id_admob_celular_teste_3),
                )
            )
            .build()

        MobileAds.setRequestConfiguration(requestConfiguration)
    }
    // Runs right after initialize is called, before the completion callback, so it does not wait
    // for the request configuration above.
    MobileAds.setAppVolume(1.0f)

}
