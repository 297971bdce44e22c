/*
 * Tests the menu screen, whose web-view links decide where the app goes. It covers launch from a
 * notification, loading local pages and opening the alert, share and audio screens with data
 * parsed from the link. It also covers handing store, download, mail and share links to other
 * apps, clearing consent, saving page state across navigation and the generated navigation
 * classes. abrirMenu grants notification permission and launches MainActivity before each test.
 * abrir can relaunch with another intent and always re-reads SharedViewModel from the new
 * activity. clicar returns the helper's Boolean for the link and then waits, so tests assert on
 * how each link was handled.
 */
package edson.deda.aplicativos.telas

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import edson.deda.aplicativos.Hospedeiro
import edson.deda.aplicativos.R
import edson.deda.aplicativos.TesteDoApp
import edson.deda.aplicativos.app.data.PlayerData
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import edson.deda.aplicativos.atividades.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

class FragmentoMenuTest : TesteDoApp() {
    private val www = "file:///android_asset/www/"
    private lateinit var main: MainActivity
    private lateinit var vm: SharedViewModel

    /**
     * Relaunching replaces both main and vm, so view model state from the earlier activity is no
     * longer read.
     */
    private fun abrir(intent: Intent = Intent(app, MainActivity::class.java)) {
        main = Hospedeiro.iniciar(intent)
        vm = ViewModelProvider(main)[SharedViewModel::class.java]
    }

    @Before
    fun abrirMenu() {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        abrir()
    }

    private fun web(): WebView = main.findViewById(R.id.webView)
    /**
     * Looked up afresh on each call, so it stays correct after abrir relaunches the activity.
     */
    private fun nav(): NavController =
        (main.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment).navController
    private fun clicar(url: String) = Hospedeiro.clicarLink(web(), url).also { Hospedeiro.esperar(0) }
    private fun voltarAoMenu() {
        // With inclusive false, this pops everything above the menu but keeps the menu itself.
        nav().popBackStack(R.id.fragmentoMenu, false)
        Hospedeiro.esperar(0)
    }
    /**
     * nextStartedActivity consumes the recorded intent, so each call sees the next one; null means
     * nothing was started since the last read.
     */
    private fun iniciada() = shadowOf(app).nextStartedActivity
    private fun naTela(texto: Int) = Hospedeiro.textos(main.window.decorView).contains(app.getString(texto))

    @Test
    fun `vindo da notificacao abre o alimento do mes, senao o menu`() {
        assertEquals(app.getString(R.string.url_local_do_menu), web().url)
        abrir(Intent(app, MainActivity::class.java).putExtra("fromNotification", true))
        // Calendar.MONTH counts from 0, so the page number is month + 1: January is page 1.
        val mes = Calendar.getInstance().get(Calendar.MONTH) + 1
        assertEquals(app.getString(R.string.url_local_alimento, mes), web().url)
        assertEquals(true, vm.veioDoAlertaDiario.value)
    }

    @Test
    fun `menu e alimento carregam as paginas do app, idiomas sem anuncio bloqueiam o AdMob e so os sem admob carregam`() {
        assertTrue(clicar(www + "index.html"))
        assertEquals(www + "index.html", web().url)
        assertTrue(clicar("file:///Alimento"))
        assertEquals(app.getString(R.string.url_local_alimento, Calendar.getInstance().get(Calendar.MONTH) + 1), web().url)
        assertTrue(clicar(www + "Outro2/index.html"))
        assertEquals(www + "Outro2/index.html", web().url)
        // After the Outro2 page loads, the language flag is false.
        assertEquals(false, vm.isLanguagePermitted.value)
        vm.idiomaDoFragmento(true)
        // Even after idiomaDoFragmento(true), this page is not loaded: the URL stays on Outro2 and
        // the flag stays false, though clicar returns true.
        assertTrue(clicar(www + "semanuncio/index.html"))
        assertEquals(www + "Outro2/index.html", web().url)
        assertEquals(false, vm.isLanguagePermitted.value)
    }

