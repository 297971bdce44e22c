/*
 * Routes an AdMob load or show failure by Configuracoes.SPLASH_REDE: with both networks it tries
 * exibirPangle, with AdMob only it calls iniciarMainActivity, and with Pangle only it does
 * nothing.
 */
package edson.deda.aplicativos.atividades.splash

import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.app.enums.SplashRedeAtiva
import edson.deda.aplicativos.app.uteis.logFireBase

import timber.log.Timber

fun Splash.falhaDoAdMob() {
    logFireBase(this, "Splash", "AdMob_LidandoComFalha")
    Timber.d("Lidando com falha do AdMob...")
    Timber.d("Configuracoes.SPLASH_REDE = ${Configuracoes.SPLASH_REDE}")
    Timber.d("pangleLoaded = $pangleCarregado")
    Timber.d("safeToShow = $ehSeguroExibir")
    when (Configuracoes.SPLASH_REDE) {
        SplashRedeAtiva.ADMOB_E_PANGLE -> {
            exibirPangle()
        }
        SplashRedeAtiva.ADMOB -> iniciarMainActivity()
        SplashRedeAtiva.PANGLE -> Unit
    }
}
