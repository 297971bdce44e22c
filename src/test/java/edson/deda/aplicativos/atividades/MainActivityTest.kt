/*
 * Tests MainActivity started in the host: the menu WebView and footer banners, the exit box and
 * the rating dialog. It also covers the privacy policy panel, the notification permission with
 * daily alert scheduling, and back navigation. Each test drives the activity through clicks, back
 * presses and preferences written before the start. It then reads view visibility, stored
 * preferences, scheduled work and the next started activity.
 */
package edson.deda.aplicativos.atividades

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.gms.ads.AdView
import edson.deda.aplicativos.Hospedeiro
import edson.deda.aplicativos.R
import edson.deda.aplicativos.TesteDoApp
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import edson.deda.aplicativos.atividades.main.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

class MainActivityTest : TesteDoApp() {
    private fun abrirMain(): MainActivity = Hospedeiro.iniciar(Intent(app, MainActivity::class.java))
    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private fun MainActivity.visivel(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun MainActivity.clicar(id: Int) = findViewById<View>(id).performClick()
    private fun MainActivity.menu() = findViewById<WebView>(R.id.webView)
    private fun MainActivity.navController() =
        (supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment).navController
    /**
     * Reads the work scheduled under the daily alert's unique name; an empty list means nothing
     * was scheduled.
     */
    private fun alertaAgendado() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("notificacao_diaria_unique_key").get()

    @Test
    fun `o menu abre e o rodape mostra o AdMob pronto, o Pangle so sem ele, e some com a caixa de saida aberta`() {
        val main = abrirMain()
        assertEquals(R.id.fragmentoMenu, main.navController().currentDestination?.id)
        assertEquals(app.getString(R.string.url_local_do_menu), main.menu().url)
        // In the default state the AdMob footer shows with an AdView as its first child, and the
        // Pangle footer is hidden.
        assertTrue(main.visivel(R.id.adMobRodape))
        assertTrue(main.findViewById<android.view.ViewGroup>(R.id.adMobRodape).getChildAt(0) is AdView)
        assertFalse(main.visivel(R.id.pangleRodape))

        // When a fragment reports a language that is not allowed, the footer swaps from AdMob to
        // Pangle.
        ViewModelProvider(main)[SharedViewModel::class.java].idiomaDoFragmento(false)
        assertFalse(main.visivel(R.id.adMobRodape))
        assertTrue(main.visivel(R.id.pangleRodape))

        // The first back press on the menu opens the exit box, which hides the whole footer until
        // the user chooses to stay.
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.visivel(R.id.bannersRodape))
        main.clicar(R.id.botao_ficar_no_app)
        assertTrue(main.visivel(R.id.bannersRodape))
    }

    @Test
    fun `a saida mostra a area de anuncio so apos 20 s e online, ficar fecha e sair manda a tarefa para tras`() {
        // The exit box shows its ad area only when online and 20 seconds after the start. The
        // first back press comes before that, so topo stays hidden.
        internet(true)
        val main = abrirMain()
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.visivel(R.id.lay_saida))
        assertFalse(main.visivel(R.id.topo))
        // While the exit box is open, app_open_liberado is false, so a return to the foreground
        // shows no app-open ad. Staying sets it back to true.
        assertFalse(prefs.getBoolean("app_open_liberado", true))
        main.clicar(R.id.botao_ficar_no_app)
        assertFalse(main.visivel(R.id.lay_saida))
        assertTrue(prefs.getBoolean("app_open_liberado", false))

