package edson.deda.aplicativos.atividades.splash

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.app.enums.SplashRedeAtiva
import edson.deda.aplicativos.app.enums.SplashTipoAnuncio
import edson.deda.aplicativos.app.uteis.internetDisponivel
import edson.deda.aplicativos.app.uteis.logFireBase
import edson.deda.aplicativos.app.uteis.PreferenceHelper
import edson.deda.aplicativos.databinding.ActivitySplashBinding
import kotlinx.coroutines.Job
import timber.log.Timber

class Splash : AppCompatActivity() {
    lateinit var binding: ActivitySplashBinding
    private val preferenceHelper = PreferenceHelper()
    var sdkAdMobInterstitial: InterstitialAd? = null
    var sdkPangleInterstitial: PAGInterstitialAd? = null
    var sdkPangleRequest: PAGInterstitialRequest? = PAGInterstitialRequest()
    var adMobCarregado = false
    var pangleCarregado = false
    /**
     * Must be a whole number of seconds: the timer counts down in one-second steps, so 15000 gives
     * 15 ticks.
     */
    val tempoDaSplash = Configuracoes.SPLASH_TEMPO * 1000L
    var tarefaTimer: Job? = null
    /**
     * Cleared on pause, on destroy and when moving on to MainActivity, so a late ad callback can
     * see that the screen is gone; set again on resume.
     */
    var ehSeguroExibir = true // Indica se é seguro exibir anúncios
    var privacidadeAceita = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configurarTelaCheia()
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        // Only a launch whose intent carries this extra is logged as coming from a notification; a
        // missing extra counts as false.
        if (intent.getBooleanExtra("fromNotification", false)) {
            logFireBase("Splash","Iniciado_Pela_Notificacao")
        }

        // Reads the stored consent once into the field; the branch below reads the preference
        // again rather than this field.
        privacidadeAceita = preferenceHelper.statusCookiesPrivacidade()
        logFireBase("Splash","Iniciado")
        configBotaoDeVoltar()
        // Without stored consent the privacy dialog comes first; the form only starts after
        // Accept.
        if (!preferenceHelper.statusCookiesPrivacidade()) {
                iniciarDialogoPolitica()
        } else {
            iniciarFormulario()
        }
    }

    fun setCookiesAccepted() {
        preferenceHelper.cookiesPrivacidadeAceito()
    }

    /**
     * Offline, no timer starts and no ad is requested; MainActivity opens right away.
     */
    fun formularioFinalizado() {
        // Verificar a conexão com a internet
        if (internetDisponivel(this)) {
            Timber.d("@!Splash -> Internet disponível")
            logFireBase("Splash","Online")
            // Inicia o Timer
            iniciarTimer(tempoDaSplash)
            // Iniciando a splash personalizada
            iniciarSplash()
        } else {
            // Caso não tenha conexão
            Timber.d("@!Splash -> Internet indisponível")
            logFireBase("Splash","Offline")
            iniciarMainActivity()
        }
    }

    private fun iniciarSplash(){
        when (Configuracoes.SPLASH_TIPO){
            SplashTipoAnuncio.INTERSTITIAL ->{
                when (Configuracoes.SPLASH_REDE) {
                    // The combined setting starts with AdMob; Pangle is only loaded here when it
                    // is the sole network.
                    SplashRedeAtiva.ADMOB_E_PANGLE -> carregarAdMob()
                    SplashRedeAtiva.ADMOB -> carregarAdMob()
                    SplashRedeAtiva.PANGLE -> carregarPangle()
                }
            }
            SplashTipoAnuncio.APP_OPEN ->{
                when (Configuracoes.SPLASH_REDE) {
                    SplashRedeAtiva.ADMOB_E_PANGLE -> carregarAdMobAppOpen()
                    SplashRedeAtiva.ADMOB -> carregarAdMobAppOpen()
                    SplashRedeAtiva.PANGLE -> carregarPangleAppOpen()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ehSeguroExibir = true
    }

    override fun onPause() {
        super.onPause()
        ehSeguroExibir = false // Provavelmente em background
    }

    override fun onDestroy() {
        super.onDestroy()
        logFireBase("Splash","Finalizado")
        cancelarTimer()
        // Releases the app-open flag whenever the splash is destroyed, whether by finish, Back or
        // the system.
        preferenceHelper.appOpenLiberado(true)
        ehSeguroExibir = false // Garantir que não exiba anúncios após a destruição
        sdkAdMobInterstitial = null // Limpar referência a anúncios do AdMob
        sdkPangleInterstitial = null // Limpar referência a anúncios do Pangle
        sdkPangleRequest = null // Limpar referência a solicitações do Pangle
        tarefaTimer = null // Limpar referência ao timer
    }
}
