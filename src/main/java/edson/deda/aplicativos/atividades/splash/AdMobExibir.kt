/*
 * Shows the loaded AdMob interstitial when sdkAdMobInterstitial is set and ehSeguroExibir is true,
 * and otherwise falls straight to falhaDoAdMob. Its full-screen callback clears
 * sdkAdMobInterstitial when the ad is shown, closed or fails to show, so a later call finds no ad.
 * Closing the ad calls iniciarMainActivity, and a show failure goes to falhaDoAdMob.
 */
package edson.deda.aplicativos.atividades.splash

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

import edson.deda.aplicativos.app.uteis.logFireBase

import timber.log.Timber

fun Splash.exibirAdMob() {
    if (sdkAdMobInterstitial != null && ehSeguroExibir) {
        Timber.d("@!Splash -> Exibindo AdMob...")
        logFireBase(this, "Splash", "AdMob_Exibindo")
        // The callback is attached before show, so the events raised by that show reach it.
        sdkAdMobInterstitial?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Timber.d("@!Splash -> AdMob fechado!")
                logFireBase(this@exibirAdMob, "Splash", "AdMob_Fechado")
                sdkAdMobInterstitial = null
                iniciarMainActivity()
                ocultarItems()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Timber.d("@!Splash -> AdMob falhou ao exibir!")
                logFireBase(this@exibirAdMob, "Splash", "AdMob_Falha_Exibicao")
                sdkAdMobInterstitial = null
                falhaDoAdMob()
            }

            override fun onAdShowedFullScreenContent() {
                Timber.d("@!Splash -> AdMob exibido!")
                logFireBase(this@exibirAdMob, "Splash", "AdMob_Exibido")
                ocultarItems()
                // ocultarItems also runs on dismissal, so it is called twice when an ad is shown
                // and then closed.
                sdkAdMobInterstitial = null
            }

            override fun onAdClicked() {
                super.onAdClicked()
                Timber.d("@!Splash -> AdMob clicado!")
                logFireBase(this@exibirAdMob, "Splash", "AdMob_Clicado")
            }
        }
        sdkAdMobInterstitial?.show(this)
    } else {
        Timber.d("@!Splash -> AdMob -> admobInter was null!")
        falhaDoAdMob()
    }
}
