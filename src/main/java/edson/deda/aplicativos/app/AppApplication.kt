package edson.deda.aplicativos.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.ads.admob.AppOpenAdManager
import edson.deda.aplicativos.app.ads.admob.iniciarAdMobSdk
import edson.deda.aplicativos.app.ads.pangle.iniciarPangleSDK
import edson.deda.aplicativos.app.uteis.PreferenceHelper

import timber.log.Timber

class AppApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private var currentActivity: Activity? = null
    private lateinit var appOpenAdManager: AppOpenAdManager
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    @SuppressLint("StaticFieldLeak")
    companion object {
        lateinit var sharedPreferences: SharedPreferences
        lateinit var audioManager: AudioManager
        @SuppressLint("StaticFieldLeak")
        lateinit var myAppContext: Context
        lateinit var appPackageName: String
    }

    override fun onCreate() {
        super.onCreate()
        // This holds the application Context, not an Activity, so the static reference lives
        // exactly as long as the process.
        myAppContext = applicationContext
        // onActivityStarted and onMoveToForeground read appOpenAdManager, and both run only after
        // onCreate returns, so assigning it a few lines below is early enough.
        val processLifecycleObserver = ProcessLifecycleOwner.get().lifecycle
        processLifecycleObserver.addObserver(this)
        registerActivityLifecycleCallbacks(this)
        appPackageName = packageName
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        sharedPreferences = getSharedPreferences(PreferenceHelper.KEY_APP_PREFS, Context.MODE_PRIVATE)

        appOpenAdManager = AppOpenAdManager(this)

        // Timber
        val formatStrategy: FormatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // (Optional) Whether to show thread info or not.
                .methodCount(2)  // (Optional) How many method line to show.
                .methodOffset(5)  // (Optional) Hides internal method calls up to offset.
                .tag("@!")   // (Optional) Global tag for every log.
                .build()
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
        // Timber calls are forwarded to Logger, which adds the "@!" global tag. Each tag gets a
        // "-" prefix, so a null tag is logged as "-null".
        Timber.plant(object : Timber.DebugTree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                Logger.log(priority, "-$tag", message, t)
            }
        })

        // Firebase.analytics uses the default FirebaseApp, so that app is initialized first.
        FirebaseApp.initializeApp(this)

        // Obtenha a instância de FirebaseAnalytics.
        firebaseAnalytics = Firebase.analytics
        // (starte o MobileAds SDK no thread principal, para que possa começar a carrega os anuncios)
        iniciarAdMobSdk()

        iniciarPangleSDK()

        // Configura o aplicativo para utilizar o modo de acordo com a configuração do sistema
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
    // ============================================================================================
    //region ACTIVITY LIFECYCLE CALLBACKS (Monitora o ciclo de vida das Activities)
    // Guarda a Activity atual enquanto nenhum anúncio App Open está sendo exibido
    override fun onActivityStarted(activity: Activity) {
        // While an App Open ad is on screen, any Activity started for it is ignored.
        // currentActivity keeps pointing at the Activity that was current before the ad.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {    }

    override fun onActivityStopped(activity: Activity) {    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityPaused(activity: Activity) {    }

    // Nula a variável "currentActivity" quando a Activity atual é destruída
    override fun onActivityDestroyed(activity: Activity) {
        // The reference is cleared only when the destroyed Activity is the stored one, so a newer
        // current Activity is not lost.
        if (activity == currentActivity) {
            currentActivity = null
        }
    }
    //endregion ACTIVITY LIFECYCLE CALLBACKS
    // ============================================================================================
    //region ADMOB APP OPEN METHODS

    private fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: AppOpenAdManager.OnShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener)
    }

    /**
     * The default ID is read from resources on each call that omits it.
     */
    fun loadAd(activity: Activity, appOpenAdID: String = getString(R.string.id_admob_app_open)) {
        appOpenAdManager.loadAd(activity, appOpenAdID)
    }

    // Quando o aplicativo já está aberto e volta para o foreground
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // The process ON_START fires when the app comes to the foreground, including the first
        // launch. If no Activity has been recorded, no ad is shown.
        if (currentActivity != null) {
            appOpenAdManager.showAdIfAvailable(currentActivity!!)
        }
    }
    //endregion ADMOB APP OPEN METHODS
    // ============================================================================================
}
