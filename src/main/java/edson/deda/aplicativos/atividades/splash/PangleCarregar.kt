/*
 * Requests a Pangle interstitial using the request object held in sdkPangleRequest; when that
 * field is null, nothing is loaded and no listener runs. A successful load stores the ad in
 * sdkPangleInterstitial, sets pangleCarregado and attaches a listener. On dismissal that listener
 * clears both fields, calls ocultarItems and opens the main activity. A load error clears the same
 * two fields and calls no other step. When Configuracoes.SPLASH_REDE is PANGLE alone, the load
 * cancels tarefaTimer and shows the ad at once. In other modes the ad waits for an exibirPangle
 * call, such as the one in falhaDoAdMob.
 */
package edson.deda.aplicativos.atividades.splash

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener

import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.enums.SplashRedeAtiva
import edson.deda.aplicativos.app.uteis.logFireBase

import timber.log.Timber

fun Splash.carregarPangle() {
    Timber.d("Carregando Pangle...")
    logFireBase(this, "Splash", "Pangle_Carregando")
    sdkPangleRequest?.let { pRequest ->
        PAGInterstitialAd.loadAd(getString(R.string.id_pangle_interstitial), pRequest, object : PAGInterstitialAdLoadListener {

            override fun onError(code: Int, message: String?) {
                Timber.d("Pangle falhou ao carregar! : $message + $code")
                logFireBase(this@carregarPangle, "Splash", "Pangle_Falha")
                sdkPangleInterstitial = null
                pangleCarregado = false
            }

            override fun onAdLoaded(loadedInterstitialAd: PAGInterstitialAd) {
                Timber.d("Pangle carregado!")
                logFireBase(this@carregarPangle, "Splash", "Pangle_Carregado")
                // tarefaTimer is cancelled directly here, and exibirPangle also calls
                // cancelarTimer before it shows the ad.
                if (Configuracoes.SPLASH_REDE == SplashRedeAtiva.PANGLE) {
                    tarefaTimer?.cancel()
                    Timber.d("Timer cancelado")
                }
                sdkPangleInterstitial = loadedInterstitialAd
                pangleCarregado = true
                // The listener is attached before any show call, so the show, click and dismiss
                // events reach the Splash.
                sdkPangleInterstitial?.setAdInteractionListener(object : PAGInterstitialAdInteractionListener {
                    override fun onAdShowed() {
                        Timber.d("Pangle exibido!")
                        logFireBase(this@carregarPangle, "Splash", "Pangle_Exibido")
                    }

                    override fun onAdClicked() {
                        Timber.d("Pangle clicado!")
                        logFireBase(this@carregarPangle, "Splash", "Pangle_Clicado")
                    }

                    override fun onAdDismissed() {
                        Timber.d("Pangle fechado!")
                        logFireBase(this@carregarPangle, "Splash", "Pangle_Fechado")
                        sdkPangleInterstitial = null
                        pangleCarregado = false
                        ocultarItems()
                        iniciarMainActivity()
                    }
                })
                if (Configuracoes.SPLASH_REDE == SplashRedeAtiva.PANGLE) {
                    exibirPangle()
                }
            }
        })
    }
}
