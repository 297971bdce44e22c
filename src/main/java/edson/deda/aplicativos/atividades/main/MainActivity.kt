package edson.deda.aplicativos.atividades.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.google.android.gms.ads.AdView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.AppApplication
import edson.deda.aplicativos.app.ads.AdsConsentManager
import edson.deda.aplicativos.app.ads.admob.AppOpenAdManager
import edson.deda.aplicativos.app.ads.admob.adMobAnchored
import edson.deda.aplicativos.app.ads.admob.adMobInline
import edson.deda.aplicativos.app.ads.pangle.pangleAnchored
import edson.deda.aplicativos.app.ads.pangle.pangleInline
import edson.deda.aplicativos.app.enums.MainBanner
import edson.deda.aplicativos.app.interfaces.ControleWebView
import edson.deda.aplicativos.app.services.AlertaDiarioWorker
import edson.deda.aplicativos.app.uteis.internetDisponivel
import edson.deda.aplicativos.app.uteis.logFireBase
import edson.deda.aplicativos.app.uteis.visivel
import edson.deda.aplicativos.app.uteis.PreferenceHelper
import edson.deda.aplicativos.app.view.viewmodel.AdMobViewModel
import edson.deda.aplicativos.app.view.viewmodel.MainActivityViewModel
import edson.deda.aplicativos.app.view.viewmodel.PangleViewModel
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import edson.deda.aplicativos.databinding.ActivityMainBinding
import edson.deda.aplicativos.telas.FragmentoMenu
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * MainActivity hospeda a navegação principal (NavHost),
 * carrega os anúncios, trata o botão de voltar
 * e gerencia permissões de notificação e configurações de tela.
 */
class MainActivity : AppCompatActivity(), AppOpenAdManager.AdFallbackListener {

    // ViewModels — inicializam de forma preguiçosa e sobrevivem a mudanças de configuração.
    private val mainViewModel: MainActivityViewModel by viewModels()
    private val adMobViewModel: AdMobViewModel by viewModels()
    private val pangleViewModel: PangleViewModel by viewModels()

