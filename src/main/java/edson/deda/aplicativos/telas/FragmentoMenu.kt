/*
 * Shows the app's menu inside a WebView and turns link clicks into app actions. onViewCreated
 * first fills the URL fields and the consent manager in configUtils. veioDaNotificacao then picks
 * the start page from the activity's intent extra, and iniciarWebViewMenu configures the WebView
 * and installs its client. The client's shouldOverrideUrlLoading tests each clicked URL against an
 * ordered list of markers and either loads it here, drops it, navigates to another fragment or
 * starts an outside intent. Data moves to other screens through the activity-scoped
 * SharedViewModel, which also keeps the WebView's saved Bundle across pause, resume and view
 * recreation.
 */
package edson.deda.aplicativos.telas

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar

import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.ads.AdsConsentManager
import edson.deda.aplicativos.app.data.ShareData
import edson.deda.aplicativos.app.interfaces.ControleWebView
import edson.deda.aplicativos.app.uteis.logFireBase
import edson.deda.aplicativos.app.uteis.logUrl
import edson.deda.aplicativos.app.uteis.PreferenceHelper
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import edson.deda.aplicativos.databinding.FragmentMenuBinding

import java.util.Calendar

import timber.log.Timber

/**
 * Implements ControleWebView so the host can ask whether the WebView has history and make it step
 * back.
 */
class FragmentoMenu : Fragment(), ControleWebView {
    /**
     * Assigned in configUtils; it must be set before a click reaches the
     * /PoliticaAnuncioMainActivity branch, or the lateinit access throws.
     */
    private lateinit var consentAdMob: AdsConsentManager

    /**
     * Assigned in configUtils and used only by the /limparCache branch.
     */
    private lateinit var preferenceHelper: PreferenceHelper

    private var _binding: FragmentMenuBinding? = null
    /**
     * Non-null accessor that throws outside the span from onCreateView to onDestroyView, which is
     * why onSaveInstanceState reads _binding directly instead.
     */
    private val binding get() = _binding!!

    //bundle para o webview
    private var webViewBundle: Bundle? = null

    /**
     * Scoped to the activity, so the player, share and daily-alert fragments reached from here
     * read the same instance.
     */
    private val vmCompartilhado: SharedViewModel by activityViewModels()

    /**
     * Month number from 1 to 12, computed in configUtils and formatted into urlAlimento.
     */
    private var mesAtual = 1
    /**
     * urlAlimento and urlMenu stay empty until configUtils fills them from string resources, so
     * configUtils must run before the WebView starts.
     */
    private var urlAlimento = ""
    private var urlMenu = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //instanciar algumas classes
        configUtils()

        //verificar se veio da notificacao e iniciar o webview
        veioDaNotificacao()

        //carrega a url
        vmCompartilhado.currentUrl.observe(viewLifecycleOwner) { sUrl ->
            sUrl?.let { carregarUrl(it) }
        }

