/*
 * Starts loading an AdMob interstitial for the Splash screen, taking the ad unit id from a string
 * resource chosen by Configuracoes.SPLASH_CONTEUDO. The load callback writes the Splash fields
 * adMobCarregado and sdkAdMobInterstitial. On success it calls cancelarTimer and goes straight to
 * exibirAdMob, and on failure it hands over to falhaDoAdMob. The two app-open loaders only write
 * an error log.
 */
package edson.deda.aplicativos.atividades.splash

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.enums.SplashTelaCheia
import edson.deda.aplicativos.app.uteis.logFireBase

import timber.log.Timber

fun Splash.carregarAdMob() {
    logFireBase(this, "Splash", "AdMob_Carregando")
    val request = AdRequest.Builder().build()
    // The when is an exhaustive expression over SplashTelaCheia, so adding a constant to that enum
    // requires a new branch here before the code compiles.
    val idAdMob: String = when (Configuracoes.SPLASH_CONTEUDO) {
        SplashTelaCheia.COM_VIDEO -> {
            Timber.d("AdMob com vídeo")
            logFireBase(this, "Splash", "AdMob_Carregando_Com_Video")
            getString(R.string.id_admob_interstitial_com_video)
        }
        SplashTelaCheia.SEM_VIDEO -> {
            Timber.d("AdMob sem vídeo")
            logFireBase(this, "Splash", "AdMob_Carregando_Sem_Video")
            getString(R.string.id_admob_interstitial_sem_video)
        }
    }
    InterstitialAd.load(
        this,
        idAdMob,
        request,
        object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Timber.d("AdMob falhou! : ${adError.message}")
                logFireBase(this@carregarAdMob, "Splash", "AdMob_Falha")
                // The flag is cleared before falhaDoAdMob runs, so the fallback path sees no
                // loaded AdMob ad.
                adMobCarregado = false
                falhaDoAdMob()
            }

            override fun onAdLoaded(mAdmobAd: InterstitialAd) {
                Timber.d("AdMob carregado!")
                logFireBase(this@carregarAdMob, "Splash", "AdMob_Carregado")
                cancelarTimer()
                sdkAdMobInterstitial = mAdmobAd
                adMobCarregado = true
                exibirAdMob()
            }
        },
    )
}

fun Splash.carregarAdMobAppOpen() {
    Timber.e("AdMob App Open não implementado!")
}

fun Splash.carregarPangleAppOpen() {
    Timber.e("Pangle App Open não implementado!")
}
