/*
 * Exercises the app-open ads in three places. The first is the AdMob ad that AppApplication shows
 * when the app returns to the foreground; the second is AppOpenAdManager's load and show rules.
 * The third is the Pangle app-open ad that MainActivity loads and that is used when AdMob fails.
 * Outcomes are read from log lines through registrado and from the callbacks collected by Ouvinte.
 */
package edson.deda.aplicativos.app.ads

import android.app.Activity
import android.content.Intent
import edson.deda.aplicativos.Hospedeiro
import edson.deda.aplicativos.TesteDoApp
import edson.deda.aplicativos.app.AppApplication
import edson.deda.aplicativos.app.ads.admob.AppOpenAdManager
import edson.deda.aplicativos.atividades.main.MainActivity
import edson.deda.aplicativos.atividades.main.appOpenAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import java.util.Date

class AnunciosDeAberturaTest : TesteDoApp() {
    /**
     * An activity that records each fallback callback in order, so the tests can compare the exact
     * sequence of load results.
     */
    class Ouvinte : Activity(), AppOpenAdManager.AdFallbackListener {
        val eventos = mutableListOf<String>()
        override fun onAdMobLoaded() { eventos += "carregado" }
        override fun onAdMobFailedToLoad() { eventos += "falhou" }
        override fun onAdMobFailedToShow() { eventos += "nao exibiu" }
    }

    @Test
    fun `o app-open do AdMob aparece ao voltar ao primeiro plano se as preferencias deixam, e recarrega ao fechar`() {
        Hospedeiro.iniciar<MainActivity>(Intent(app, MainActivity::class.java))
        val aplicacao = app as AppApplication
        // The first return to the foreground is a warm-up whose logs are cleared. The assertions
        // then see only what the second return does: show, dismiss and load again.
        aplicacao.onMoveToForeground()
        Hospedeiro.esperar(1)
        ShadowLog.clear()
        aplicacao.onMoveToForeground()
        Hospedeiro.esperar(1)
        assertTrue(registrado("onAdShowedFullScreenContent"))
        assertTrue(registrado("onAdDismissedFullScreenContent"))
        assertTrue(registrado("AdMob carregado com sucesso"))

        // With app_open_liberado false, a return to the foreground must neither show nor load an
        // ad.
        prefs.edit().putBoolean("app_open_liberado", false).commit()
        ShadowLog.clear()
        aplicacao.onMoveToForeground()
        Hospedeiro.esperar(1)
        assertFalse(registrado("onAdShowedFullScreenContent"))
        assertFalse(registrado("onAdLoaded"))
    }

    @Test
    fun `carrega um de cada vez, avisa a falha, troca o anuncio com mais de 4 h e recarrega apos exibir`() {
        val ouvinte = Robolectric.buildActivity(Ouvinte::class.java).setup().get()
        AdsConsentManager.getInstance(app).gatherConsent(ouvinte) {}
        val gerente = AppOpenAdManager(app)
        // Two loads with an empty unit id give a single "falhou". The second call comes while the
        // first is still pending, and the manager runs one load at a time.
        gerente.loadAd(ouvinte, "")
        gerente.loadAd(ouvinte, "")
        Hospedeiro.esperar(0)
        assertEquals(listOf("falhou"), ouvinte.eventos)
        // The default unit then loads once. The second call, made after that load finished, adds
        // no event, so an ad already held is not loaded again.
        gerente.loadAd(ouvinte)
        Hospedeiro.esperar(0)
        gerente.loadAd(ouvinte)
        Hospedeiro.esperar(0)
        assertEquals(listOf("falhou", "carregado"), ouvinte.eventos)

        // loadTime is set 5 hours back, past the 4-hour limit named in the test. showAdIfAvailable
        // then drops the stale ad, calls the completion listener at once without showing anything,
        // and starts a fresh load, which is the second "carregado".
        AppOpenAdManager::class.java.getDeclaredField("loadTime").apply { isAccessible = true }
            .setLong(gerente, Date().time - 5 * 3_600_000L)
        var concluidos = 0
        val aoConcluir = object : AppOpenAdManager.OnShowAdCompleteListener {
            override fun onShowAdComplete() { concluidos++ }
        }
        gerente.showAdIfAvailable(ouvinte, aoConcluir)
        assertEquals(1, concluidos)
        assertFalse(gerente.isShowingAd)
        Hospedeiro.esperar(0)
        assertEquals(listOf("falhou", "carregado", "carregado"), ouvinte.eventos)

        // The fresh ad now shows. A second call while isShowingAd is true is ignored, so
        // concluidos stays 1 until the ad closes once the clock runs.
        gerente.showAdIfAvailable(ouvinte, aoConcluir)
        assertTrue(gerente.isShowingAd)
        gerente.showAdIfAvailable(ouvinte, aoConcluir)
        assertEquals(1, concluidos)
        Hospedeiro.esperar(0)
        assertFalse(gerente.isShowingAd)
        assertEquals(2, concluidos)
        // The fourth event comes from the load started after the shown ad closed.
        assertEquals(4, ouvinte.eventos.size)
    }

    @Test
    fun `o app-open do Pangle carrega no inicio e aparece quando o AdMob falha ao carregar, no proximo inicio`() {
        // appOpenAd is a top-level holder shared across tests. It is reset here so that a non-null
        // value can only come from this MainActivity start.
        appOpenAd = null
        val controle = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        Hospedeiro.esperar(0)
        assertNotNull(appOpenAd)
        (app as AppApplication).loadAd(controle.get(), "")
        Hospedeiro.esperar(0)
        assertNotNull(appOpenAd)
        controle.pause().stop().start()
        Hospedeiro.esperar(0)
        assertTrue(registrado("App Open Ad showed!"))
        assertNull(appOpenAd)
    }
}