        //observar se o aplicativo mudou de foco e se esta tocando algo
        vmCompartilhado.hasFocus.observe(viewLifecycleOwner) {
            // The observed value is a pair: first tells whether the app has focus, second whether
            // audio is playing.
            quandoMudarDeFoco(it.first, it.second)
        }
    }

    //fazer algo quando o app mudar de foco
    private fun quandoMudarDeFoco(hasFocus: Boolean, isTocandoAudio: Boolean) {
        // Only losing focus while audio plays reloads the page; losing focus in silence and
        // gaining focus just log.
        if (hasFocus) {
            Timber.v("App em foco...")
        } else {
            Timber.i("App fora de foco...")
            //recarrega o webview se estiver tocando algo
            if (isTocandoAudio) binding.webView.reload()
        }
    }

    //obter a url carregada
    fun urlCarregada(): String? {
        // The URL is null before anything has loaded, and the log then records the text "null".
        val url = binding.webView.url
        logUrl(url ?: "null")
        return url
    }

    //carregar a url no webview
    fun carregarUrl(url: String) {
        // Used by the currentUrl observer; each load is also logged.
        binding.webView.loadUrl(url)
        logUrl(url)
    }

    //iniciar o webview do menu
    private fun iniciarWebViewMenu(veioDoAlerta: Boolean) {
        //configuracoes do webview
        val mWebSettings = binding.webView.settings
        mWebSettings.javaScriptEnabled = true
        mWebSettings.domStorageEnabled = true

        //permitir acessar conteudo do provedor de conteudo
        mWebSettings.allowContentAccess = true

        //permitir que a webview acesse arquivos
        mWebSettings.allowFileAccess = true

        //permitir audio autoplay
        mWebSettings.mediaPlaybackRequiresUserGesture = false

        //carregar a url inicial ou recarregar o estado anterior do webview
        if (webViewBundle == null)
            // A null webViewBundle means a fresh start, so the page comes from obterUrlInicial,
            // called again only to log the same value; otherwise the saved history is restored and
            // no URL is loaded.
            binding.webView.loadUrl(obterUrlInicial(veioDoAlerta))
                .also { logUrl(obterUrlInicial(veioDoAlerta)) }
        else
            binding.webView.restoreState(webViewBundle!!)

        //observar mudancas no webview
        binding.webView.webViewClient = object : WebViewClient() {
            // Returning true tells the WebView not to load the URL itself; the when takes the
            // first matching branch, so a URL holding several markers follows only the earliest
            // one.
            @SuppressLint("DetachAndAttachSameFragment")
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                var result = false
                // With a null request the safe call gives null, and toString turns it into the
                // text "null", which is then matched like any other string.
                val url = request?.url.toString()
                logUrl(url)

                when {
                    // Only an exact match with the menu URL lands here; it is loaded explicitly
                    // and the default load is cancelled.
                    url == requireContext().getString(R.string.url_local_do_menu) -> {
                        logUrl("url == $url")
                        binding.webView.loadUrl(url)
                        result = true
                    }

                    // Any URL containing /Alimento, in any case, is swapped for the month page; in
                    // March, for example, mesAtual is 3 and that value is formatted into the
                    // resource.
                    url.contains("/Alimento", true) -> {
                        binding.webView.loadUrl(urlAlimento)
                        result = true
                    }

                    // Each of the five PASTA_IDIOMA_NAO_PERMITIDO markers calls
                    // idiomaDoFragmento(false) and loads the URL itself, returning true so the
                    // WebView does not load it a second time.
                    url.contains(Configuracoes.PASTA_IDIOMA_NAO_PERMITIDO_A, true) -> {
                        vmCompartilhado.idiomaDoFragmento(false)
                        binding.webView.loadUrl(url)
                        result = true
                    }

                    url.contains(Configuracoes.PASTA_IDIOMA_NAO_PERMITIDO_B, true) -> {
                        vmCompartilhado.idiomaDoFragmento(false)
                        binding.webView.loadUrl(url)
                        result = true
                    }

                    url.contains(Configuracoes.PASTA_IDIOMA_NAO_PERMITIDO_C, true) -> {
                        vmCompartilhado.idiomaDoFragmento(false)
                        binding.webView.loadUrl(url)
                        result = true
                    }

                    url.contains(Configuracoes.PASTA_IDIOMA_NAO_PERMITIDO_D, true) -> {
                        vmCompartilhado.idiomaDoFragmento(false)
                        binding.webView.loadUrl(url)
                        result = true
                    }

                    url.contains(Configuracoes.PASTA_IDIOMA_NAO_PERMITIDO_E, true) -> {
                        vmCompartilhado.idiomaDoFragmento(false)
                        binding.webView.loadUrl(url)
                        result = true
                    }

                    // Each of the five PASTA_IDIOMA_NAO_CARREGAR markers calls
                    // idiomaDoFragmento(false) but loads nothing, so the click is dropped and the
                    // current page stays.
                    url.contains(Configuracoes.PASTA_IDIOMA_NAO_CARREGAR_A, true) -> {
                        vmCompartilhado.idiomaDoFragmento(false)
                        result = true
                    }

                    url.contains(Configuracoes.PASTA_IDIOMA_NAO_CARREGAR_B, true) -> {
                        vmCompartilhado.idiomaDoFragmento(false)
                        result = true
                    }

                    url.contains(Configuracoes.PASTA_IDIOMA_NAO_CARREGAR_C, true) -> {
                        vmCompartilhado.idiomaDoFragmento(false)
                        result = true
                    }

                    url.contains(Configuracoes.PASTA_IDIOMA_NAO_CARREGAR_D, true) -> {
                        vmCompartilhado.idiomaDoFragmento(false)
                        result = true
                    }

                    url.contains(Configuracoes.PASTA_IDIOMA_NAO_CARREGAR_E, true) -> {
                        vmCompartilhado.idiomaDoFragmento(false)
                        result = true
                    }

                    // The privacy policy is requested from the activity through the view model;
                    // the WebView stays on its page.
                    url.contains("/PoliticaPrivacidadeMainActivity", true) -> {
                        vmCompartilhado.showPrivacyPolicyOnMain(true)
                        result = true
                    }

                    url.contains("/PoliticaAnuncioMainActivity", true) -> {
                        // The consent form opens only when isPrivacyOptionsRequired is true, with
                        // an empty completion callback; otherwise a Snackbar explains the option
                        // is unavailable.
                        when (consentAdMob.isPrivacyOptionsRequired) {
                            //mostrar a tela para as opcoes de privacidade dos anuncios
                            true -> consentAdMob.showPrivacyOptionsForm(requireActivity())
                            {
                            }

                            //avisar que a opcao eh permitida somente na europa
                            else -> Snackbar
                                .make(
                                    binding.root,
                                    getString(R.string.mensagem_somente_gdpr),
                                    Snackbar.LENGTH_SHORT
                                )
                                .setAnchorView(binding.view)
                                .show()
                        }
                        result = true
                    }

                    url.contains("/Notificacao", true) -> {
                        // Opens the daily-alert fragment through the navigation graph and leaves
                        // the WebView where it was.
                        findNavController().navigate(R.id.ir_doMenu_paraAlertaDiario)
                        result = true
                    }

                    // The image URL and its custom_caption are stored before navigating so the
                    // share fragment can read them; a missing parameter gives a null caption in
                    // both setCaption and ShareData.
                    url.contains("/images", true) -> {
                        //guardar na viewmodel para carregar no proximo fragmento
                        vmCompartilhado.setImageUrl(url)
                        //getting custom_caption parameter value from url
                        vmCompartilhado.setCaption(
                            url.toUri()
                                .getQueryParameter("custom_caption")
                        )
                        vmCompartilhado.setShareData(
                            ShareData(
                                url.toUri()
                                    .getQueryParameter("custom_caption"), url
                            )
                        )
                        //navegacao para o fragmento filho
                        findNavController().navigate(R.id.ir_doMenu_paraCompartilhar)
                        result = true
                    }

                    // All player markers store the URL with bindDataToViewModel and open the
                    // player fragment; only the two PLAYER_IDIOMA_NAO_PERMITIDO markers also call
                    // idiomaDoFragmento(false).
                    url.contains(Configuracoes.PLAYER_IDIOMA_NAO_PERMITIDO_A, true) -> {
                        vmCompartilhado.idiomaDoFragmento(false)
                        bindDataToViewModel(url, vmCompartilhado)
                        findNavController().navigate(R.id.ir_doMenu_paraPlayer)
                        result = true
                    }

                    url.contains("/PlayerActivity", true) -> {
                        bindDataToViewModel(url, vmCompartilhado)
                        findNavController().navigate(R.id.ir_doMenu_paraPlayer)
                        result = true
                    }

                    url.contains(Configuracoes.PLAYER_AUDIO_A, true) -> {
                        bindDataToViewModel(url, vmCompartilhado)
                        findNavController().navigate(R.id.ir_doMenu_paraPlayer)
                        result = true
                    }

                    url.contains(Configuracoes.PLAYER_IDIOMA_NAO_PERMITIDO_B, true) ->
                    {
                        vmCompartilhado.idiomaDoFragmento(false)
                        bindDataToViewModel(url, vmCompartilhado)
                        findNavController().navigate(R.id.ir_doMenu_paraPlayer)
                        result = true
                    }

                    url.contains(Configuracoes.PLAYER_AUDIO_B, true) -> {
                        bindDataToViewModel(url, vmCompartilhado)
                        findNavController().navigate(R.id.ir_doMenu_paraPlayer)
                        result = true
                    }

                    url.contains(Configuracoes.PLAYER_AUDIO_B, true) -> {
                        bindDataToViewModel(url, vmCompartilhado)
                        findNavController().navigate(R.id.ir_doMenu_paraPlayer)
                        result = true
                    }

                    // Before starting the market intent, resolveActivity checks that some app can
                    // handle it; if none can, a Snackbar shows the error instead.
                    url.startsWith("market://", true) -> {
                        val intent =
                            Intent(Intent.ACTION_VIEW, url.toUri())
                        if (intent.resolveActivity(view!!.context.packageManager) != null)
                            view.context?.startActivity(intent)
                        else Snackbar.make(
                            binding.root,
                            getString(R.string.mensagem_erro_ao_abrir_gogle_play),
                            Snackbar.LENGTH_SHORT
                        ).setAnchorView(binding.view).show()

                        result = true
                    }

                    // Links to this host open through an ACTION_VIEW intent rather than inside the
                    // WebView.
                    url.startsWith("https://app-download.app/", true) -> {
                        view?.context?.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                url.toUri()
                            )
                        )
                        result = true
                    }

                    url.startsWith("mailto:", true) -> {
                        // Without a mail app startActivity throws; the error is only logged.
                        try {
                            view?.context?.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    url.toUri()
                                )
                            )
                        } catch (_: ActivityNotFoundException) {
                            Timber.e("mailto -> ActivityNotFoundException")
                        }
                        result = true
                    }

                    // Resets the privacy cookies through preferenceHelper and confirms with a
                    // Snackbar, without loading any page.
                    url.contains("/limparCache", true) -> {
                        preferenceHelper.resetarCookiesPrivacidade()
                        Snackbar
                            .make(
                                binding.root,
                                getString(R.string.mensagem_cookies_privacidade_resetado),
                                Snackbar.LENGTH_SHORT
                            )
                            .setAnchorView(binding.view)
                            .show()
                        result = true
                    }

                    // This test is case-sensitive, unlike the others; with
                    // message_to_share_instant=a<br>b the text becomes a, newline, b, and three
                    // newlines, the app link and two more newlines come before it.
                    url.contains("?message_to_share_instant=", false) -> {
                        var share = url.toUri()
                            .getQueryParameter("message_to_share_instant")
                        share = share?.replace("<br>", "\n")
                        share = share?.replace("</br>", "\n")
                        // A missing parameter sends nothing, but the click is still consumed.
                        if (share != null) {
                            val newShare =
                                "\n\n\n${getString(R.string.link_do_aplicativo)}\n\n$share"

                            val sendIntent: Intent = Intent().apply {
                                action = Intent.ACTION_SEND
                                putExtra(Intent.EXTRA_TEXT, newShare)
                                type = "text/plain"
                            }

                            val shareIntent =
                                Intent.createChooser(
                                    sendIntent,
                                    requireContext().getString(R.string.compartilhar)
                                )
                            view?.context?.startActivity(shareIntent)
                        }
                        result = true
                    }

                    else -> vmCompartilhado.setCurrentUrl(url)
                }
                // Only the else branch leaves result false, which hands the URL back to the
                // WebView to load after setCurrentUrl records it.
                return result
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The current URL is stored for every page that begins loading, including those
                // started by loadUrl and history navigation.
                vmCompartilhado.setCurrentUrl(url)
                logUrl("pageStarted: $url")

                // Reaching the menu again calls idiomaDoFragmento(true), the opposite of the false
                // set by the language branches.
                if (url?.contains(urlMenu, true) == true)
                //avisa que o menu foi carregado
                    vmCompartilhado.idiomaDoFragmento(true)
            }
        }
    }

    /**
     * A start from the notification opens the month page; any other start opens the menu.
     */
    private fun obterUrlInicial(veioDoAlerta: Boolean): String =
        if (veioDoAlerta) urlAlimento else urlMenu

    private fun veioDaNotificacao() {
        // The flag comes from the activity's launch intent and defaults to false when the extra is
        // absent.
        val veioDoAlerta = requireActivity().intent.getBooleanExtra("fromNotification", false)
        vmCompartilhado.veioDoAlertaDiario(veioDoAlerta)

        if (veioDoAlerta) logFireBase(requireActivity(), "MainActivity", "Iniciado_Pela_Notificacao")

        iniciarWebViewMenu(veioDoAlerta)
    }

    /**
     * Lets the host check for WebView history before handling back itself.
     */
    override fun webViewPodeVoltar(): Boolean = binding.webView.canGoBack()

    /**
     * Steps back and returns true when history exists; otherwise returns false and leaves back
     * handling to the caller.
     */
    override fun voltarNoWebView(): Boolean =
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            true
        } else false

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree, since the fragment can outlive its view.
        _binding = null
    }

    /**
     * Must run before veioDaNotificacao: it fills urlMenu and urlAlimento and gets the consent
     * manager. Calendar.MONTH is zero-based, so January gives 0 + 1 = 1.
     */
    private fun configUtils() {
        //instanciar a classe das preferencias
        preferenceHelper = PreferenceHelper()

        //classe para mostrar formularios de consentimento do admob
        consentAdMob = AdsConsentManager.getInstance(requireActivity().applicationContext)

        //numero do mes atual
        mesAtual = Calendar.getInstance().get(Calendar.MONTH) + 1

        //getting o endereco da url do menu
        urlMenu = requireContext().getString(R.string.url_local_do_menu)

        //getting o endereco da url a ser aberta
        urlAlimento = requireContext().getString(R.string.url_local_alimento, mesAtual)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The safe call is needed because onSaveInstanceState can run after onDestroyView has
        // cleared the binding; the state goes to the view model, not to outState.
        _binding?.let { vmCompartilhado.saveWebState(Bundle().also { b -> it.webView.saveState(b) }) }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The WebView history comes back from the view model's Bundle, not from
        // savedInstanceState.
        vmCompartilhado.getWebState()?.let { binding.webView.restoreState(it) }
    }

    override fun onPause() {
        super.onPause()
        // The page is reloaded before its state is saved into the view model for onResume to
        // restore.
        binding.webView.reload()
        vmCompartilhado.saveWebState(Bundle().also { binding.webView.saveState(it) })
    }

    override fun onResume() {
        super.onResume()
        // Restores the Bundle saved in onPause when the view model holds one.
        vmCompartilhado.getWebState()?.let { binding.webView.restoreState(it) }
    }
}