        Hospedeiro.esperar(20)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.visivel(R.id.topo))
        assertTrue(main.visivel(R.id.divisoria))
        main.clicar(R.id.botao_confirmar_saida)
        // Confirming the exit moves the task to the back and leaves app_open_liberado true.
        assertTrue(shadowOf(main).isTaskMovedToBack)
        assertTrue(prefs.getBoolean("app_open_liberado", false))
    }

    @Test
    fun `na quarta abertura pede avaliacao e avaliar abre a loja`() {
        // The stored count 3 becomes 4 on this open, which is one of the opens that show the
        // rating dialog. The footer stays hidden while the dialog is up.
        prefs.edit().putInt("user_has_open_x_count", 3).commit()
        val main = abrirMain()
        val dialogo = ShadowDialog.getLatestDialog()
        assertTrue(dialogo.isShowing)
        assertFalse(main.visivel(R.id.bannersRodape))
        dialogo.findViewById<View>(R.id.botao_confirmar_avaliacao).performClick()
        assertFalse(dialogo.isShowing)
        assertTrue(main.visivel(R.id.bannersRodape))
        // With no activity check, the market link counts as started even though no store is
        // installed.
        assertEquals("market://details?id=com.norterex.norterex", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun `sem loja instalada, avaliar abre a pagina da loja e cancelar so fecha`() {
        // Count 4 makes this the fifth open, which is also in the rating schedule.
        prefs.edit().putInt("user_has_open_x_count", 4).commit()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // checkActivities(true) makes starts resolve against the package manager, where only an
        // https browser exists. The market link therefore cannot open, and the store's web page is
        // opened instead.
        shadowOf(app).checkActivities(true)
        val navegador = ComponentName("navegador", "Navegador")
        shadowOf(app.packageManager).addActivityIfNotPresent(navegador)
        shadowOf(app.packageManager).addIntentFilterForActivity(navegador,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        val main = abrirMain()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.botao_confirmar_avaliacao).performClick()
        assertEquals(app.getString(R.string.link_do_aplicativo), shadowOf(main).nextStartedActivity.dataString)

        // Count 15 makes the next open the sixteenth, where the dialog shows again; cancelling
        // only closes it and starts nothing.
        prefs.edit().putInt("user_has_open_x_count", 15).commit()
        val outra = abrirMain()
        val dialogo = ShadowDialog.getLatestDialog()
        dialogo.findViewById<View>(R.id.botao_cancelar_avaliacao).performClick()
        assertFalse(dialogo.isShowing)
        assertNull(shadowOf(outra).nextStartedActivity)
    }

    @Test
    fun `a politica abre pelo link do menu, offline da copia local - recusar limpa, aceitar guarda, voltar fecha`() {
        // Set first so the test can show that rejecting the policy also clears this flag.
        prefs.edit().putBoolean("alerta_permissao_concedida", true).commit()
        val main = abrirMain()
        // clicarLink reports whether the menu handled the link. This file URL opens the privacy
        // panel and hides the footer.
        assertTrue(Hospedeiro.clicarLink(main.menu(), "file:///PoliticaPrivacidadeMainActivity"))
        assertTrue(main.visivel(R.id.lay_privacidade))
        assertFalse(main.visivel(R.id.bannersRodape))
        // Offline, the panel loads the local copy of the policy; once internet is on, it loads the
        // online link.
        assertEquals(app.getString(R.string.link_privacidade_offline), main.findViewById<WebView>(R.id.webViewPrivacidade).url)
        main.clicar(R.id.btnRejeitar)
        assertFalse(main.visivel(R.id.lay_privacidade))
        assertTrue(main.visivel(R.id.bannersRodape))
        assertFalse(prefs.getBoolean("politica_de_privacidade_aceita", true))
        assertFalse(prefs.getBoolean("alerta_permissao_concedida", true))

        internet(true)
        Hospedeiro.clicarLink(main.menu(), "file:///PoliticaPrivacidadeMainActivity")
        assertEquals(app.getString(R.string.link_privacidade_online), main.findViewById<WebView>(R.id.webViewPrivacidade).url)
        main.clicar(R.id.btnAceitar)
        assertTrue(prefs.getBoolean("politica_de_privacidade_aceita", false))

        // A back press while the panel is open closes only the panel, and the exit box stays
        // closed.
        Hospedeiro.clicarLink(main.menu(), "file:///PoliticaPrivacidadeMainActivity")
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.visivel(R.id.lay_privacidade))
        assertFalse(main.visivel(R.id.lay_saida))
    }

    @Test
    fun `com a permissao de notificacao, guarda 05 00 e agenda o alerta diario`() {
        // With the permission already granted at start, the default 05:00 is stored and the alert
        // is scheduled.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        abrirMain()
        assertTrue(prefs.getBoolean("alerta_permissao_concedida", false))
        assertTrue(prefs.getBoolean("alerta_ativo", false))
        assertEquals(5, prefs.getInt("alerta_hora", -1))
        assertEquals(0, prefs.getInt("alerta_minuto", -1))
        val trabalho = alertaAgendado().single()
        assertEquals(WorkInfo.State.ENQUEUED, trabalho.state)
        // Before 05:00 the first alert is still today (one-time work), after it tomorrow (periodic).
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 5, Hospedeiro.especificacao(app, trabalho).isPeriodic)
    }

    @Test
    fun `sem a permissao, pede-a e, concedida, a guarda - um alerta ja ativo nao e reagendado`() {
        // An alert already active at 7 keeps its hour after the grant and gets no new work; only
        // the grant flag changes.
        prefs.edit().putBoolean("alerta_ativo", true).putInt("alerta_hora", 7).commit()
        val main = abrirMain()
        // Without the permission, the activity requests POST_NOTIFICATIONS on start. The test
        // answers by calling onRequestPermissionsResult with a grant.
        val pedido = shadowOf(main).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), pedido.requestedPermissions)
        assertFalse(prefs.getBoolean("alerta_permissao_concedida", false))
        main.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(prefs.getBoolean("alerta_permissao_concedida", false))
        assertEquals(7, prefs.getInt("alerta_hora", -1))
        assertTrue(alertaAgendado().isEmpty())
    }

    @Test
    fun `voltar - de outra tela ao menu, do alimento ao index e dali a saida, e pelo historico da pagina`() {
        val main = abrirMain()
        // Back from another destination returns to the menu fragment.
        main.navController().navigate(R.id.ir_doMenu_paraAlertaDiario)
        Hospedeiro.esperar(0)
        main.onBackPressedDispatcher.onBackPressed()
        Hospedeiro.esperar(0)
        assertEquals(R.id.fragmentoMenu, main.navController().currentDestination?.id)

        // From a food page, back loads the menu URL instead of opening the exit box. Only the
        // second back, on the menu, opens it.
        main.menu().loadUrl(app.getString(R.string.url_local_alimento, 3))
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(app.getString(R.string.url_local_do_menu), main.menu().url)
        assertFalse(main.visivel(R.id.lay_saida))
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.visivel(R.id.lay_saida))
        main.clicar(R.id.botao_ficar_no_app)

        main.menu().loadUrl("file:///android_asset/www/sobre.html")
        // With WebView history available, back calls goBack exactly once and the exit box stays
        // closed.
        shadowOf(main.menu()).setCanGoBack(true)
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(main.menu()).goBackInvocations)
        assertFalse(main.visivel(R.id.lay_saida))
    }
}