    private var dialogoSaidaComAdsLiberado: Boolean = false
    // Referências aos anúncios nativos para limpeza correta
    private var sdkAdMobRodape: AdView? = null
    private var sdkPangleRodape: PAGBannerAd? = null
    private var sdkAdMobSaida: AdView? = null
    private var sdkPangleSaida: PAGBannerAd? = null
    lateinit var audioManager: AudioManager
    private lateinit var consentAdMob: AdsConsentManager
    private lateinit var binding: ActivityMainBinding
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navController: NavController
    private val prefsDoUsuario = PreferenceHelper()
    private lateinit var workManager: WorkManager
    private val rodapeAdMobFoiDestruido = AtomicBoolean(false)
    private val saidaAdMobFoiDestruido = AtomicBoolean(false)
    private val rodapePangleFoiDestruido = AtomicBoolean(false)
    private val saidaPangleFoiDestruido = AtomicBoolean(false)
    private val vmCompartilhado: SharedViewModel by viewModels()
    private var liberadoPangleNoResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window flags and title features are set before setContentView, because window
        // features must be requested before content is added.
        configurarTelaCheia()
        // Inflate
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // ---- Inicialização ----
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        consentAdMob = AdsConsentManager.getInstance(applicationContext)
        workManager = WorkManager.getInstance(applicationContext)
        // Consent is requested asynchronously. The check below reads the current value of liberado
        // right away, so on a first run it can be false before the user answers.
        consentAdMob.gatherConsent(this) { consentError ->
            if (consentError != null) {
                Timber.e("ConsentError: ${consentError.errorCode} | ${consentError.message}")
            }
        }
        // The app-level ad is loaded only when consent is already available at this moment.
        if (consentAdMob.liberado) { (application as AppApplication).loadAd(this) }
        configurarContadorDeAberturas()
        // --- Configurações de UI e Tarefas Comuns ---
        configurarObservadoresCompartilhados()
        // The NavController has to exist before configBotaoDeVoltar reads the graph's start
        // destination.
        configNavHostFragment()
        configBotaoDeVoltar()
        configurarDialogoSaida()
        configPermissaoNotificacao()
        // ---- Banners ----
        configObservadoresBanners()
        // The exit dialog stays without the ad area until the timer in this call finishes.
        configurarAtrasoDialogoSaida()
        carregarRodapeBanners()
        carregarSaidaBanners()
        carregarAppOpenPangle()
        // --- Fim da Configuração ---
        logFireBase(this, "MainActivity", "Iniciado")
    }

    private fun observe() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        vmCompartilhado.setHasFocus(hasFocus, audioManager.isMusicActive)
    }

    /**
     * A successful AdMob app-open load cancels the fallback, so onStart will not show the
     * alternative ad.
     */
    override fun onAdMobLoaded() {
        Timber.tag("PangleAppOpen").d("AdMob carregado com sucesso!")
        liberadoPangleNoResume = false
    }

    override fun onAdMobFailedToLoad() {
        Timber.tag("PangleAppOpen").d("Falha ao carregar AdMob!")
        // After a load failure, the next onStart shows the alternative app-open ad.
        liberadoPangleNoResume = true
    }

    override fun onAdMobFailedToShow() {
        Timber.tag("PangleAppOpen").d("Falha ao mostrar AdMob!")
        // A failure to show triggers the alternative ad immediately instead of waiting for the
        // next start.
        showAppOpenAd()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // This flag is set only by the AdMob load callbacks, so it stays false until the first
        // load attempt fails.
        if(liberadoPangleNoResume) { showAppOpenAd() }
    }

    /**
     * Configura um atraso para exibição de anúncios no diálogo de saída.
     *
     * Este método inicia uma coroutine que, após um atraso definido, marca a liberação
     * do diálogo de saída com anúncios e, consequentemente, adiciona espaço ao topo e ao rodapé
     * para a exibição desses anúncios.
     */
    private fun configurarAtrasoDialogoSaida() {
        lifecycleScope.launch {
            // For 20 seconds after creation the exit dialog opens without its top and divider
            // areas. The coroutine is tied to lifecycleScope, so it is cancelled if the activity
            // is destroyed earlier.
            delay(Configuracoes.ATRASO_DIALOGO_SAIDA * 1000L)
            dialogoSaidaComAdsLiberado = true
        }
    }

    /**
     * Ajusta as restrições do container do diálogo de saída.
     *
     * Quando os anúncios do diálogo de saída estão liberados, o container é
     * ancorado também à base do pai para que o espaço seja ampliado visualmente.
     */
    private fun configurarDialogoSaidaAlternativo() {
        binding.laySaida.exitDialogContainer.let { container ->
            container.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // With ads allowed, the container is pinned to both the top and the bottom of the
                // parent and stretches to fill it. Otherwise only the top is pinned and it keeps
                // its own height.
                bottomToBottom = if (dialogoSaidaComAdsLiberado) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
            }
            // ***** AVISAR AO ANDROID QUE AS PROPRIEDADES JÁ MUDARAM & REDESENHAR/REAJUSTAR A HIERARQUIA DE VIEWS *****
            container.requestLayout()
        }
    }


    private fun configurarContadorDeAberturas() {
        Timber.w("Contador de aberturas: ${prefsDoUsuario.getAppOpenCount()}")
        // The rating dialog is offered only on the opens that PreferenceHelper selects, which is
        // decided from its stored open count.
        prefsDoUsuario.checkAndPerformTasksOnSpecificOpens(tarefa = ::exibirDialogoDeAvaliacao)
        prefsDoUsuario.appOpenLiberado(true)
    }

    private fun exibirDialogoDeAvaliacao() {
        val dialogView = layoutInflater.inflate(R.layout.layout_dialog_avaliacao, null)
        // The footer banners are hidden while the rating dialog is open. Both buttons and a
        // dismissal by back press show them again.
        vmCompartilhado.mostrarBannersRodape(false)
        val btnFazerAvaliacao =
            dialogView.findViewById<MaterialButton>(R.id.botao_confirmar_avaliacao)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.botao_cancelar_avaliacao)
        val alertDialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()
        alertDialog.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(false)
            setOnCancelListener { vmCompartilhado.mostrarBannersRodape(true) }
        }
        btnFazerAvaliacao.setOnClickListener {
            vmCompartilhado.mostrarBannersRodape(true)
            lidarComAvaliacaoPositiva()
            alertDialog.dismiss()
        }
        btnCancelar.setOnClickListener {
            vmCompartilhado.mostrarBannersRodape(true)
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    private fun lidarComAvaliacaoPositiva() {
        // Tenta abrir a loja Google Play
        val uri = "market://details?id=${Configuracoes.NOME_DO_PACOTE_NA_LOJA}".toUri()
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // The store app is tried first. If no activity handles the market URI, the store's web
        // page is opened instead.
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            // Se a loja não estiver instalada, abre no navegador
            val web = "https://play.google.com/store/apps/details?id=${Configuracoes.NOME_DO_PACOTE_NA_LOJA}".toUri()
            startActivity(Intent(Intent.ACTION_VIEW, web))
        }
    }

    /**
     * Configura observadores para o ViewModel compartilhado.
     */
    private fun configurarObservadoresCompartilhados() {

        vmCompartilhado.isLanguagePermitted.observe(this) { valor ->
            // Lógica a ser executada quando o idioma é permitido ou muda
            Timber.tag("MainActivity").d("isLanguagePermitted: $valor")
            adMobViewModel.setIdiomaPermitido(valor)
        }

        vmCompartilhado.showAnchoredBanners.observe(this) { valor ->
            // Lógica a ser executada quando a visibilidade dos banners muda
            bannersDoRodapeVisiveis(valor)
        }

        vmCompartilhado.showPrivacyPolicyOnMain.observe(this) { valor ->
            if(valor) { exibirPoliticaPrivacidade() }
            else { fecharPoliticaPrivacidade() }
        }

    }

    private fun configObservadoresBanners() {
        // Observers para AdMob
        adMobViewModel.rodapeAdMobPronto.observe(this) { valor ->
            Timber.tag("BannersRodape").d("AdMob Rodape Pronto?: $valor")
            atualizarRodapeBanners() // Atualiza a UI do rodapé
        }
        pangleViewModel.rodapePanglePronto.observe(this) { valor ->
            Timber.tag("BannersRodape").d("Pangle Rodape Pronto?: $valor")
        }
        adMobViewModel.saidaAdMobPronto.observe(this) { valor ->
            Timber.tag("BannersSaida").d("AdMob Saida Pronto?: $valor")
            atualizarSaidaBanners()
        }
        pangleViewModel.saidaPanglePronto.observe(this) { valor ->
            Timber.tag("BannersSaida").d("Pangle Saida Pronto?: $valor")
        }
    }

    private fun carregarRodapeBanners() {
        adMob(MainBanner.RODAPE)
        pangle(MainBanner.RODAPE)
    }

    private fun carregarSaidaBanners() {
        adMob(MainBanner.SAIDA)
        pangle(MainBanner.SAIDA)
    }

    /**
     * This runs only when AdMob readiness changes. A later change in Pangle readiness alone does
     * not update these views.
     */
    private fun atualizarRodapeBanners() {
        // Atualiza a UI do rodapé com base no liberação/carregamento dos anúncios
        if(adMobViewModel.rodapeAdMobPronto.value == false) { binding.adMobRodape.visivel(false) }
        // AdMob wins when both are ready. The Pangle view becomes visible only when AdMob is
        // explicitly not ready, meaning false and not null, and Pangle is ready.
        if(adMobViewModel.rodapeAdMobPronto.value == false && pangleViewModel.rodapePanglePronto.value == true) { binding.pangleRodape.visivel(true) ; binding.adMobRodape.visivel(false) }
        if(adMobViewModel.rodapeAdMobPronto.value == true) { binding.adMobRodape.visivel(true) ; binding.pangleRodape.visivel(false) }
    }

    private fun atualizarSaidaBanners() {
        // Atualiza a UI da saída com base no liberação/carregamento dos anúncios
        if(adMobViewModel.saidaAdMobPronto.value == false) { binding.laySaida.adMobSaida.visivel(false)  }
        // The same precedence as the footer applies: Pangle appears only when AdMob is false and
        // Pangle is true.
        if(adMobViewModel.saidaAdMobPronto.value == false && pangleViewModel.saidaPanglePronto.value == true) { binding.laySaida.pangleSaida.visivel(true) ; binding.laySaida.adMobSaida.visivel(false) }
        if(adMobViewModel.saidaAdMobPronto.value == true) { binding.laySaida.adMobSaida.visivel(true) ; binding.laySaida.pangleSaida.visivel(false) }
    }

    /**
     * Configura e carrega um banner do AdMob na posição indicada.
     *
     * Se o carregamento for bem-sucedido, o ViewModel é atualizado e a referência do anúncio
     * é guardada. Em caso de falha, o ViewModel é informado e o anúncio é destruído para
     * liberar recursos.
     */
    private fun adMob(posicao: MainBanner) {
        Timber.tag("AdMobRodape").d("posicao: $posicao")
        when (posicao) {
            MainBanner.RODAPE -> {
                // A banner is requested only when no loaded reference is held. Otherwise the
                // existing view is just shown again.
                if(sdkAdMobRodape == null) {
                    Timber.tag("AdMobRodape").d("sdkAdMobRodape: $sdkAdMobRodape")
                    binding.adMobRodape.adMobAnchored(
                        context = this,
                        adUnitId = getString(R.string.id_admob_banner_rodape),
                        onAdLoaded = {
                            adMobViewModel.setRodapeAdMobCarregado(true)
                            adMobViewModel.setRodapeAdMobDestruido(false)
                            adMobViewModel.setRodapeAdMobFalhou(false)
                            sdkAdMobRodape = it
                        },
                        onAdFailedToLoad = {
                            adMobViewModel.setRodapeAdMobCarregado(false)
                            adMobViewModel.setRodapeAdMobFalhou(true)
                            destruirAdMobRodape()
                        }
                    )
                } else {
                    Timber.tag("AdMobRodape").d("else -> sdkAdMobRodape: $sdkAdMobRodape")
                    binding.adMobRodape.visivel(true)
                }
            }
            MainBanner.SAIDA -> {
                if(sdkAdMobSaida == null) {
                    binding.laySaida.adMobSaida.adMobInline(
                        this,
                        getString(R.string.id_admob_banner_saida),
                        onAdFailedToLoad = {
                            adMobViewModel.setSaidaAdMobCarregado(false)
                            adMobViewModel.setSaidaAdMobFalhou(true)
                            destruirAdMobSaida()
                        },
                        onAdLoaded = {
                            adMobViewModel.setSaidaAdMobCarregado(true)
                            adMobViewModel.setSaidaAdMobDestruido(false)
                            adMobViewModel.setSaidaAdMobFalhou(false)
                            sdkAdMobSaida = it
                        }
                    )
                } else {
                    binding.laySaida.adMobSaida.visivel(true)
                }
            }
        }
    }

    private fun pangle(posicao: MainBanner) {
        when (posicao) {
            MainBanner.RODAPE -> {
                if(sdkPangleRodape == null) {
                    binding.pangleRodape.pangleAnchored(
                        getString(R.string.id_pangle_banner_rodape),
                        onAdFailed = {
                            pangleViewModel.setRodapePangleCarregado(false)
                            pangleViewModel.setRodapePangleFalhou(true)
                            destruirPangleRodape()
                        },
                        onAdLoaded = {
                            pangleViewModel.setRodapePangleCarregado(true)
                            pangleViewModel.setRodapePangleDestruido(false)
                            pangleViewModel.setRodapePangleFalhou(false)
                            sdkPangleRodape = it
                        }
                    )
                } else {
                    binding.pangleRodape.visivel(true)
                }
            }
            MainBanner.SAIDA -> {
                if(sdkPangleSaida == null) {
                    binding.laySaida.pangleSaida.pangleInline(
                        getString(R.string.id_pangle_banner_saida),
                        onAdFailed = {
                            pangleViewModel.setSaidaPangleCarregado(false)
                            pangleViewModel.setSaidaPangleFalhou(true)
                            destruirPangleSaida()
                        },
                        onAdLoaded = {
                            pangleViewModel.setSaidaPangleCarregado(true)
                            pangleViewModel.setSaidaPangleDestruido(false)
                            pangleViewModel.setSaidaPangleFalhou(false)
                            sdkPangleSaida = it
                        }
                    )
                } else {
                    binding.laySaida.pangleSaida.visivel(true)
                }
            }

        }
    }

    private fun destruirAdMobRodape() {
        Timber.i("destruirAdMobRodape was: ${sdkAdMobRodape?.responseInfo?.responseId}")
        // Evita configurar o LiveData múltiplas vezes se já foi destruído
        if (rodapeAdMobFoiDestruido.compareAndSet(false, true)) { adMobViewModel.setRodapeAdMobDestruido(true) }
        // Destruir se não for null
        sdkAdMobRodape?.destroy()
        // Limpa a referência
        sdkAdMobRodape = null
        // Limpa o container
        binding.adMobRodape.removeAllViews()
        binding.adMobRodape.visivel(false)
    }

    private fun destruirAdMobSaida() {
        Timber.i("destruirAdMobSaida was: ${sdkAdMobSaida?.responseInfo?.responseId}")
        // Evita configurar o LiveData múltiplas vezes se já foi destruído
        if (saidaAdMobFoiDestruido.compareAndSet(false, true)) { adMobViewModel.setSaidaAdMobDestruido(true) }
        // Destruir se não for null
        sdkAdMobSaida?.destroy()
        // Limpa a referência
        sdkAdMobSaida = null
        // Limpa o container
        binding.laySaida.adMobSaida.removeAllViews()
        binding.laySaida.adMobSaida.visivel(false)
    }

    private fun destruirPangleRodape() {
        Timber.i("destruirPangleRodape was: $sdkPangleRodape")
        // Evita configurar o LiveData múltiplas vezes se já foi destruído
        if (rodapePangleFoiDestruido.compareAndSet(false, true)) { pangleViewModel.setRodapePangleDestruido(true) }
        // Destruir se não for null
        sdkPangleRodape?.destroy()
        // Limpa a referência
        sdkPangleRodape = null
        // Limpa o container
        binding.pangleRodape.removeAllViews()
        binding.pangleRodape.visivel(false)
    }

    private fun destruirPangleSaida() {
        Timber.i("destruirPangleSaida was: $sdkPangleSaida")
        // Evita configurar o LiveData múltiplas vezes se já foi destruído
        if (saidaPangleFoiDestruido.compareAndSet(false, true)) { pangleViewModel.setSaidaPangleDestruido(true) }
        // Destruir se não for null
        sdkPangleSaida?.destroy()
        // Limpa a referência
        sdkPangleSaida = null
        // Limpa o container
        binding.laySaida.pangleSaida.removeAllViews()
        binding.laySaida.pangleSaida.visivel(false)
    }

    private fun exibirPoliticaPrivacidade() {
        binding.layPrivacidade.webViewPrivacidade.configWebPolitica()
        binding.layPrivacidade.caixaPolitica.visivel(true)
        binding.layPrivacidade.btnAceitar.setOnClickListener {
            Snackbar.make(
                binding.root,
                getString(R.string.privacidade_politica_aceita),
                Snackbar.LENGTH_SHORT
            )
                .setAnchorView(binding.layPrivacidade.btnAceitar)
                .show()
            prefsDoUsuario.cookiesPrivacidadeAceito()
            logFireBase(this@MainActivity, "MainActivity", "Privacidade_Aceita")
            fecharPoliticaPrivacidade()
        }
        binding.layPrivacidade.btnRejeitar.setOnClickListener {
            Snackbar.make(
                binding.root,
                getString(R.string.privacidade_politica_recusada),
                Snackbar.LENGTH_SHORT
            )
                .setAnchorView(binding.layPrivacidade.btnRejeitar)
                .show()
            // Rejecting the policy also turns off the saved notification permission.
            prefsDoUsuario.resetarCookiesPrivacidade()
            prefsDoUsuario.definirPermissao(false)
            logFireBase(this@MainActivity, "MainActivity", "Privacidade_Negada")
            fecharPoliticaPrivacidade()
        }
        bannersDoRodapeVisiveis(false)
    }

    private fun fecharPoliticaPrivacidade() {
        binding.layPrivacidade.caixaPolitica.visivel(false)
        bannersDoRodapeVisiveis(true)
    }

    /**
     * Solicita permissão de notificação no Android 13 ou superior.
     */
    private fun configPermissaoNotificacao() {
        // registerForActivityResult is called here during onCreate, because registering after the
        // activity is started throws.
        val solicitarPermissaoNotificacao = registerForActivityResult(ActivityResultContracts.RequestPermission()) { concedida ->
            if (concedida) {
                logFireBase(this@MainActivity, "MainActivity", "Permissao_Notificacao_Concedida")
                // Lógica para quando a permissão é concedida
                prefsDoUsuario.definirPermissao(true)
                agendarNotificacao()
            } else {
                logFireBase(this@MainActivity, "MainActivity", "Permissao_Notificacao_Negada")
                // Lógica para quando a permissão é negada
                prefsDoUsuario.definirPermissao(false)
            }
        }

        // Below API 33 notifications need no runtime permission, so the alert is scheduled
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val temPermissaoNotificacao = ContextCompat.checkSelfPermission(
                this@MainActivity,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED

            if (temPermissaoNotificacao) {
                // Permissão já concedida
                Timber.d("Permissão já concedida")
                prefsDoUsuario.definirPermissao(true)
                agendarNotificacao()
            } else {
                // Pede a permissão
                Timber.d("Solicitando permissão")
                logFireBase(this@MainActivity, "MainActivity", "Permissao_Notificacao_Solicitando")
                solicitarPermissaoNotificacao.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            // Versão do Android anterior ao Tiramisu
            Timber.d("Versão do Android não suportada")
            prefsDoUsuario.definirPermissao(true)
            agendarNotificacao()
        }
    }

    private fun bannersDoRodapeVisiveis(exibir: Boolean) {
        when (exibir) {
            true -> { binding.bannersRodape.visivel(true) }
            false -> { binding.bannersRodape.visivel(false) }
        }
    }

    /**
     * Obtém o NavHostFragment e o NavController.
     */
    private fun configNavHostFragment() {
        navHostFragment =
            (supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as? NavHostFragment)
                ?: error("NavHostFragment not found!")
        navController = navHostFragment.navController
    }

    /**
     * Configura o diálogo de saída.
     */
    private fun configurarDialogoSaida() {
        binding.laySaida.boxDialogo.visivel(false)
        binding.laySaida.botaoConfirmarSaida.setOnClickListener {
            binding.laySaida.boxDialogo.visivel(false)
            prefsDoUsuario.appOpenLiberado(true)
            vmCompartilhado.mostrarBannersRodape(true)
            moveTaskToBack(true)
            logFireBase(this@MainActivity, "MainActivity", "Saida_Saiu")
        }
        binding.laySaida.botaoFicarNoApp.setOnClickListener {
            binding.laySaida.boxDialogo.visivel(false)
            prefsDoUsuario.appOpenLiberado(true)
            vmCompartilhado.mostrarBannersRodape(true)
            logFireBase(this@MainActivity, "MainActivity", "Saida_Ficou")
        }
    }

    private fun exibirDialogoDeSaida() {
        configurarDialogoSaidaAlternativo()
        vmCompartilhado.mostrarBannersRodape(false)
        // The app-open permission is turned off while the dialog is open and turned back on by
        // either dialog button.
        prefsDoUsuario.appOpenLiberado(false)
        // The top and divider areas appear only after the 20-second timer and only while the
        // internet is available. Otherwise they stay hidden.
        if (dialogoSaidaComAdsLiberado) {
            binding.laySaida.divisoria.visivel(internetDisponivel(this@MainActivity))
            binding.laySaida.topo.visivel(internetDisponivel(this@MainActivity))
        } else {
            binding.laySaida.divisoria.visivel(false)
            binding.laySaida.topo.visivel(false)
        }
        binding.laySaida.boxDialogo.visivel(true)
        binding.laySaida.boxDialogo.isClickable = true
    }

    /**
     * Configura o botão de voltar.
     */
    private fun configBotaoDeVoltar() {
        val inicioId = navController.graph.startDestinationId
        // This is captured by the callback below and lives as long as this activity. It is set
        // only when the back press itself forced index.html, so a first back press on a page that
        // loaded index.html by other means does not open the exit dialog.
        var indexLoadedDueToBackPress = false // Indica se o index.html foi carregado pelo botão de voltar
        onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The last fragment in the host's child manager is taken as the one on screen.
                    // When there is none it is null, and both type checks below are skipped.
                    val fragmentoAtual = navHostFragment.childFragmentManager.fragments.lastOrNull()

                    // An open privacy-policy panel takes priority over every other back action. It
                    // is closed and the event is consumed.
                    if (vmCompartilhado.showPrivacyPolicyOnMain.value == true) {
                        vmCompartilhado.showPrivacyPolicyOnMain(false)
                        return
                    }

                    if (fragmentoAtual is FragmentoMenu) {
                        val currentUrl = fragmentoAtual.urlCarregada()

                        // Condição 1: Se a URL contém "alimento"
                        if (currentUrl?.contains("alimento", true) == true) {
                            // Força o carregamento do menu principal (index.html)
                            fragmentoAtual.carregarUrl("file:///android_asset/www/index.html")
                            indexLoadedDueToBackPress = true // Acabamos de forçar o index.html
                            return // Consome o evento, pois já tratamos a navegação do menu.
                        }
                        // Condição 2: Se estamos no index.html depois de já termos sido levados a ele pelo botão de voltar
                        else if (currentUrl?.endsWith("index.html") == true && indexLoadedDueToBackPress) {
                            // Mostra o diálogo de saída.
                            this@MainActivity.exibirDialogoDeSaida()
                            // O return ensures we don't fall through to other back press logic.
                            return
                        }
                    }

                    if (fragmentoAtual is ControleWebView) {
                        // The WebView goes back only when it reports that it can. If
                        // voltarNoWebView returns false, handling falls through to the navigation
                        // rules below.
                        if (fragmentoAtual.webViewPodeVoltar() && fragmentoAtual.voltarNoWebView()) {
                            // Isso lida com navegação DENTRO do HTML da WebView ativa
                            return
                        }
                    }

                    val currentDestinationId = navController.currentDestination?.id
                    // On the start destination the app asks before leaving instead of popping the
                    // back stack.
                    if (currentDestinationId == inicioId) {
                        // If we are on the initial Navigation destination
                        // and no specific WebView logic handled it above,
                        // it's time to show the exit dialog for the whole app.
                        this@MainActivity.exibirDialogoDeSaida()
                        return
                    }

                    // When popBackStack returns true a previous destination was restored, so
                    // nothing more is needed.
                    if (navController.popBackStack()) {
                        return
                    }

                    // This is reached only when nothing could be popped. The task is sent to the
                    // background, and the callback is disabled so that later back presses go to
                    // the default handling.
                    this@MainActivity.moveTaskToBack(true)
                    isEnabled = false
                }
            }
        )
    }

    /**
     * Configura a tela cheia.
     */
    private fun configurarTelaCheia() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
        )
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private fun agendarNotificacao() {
        // Verifica se o alerta já está configurado para ativo
        val isAlertaAtivado = prefsDoUsuario.alertaEstaAtivo()
        // Returns early when the alert is already active, so the saved hour and minute and the
        // existing work stay untouched. Only the first call after the alert is enabled writes the
        // defaults and schedules work.
        if (isAlertaAtivado) {
            Timber.d("Alerta já está ativo... Para as: ${prefsDoUsuario.obterAlertaHora()}:${prefsDoUsuario.obterAlertaMinuto()}")
            return
        }
        // Se não estiver ativo, ativa o alerta e agenda para o horário padrão
        val horarioPadraoHora = Configuracoes.ALERTA_DIARIO_HORA_PADRAO
        val horarioPadraoMinuto = Configuracoes.ALERTA_DIARIO_MINUTO_PADRAO
        Timber.d("Ativando alerta para horário padrão: 8:00 AM")
        // Atualiza as SharedPreferences para o estado ativo e horário padrão
        prefsDoUsuario.definirAlertaAtivo(true)
        prefsDoUsuario.definirAlertaHora(horarioPadraoHora)
        prefsDoUsuario.definirAlertaMinuto(horarioPadraoMinuto)
        // Calcula o atraso até o horário padrão
        val atual = Calendar.getInstance()
        val agendado = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, horarioPadraoHora)
            set(Calendar.MINUTE, horarioPadraoMinuto)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // If the target time has already passed today it moves to tomorrow. Example: at 07:30 the
        // target 05:00 today is before now, so it becomes 05:00 tomorrow and the delay is 21h30m,
        // or 77,400,000 ms.
        if (agendado.before(atual)) { agendado.add(Calendar.DAY_OF_MONTH, 1) }
        // The delay is always non-negative, because the line above pushes a past target forward by
        // one day.
        val fixarAtraso: Long = agendado.timeInMillis - atual.timeInMillis
        // Cancela qualquer notificação única ou periódica anterior com o mesmo nome único
        workManager.cancelUniqueWork("notificacao_diaria_unique_key")
        // --- Agendando o Worker com base no dia do primeiro disparo ---
        // Verifica se o agendamento calculado cai no mesmo dia atual
        val cairNoMesmoDia = agendado.get(Calendar.DAY_OF_MONTH) == atual.get(Calendar.DAY_OF_MONTH)
        // When the target is still today, only a one-time request is queued under the unique name.
        // When the target rolled to tomorrow, a 24-hour periodic request starts after the computed
        // delay.
        if (cairNoMesmoDia) {
            // Cenário A: Agendar um Worker ÚNICO para a primeira execução
            val primeiraNotificacao = OneTimeWorkRequestBuilder<AlertaDiarioWorker>()
                .setInitialDelay(fixarAtraso, TimeUnit.MILLISECONDS)
                .build()
            workManager.enqueueUniqueWork(
                "notificacao_diaria_unique_key",
                ExistingWorkPolicy.REPLACE,
                primeiraNotificacao
            )
        } else {
            // Cenário B: Agendar o Worker PERIÓDICO
            val notificacaoDiaria =
                PeriodicWorkRequestBuilder<AlertaDiarioWorker>(24, TimeUnit.HOURS)
                    .setInitialDelay(fixarAtraso, TimeUnit.MILLISECONDS) // Começa no primeiro disparo
                    .build()
            workManager.enqueueUniquePeriodicWork(
                "notificacao_diaria_unique_key",
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                notificacaoDiaria
            )

        }
    }

    private fun limparBanners() {
        binding.adMobRodape.visivel(false)
        binding.laySaida.adMobSaida.visivel(false)
        binding.pangleRodape.visivel(false)
        binding.laySaida.pangleSaida.visivel(false)
        // Each destruction also clears its container and hides it, so calling them after the
        // visibility changes above repeats the hiding.
        destruirAdMobRodape()
        destruirAdMobSaida()
        destruirPangleRodape()
        destruirPangleSaida()
    }

    private fun limparObservadores() {
        // Remover observadores do ViewModel compartilhado
        vmCompartilhado.isLanguagePermitted.removeObservers(this)
        vmCompartilhado.showAnchoredBanners.removeObservers(this)
        vmCompartilhado.showPrivacyPolicyOnMain.removeObservers(this)
        // Remover observadores dos ViewModels específicos
        adMobViewModel.rodapeAdMobPronto.removeObservers(this)
        pangleViewModel.rodapePanglePronto.removeObservers(this)
        adMobViewModel.saidaAdMobPronto.removeObservers(this)
        pangleViewModel.saidaPanglePronto.removeObservers(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The app-open permission is turned off when the activity is destroyed.
        // configurarContadorDeAberturas turns it on again on the next create.
        prefsDoUsuario.appOpenLiberado(false)
        limparBanners()
        limparObservadores()
    }

}
