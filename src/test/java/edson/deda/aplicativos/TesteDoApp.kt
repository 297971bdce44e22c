package edson.deda.aplicativos

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import com.orhanobut.logger.Logger
import edson.deda.aplicativos.app.AppApplication
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import timber.log.Timber

/**
 * Each test is a fresh start of the app in its host. Robolectric keeps the statics of libraries
 * between tests, where a device would start a new process: androidx.startup's, WorkManager's and
 * Material's snackbar manager's instances (a snackbar of the test before would hold the queue), and
 * Timber's trees and Logger's adapters that each start of the app adds, are dropped here.
 */
@RunWith(RobolectricTestRunner::class)
abstract class TesteDoApp {
    lateinit var app: Application
    val prefs get() = AppApplication.sharedPreferences

    @Before
    fun iniciarProcesso() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager").apply { isAccessible = true }.set(null, null)
        app = Hospedeiro.preparar()
    }

    @After
    fun encerrarProcesso() {
        Hospedeiro.encerrar()
        Timber.uprootAll()
        Logger.clearLogAdapters()
    }

    fun internet(disponivel: Boolean) {
        val conectividade = app.getSystemService(ConnectivityManager::class.java)
        val capacidades = ShadowNetworkCapabilities.newInstance()
        if (disponivel) shadowOf(capacidades).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(conectividade).setNetworkCapabilities(conectividade.activeNetwork, capacidades)
    }

    /** Whether a step was logged (logFireBase also logs each step to Timber). */
    fun registrado(evento: String) = ShadowLog.getLogs().any { it.msg.contains(evento) }
}
