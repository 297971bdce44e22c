/*
 * Small helpers for Splash: leaving for MainActivity, setting fullscreen, and swapping the layouts
 * shown before and after an ad. iniciarMainActivity clears ehSeguroExibir first, so ad callbacks
 * that arrive late find the screen already gone. It then calls finish() to drop Splash from the
 * back stack.
 */
package edson.deda.aplicativos.atividades.splash

import android.content.Intent
import android.view.Window
import android.view.WindowManager
import edson.deda.aplicativos.app.uteis.logFireBase
import edson.deda.aplicativos.app.uteis.visivel
import edson.deda.aplicativos.atividades.main.MainActivity
import timber.log.Timber

fun Splash.iniciarMainActivity(){
    logFireBase("Splash","MainActivity_Iniciando")
    ehSeguroExibir = false
    Timber.d("@!Splash -> Iniciando MainActivity")
    startActivity(Intent(this, MainActivity::class.java))
    finish()
}

fun Splash.configurarTelaCheia() {
    window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
    // Window features can only be requested before content is set, which is why onCreate calls
    // this before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
}

fun Splash.ocultarItems(){
    visivel(binding.splashLayoutPreAds.root, false)
    visivel(binding.splashLayoutPosAds.root, true)
}