    @Test
    fun `notificacao, imagem e player abrem suas telas com os dados do link, nas duas formas do player`() {
        assertTrue(clicar("file:///Notificacao"))
        assertEquals(R.id.fragmentoAlertaDiario, nav().currentDestination?.id)
        voltarAoMenu()

        assertTrue(clicar(www + "images/image3_local.jpg?custom_caption=Bom%20dia"))
        assertEquals(R.id.fragmentoCompartilhar, nav().currentDestination?.id)
        // The caption lands URL-decoded in both shareData.texto and caption.
        assertEquals("Bom dia", vm.shareData.value?.texto)
        assertEquals("Bom dia", vm.caption.value)
        voltarAoMenu()

        assertTrue(clicar(www + "PlayerActivity?album_title=Livro&track_title=A,B&audio_urls=u1,u2"))
        assertEquals(R.id.fragmentoAudio, nav().currentDestination?.id)
        // The query form fills only the first three fields: album, the raw comma-joined titles and
        // the URLs split on commas; the other six stay null.
        assertEquals(PlayerData("Livro", "A,B", listOf("u1", "u2"), null, null, null, null, null, null), vm.playerData.value)
        voltarAoMenu()

        assertTrue(clicar("myapp://play?url1=u1&title1=T1&album1=L1&url2=u2&title2=T2&album2=L2"))
        assertEquals(R.id.fragmentoAudio, nav().currentDestination?.id)
        assertEquals(PlayerData(null, null, null, "u1", "T1", "L1", "u2", "T2", "L2"), vm.playerData.value)

        val dados = vm.playerData.value
        // A fragment not attached to any activity is enough here; a link in neither player form
        // leaves playerData as the same object.
        val menu = FragmentoMenu()
        menu.bindDataToViewModel("https://norterex.example/outra", vm)
        assertSame(dados, vm.playerData.value)

        val idiomas = mutableListOf<Boolean>()
        // One entry is added per value delivered, so the count below is of false values delivered
        // while the two links are followed, one per player form.
        vm.isLanguagePermitted.observeForever { idiomas += it }
        for (link in listOf(www + "PlayerActivity_idioma_nao_permitido?audio_urls=u3", "myapp://play_idioma_nao_permitido?url1=u3")) {
            voltarAoMenu()
            assertTrue(clicar(link))
            assertEquals(R.id.fragmentoAudio, nav().currentDestination?.id)
        }
        assertEquals(2, idiomas.count { !it })
    }

    @Test
    fun `loja, download, email e mensagem saem do app, limparCache apaga o consentimento, o resto vira a url atual`() {
        assertTrue(clicar("market://details?id=com.norterex.norterex"))
        assertNull(iniciada())
        // With no app for market links nothing starts, and an error message shows instead.
        assertTrue(naTela(R.string.mensagem_erro_ao_abrir_gogle_play))
        Hospedeiro.deixarSnackbarSair()
        // Registering an ACTION_VIEW activity for the market scheme makes the same link resolve
        // and start.
        val loja = ComponentName("loja", "Loja")
        shadowOf(app.packageManager).addActivityIfNotPresent(loja)
        shadowOf(app.packageManager).addIntentFilterForActivity(loja,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("market") })
        clicar("market://details?id=com.norterex.norterex")
        assertEquals("market://details?id=com.norterex.norterex", iniciada().dataString)

        assertTrue(clicar("https://app-download.app/norterex"))
        assertEquals("https://app-download.app/norterex", iniciada().dataString)
        assertTrue(clicar("mailto:contato@norterex.example"))
        assertEquals("mailto:contato@norterex.example", iniciada().dataString)

