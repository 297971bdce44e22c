/*
 * Shows the loaded Pangle ad after cancelarTimer when both pangleCarregado and ehSeguroExibir
 * hold, and otherwise opens the main activity.
 */
package edson.deda.aplicativos.atividades.splash

import edson.deda.aplicativos.app.uteis.logFireBase

fun Splash.exibirPangle() {
    cancelarTimer()
    if (pangleCarregado && ehSeguroExibir) {
        logFireBase(this, "Splash", "Pangle_Exibindo")
        sdkPangleInterstitial?.show(this)
    } else {
        iniciarMainActivity()
    }
}
