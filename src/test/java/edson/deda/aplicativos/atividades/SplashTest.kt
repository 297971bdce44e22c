/*
 * Tests Splash started from the launcher: the privacy box on the first open, with reading,
 * rejecting and leaving. It also covers the paths to MainActivity: through the AdMob interstitial,
 * with no internet, at the end of the timer, and through the Pangle fallback. Consent is stored by
 * consentimentoGuardado before the start where a test needs it. Each path ends by checking the
 * next started activity or the log lines read through registrado.
 */
package edson.deda.aplicativos.atividades

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import edson.deda.aplicativos.Hospedeiro
import edson.deda.aplicativos.TesteDoApp
import edson.deda.aplicativos.atividades.main.MainActivity
import edson.deda.aplicativos.atividades.splash.Splash
import edson.deda.aplicativos.atividades.splash.carregarPangle
import edson.deda.aplicativos.atividades.splash.falhaDoAdMob
import edson.deda.aplicativos.atividades.splash.iniciarTimer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SplashTest : TesteDoApp() {
    /**
     * Defaults to the launcher intent, so each test starts Splash as a launcher would.
     */
    private fun abrirSplash(intent: Intent = Hospedeiro.intentDoLauncher(app)): Splash = Hospedeiro.iniciar(intent)

    private fun proxima(splash: Splash) = shadowOf(splash).nextStartedActivity

    private fun consentimentoGuardado() = prefs.edit().putBoolean("politica_de_privacidade_aceita", true).commit()

    @Test
    fun `primeira abertura mostra a caixa de privacidade e aceitar guarda o consentimento e segue o formulario`() {
        val splash = abrirSplash()
        val caixa = splash.binding.caixaDialogoPolitica
        assertEquals(View.VISIBLE, caixa.visibility)
        // Accepting hides the box and stores the policy flag and the ad privacy keys. A second
        // later, Splash logs that the consent form is unavailable and starts MainActivity.
        splash.binding.dialogoPolitica.politicaBotaoAceitar.performClick()
        assertEquals(View.GONE, caixa.visibility)
        assertTrue(prefs.getBoolean("politica_de_privacidade_aceita", false))
        assertEquals(1, prefs.getInt("gad_rdp", 0))
        assertEquals("1YNY", prefs.getString("IABUSPrivacy_String", null))
        assertEquals(1, prefs.getInt("gad_has_consent_for_cookies", 0))
        Hospedeiro.esperar(1)
        assertTrue(registrado("Formulario_Indisponivel"))
        assertEquals(MainActivity::class.java.name, proxima(splash).component?.className)
    }

    @Test
    fun `ler abre a politica no navegador e, de volta, o anuncio ainda e exibido`() {
        internet(true)
        // Built with a controller so the test can pause and resume the activity, as happens when
        // returning from the browser.
        val tela = Robolectric.buildActivity(Splash::class.java, Hospedeiro.intentDoLauncher(app)).setup()
        val splash = tela.get()
        splash.binding.dialogoPolitica.politicaBotaoLer.performClick()
        val intent = proxima(splash)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(app.getString(edson.deda.aplicativos.R.string.link_privacidade_online), intent.dataString)
        // Returning from the browser must not block the ad: after accepting, the interstitial is
        // still shown.
        tela.pause().resume()
        splash.binding.dialogoPolitica.politicaBotaoAceitar.performClick()
        Hospedeiro.esperar(1)
        assertTrue(registrado("AdMob_Exibido"))
    }

    @Test
    fun `recusar e voltar pedem confirmacao - ficar fecha o dialogo, sair encerra a tarefa`() {
        val splash = abrirSplash()
        // Rejecting asks for confirmation, and the negative button closes the dialog while the
        // splash stays open.
        splash.binding.dialogoPolitica.politicaBotaoRejeitar.performClick()
        val ficar = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ficar.isShowing)
        ficar.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Hospedeiro.esperar(0)
        assertFalse(ficar.isShowing)
        assertFalse(splash.isFinishing)

        // Back also asks for confirmation; the positive button finishes the splash without
        // starting MainActivity.
        splash.onBackPressedDispatcher.onBackPressed()
        val sair = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(sair.isShowing)
        sair.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Hospedeiro.esperar(0)
        assertTrue(splash.isFinishing)
        assertNull(proxima(splash))
    }

    @Test
    fun `com consentimento e online, o intersticial carrega, exibe e ao fechar abre a MainActivity`() {
        consentimentoGuardado()
        internet(true)
        // The fromNotification extra is logged as a start from the notification. With consent and
        // internet, the ad loads, shows and closes within one second. Then the post-ad layout is
        // shown, MainActivity starts and the splash finishes.
        val splash = abrirSplash(Hospedeiro.intentDoLauncher(app).putExtra("fromNotification", true))
        Hospedeiro.esperar(1)
        assertTrue(registrado("Iniciado_Pela_Notificacao"))
        assertTrue(registrado("AdMob_Exibido"))
        assertTrue(registrado("AdMob_Fechado"))
        assertEquals(View.VISIBLE, splash.binding.splashLayoutPosAds.root.visibility)
        assertEquals(MainActivity::class.java.name, proxima(splash).component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun `com consentimento e offline, abre a MainActivity sem anuncio nem timer`() {
        consentimentoGuardado()
        // With no internet, it logs offline, never starts loading AdMob, starts MainActivity and
        // leaves tarefaTimer null.
        val splash = abrirSplash()
        Hospedeiro.esperar(1)
        assertTrue(registrado("Offline"))
        assertFalse(registrado("AdMob_Carregando"))
        assertEquals(MainActivity::class.java.name, proxima(splash).component?.className)
        assertNull(splash.tarefaTimer)
    }

    @Test
    fun `fim do timer sem anuncio abre a MainActivity`() {
        val splash = abrirSplash()
        // A 3000 ms timer: two seconds later nothing has started, and one more second starts
        // MainActivity.
        splash.iniciarTimer(3000)
        Hospedeiro.esperar(2)
        assertNull(proxima(splash))
        Hospedeiro.esperar(1)
        assertEquals(MainActivity::class.java.name, proxima(splash).component?.className)
    }

    @Test
    fun `falha do AdMob cai no Pangle carregado, que exibe e ao fechar abre a MainActivity`() {
        val splash = abrirSplash()
        // With no Pangle ad loaded, an AdMob failure goes straight to MainActivity.
        splash.falhaDoAdMob()
        assertEquals(MainActivity::class.java.name, proxima(splash).component?.className)

        val outra = abrirSplash()
        // With Pangle loaded first, nothing starts until AdMob fails. The failure then shows the
        // Pangle ad, and closing it starts MainActivity.
        outra.carregarPangle()
        Hospedeiro.esperar(1)
        assertTrue(outra.pangleCarregado)
        assertNull(proxima(outra))
        outra.falhaDoAdMob()
        Hospedeiro.esperar(1)
        assertTrue(registrado("Pangle_Exibido"))
        assertTrue(registrado("Pangle_Fechado"))
        assertEquals(MainActivity::class.java.name, proxima(outra).component?.className)
    }
}