        // The instant-share message turns <br> into a newline and follows the app link after bare
        // empty lines, with no spaces, unlike the share screen's text.
        assertTrue(clicar(www + "compartilhar?message_to_share_instant=Ola<br>mundo"))
        val escolha = iniciada()
        assertEquals(Intent.ACTION_CHOOSER, escolha.action)
        val texto = (escolha.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("\n\n\n${app.getString(R.string.link_do_aplicativo)}\n\nOla\nmundo", texto)

        // Read back with default true, so removing the key would fail the check; limparCache must
        // store false.
        prefs.edit().putBoolean("politica_de_privacidade_aceita", true).commit()
        assertTrue(clicar("file:///limparCache"))
        assertFalse(prefs.getBoolean("politica_de_privacidade_aceita", true))
        assertTrue(naTela(R.string.mensagem_cookies_privacidade_resetado))
        Hospedeiro.deixarSnackbarSair()

        assertTrue(clicar("file:///PoliticaAnuncioMainActivity"))
        assertTrue(naTela(R.string.mensagem_somente_gdpr))

        // Links the menu does not take over return false; the last becomes currentUrl and the one
        // before it previousUrl.
        assertFalse(clicar(www + "sobre.html"))
        assertFalse(clicar("https://norterex.example/sobre"))
        assertEquals("https://norterex.example/sobre", vm.currentUrl.value)
        assertEquals(www + "sobre.html", vm.previousUrl.value)

        // checkActivities(true) makes an unresolved start throw; the mailto link is still reported
        // as handled and nothing is recorded, so the menu must catch that failure.
        shadowOf(app).checkActivities(true)
        assertTrue(clicar("mailto:contato@norterex.example"))
        assertNull(iniciada())
    }

    @Test
    fun `o estado da pagina e guardado ao sair do menu e restaurado na volta`() {
        // Two entries are pushed into the shadow web view's history, so leaving the menu must save
        // both into the view model's web state under the shadow's own key.
        shadowOf(web()).pushEntryToHistory(www + "index.html")
        shadowOf(web()).pushEntryToHistory(www + "sobre.html")
        nav().navigate(R.id.ir_doMenu_paraAlertaDiario)
        Hospedeiro.esperar(0)
        assertEquals(2, vm.getWebState()?.getStringArrayList("ShadowWebView.History")?.size)
        voltarAoMenu()
        // Coming back restores both entries, so the page can go back.
        assertEquals(2, web().copyBackForwardList().size)
        assertTrue(web().canGoBack())
    }

    @Test
    fun `as classes de navegacao levam as telas do grafo com o argumento nome`() {
        // Player data is put in the shared view model before the audio screen is reached without a
        // link.
        vm.setPlayerData(PlayerData("Livro", null, listOf("u1"), null, null, null, null, null, null))
        nav().navigate(FragmentoMenuDirections.irDoMenuParaPlayer("Salmos"))
        Hospedeiro.esperar(0)
        assertEquals(R.id.fragmentoAudio, nav().currentDestination?.id)
        // The argument can be read back from the arguments bundle, and below from the
        // SavedStateHandle.
        assertEquals("Salmos", FragmentoAudioArgs.fromBundle(nav().currentBackStackEntry!!.arguments!!).nome)
        voltarAoMenu()
        // With no argument, nome takes the graph's default, "BibliaAudio".
        nav().navigate(FragmentoMenuDirections.irDoMenuParaPlayer())
        Hospedeiro.esperar(0)
        assertEquals("BibliaAudio", FragmentoAudioArgs.fromSavedStateHandle(nav().currentBackStackEntry!!.savedStateHandle).nome)
        voltarAoMenu()
        nav().navigate(FragmentoMenuDirections.irDoMenuParaCompartilhar())
        Hospedeiro.esperar(0)
        assertEquals(R.id.fragmentoCompartilhar, nav().currentDestination?.id)
        voltarAoMenu()
        nav().navigate(FragmentoMenuDirections.irDoMenuParaAlertaDiario())
        Hospedeiro.esperar(0)
        // The alert screen's own direction leads back to the menu.
        nav().navigate(FragmentoAlertaDiarioDirections.irDoAlertaDiarioParaMenu())
        Hospedeiro.esperar(0)
        assertEquals(R.id.fragmentoMenu, nav().currentDestination?.id)
    }
}
