package edson.deda.aplicativos

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.media3.session.MediaSessionService
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executors

/**
 * The part of Android that Robolectric leaves out: before the app runs, the content providers of
 * its manifest are installed, and binds to its services are answered by those services.
 */
object Hospedeiro {
    private val servicos = mutableListOf<Service>()

    @Suppress("UNCHECKED_CAST")
    fun preparar(): Application {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_SERVICES)
        info.providers?.forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
        info.services?.forEach {
            val componente = ComponentName(app, it.name)
            val servico = Robolectric.buildService(Class.forName(it.name) as Class<Service>).create().get()
            servicos.add(servico)
            val binder = servico.onBind(Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(componente))
            shadowOf(app).setComponentNameAndServiceForBindService(componente, binder)
        }
        return app
    }

    /** Stops the services, as the end of the process would. */
    fun encerrar() {
        servicos.forEach { it.onDestroy() }
        servicos.clear()
    }

    /** How scheduled work is set up: WorkInfo does not tell whether it repeats, nor its delay. */
    fun especificacao(app: Application, trabalho: WorkInfo): WorkSpec = Executors.newSingleThreadExecutor().submit<WorkSpec> {
        WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(trabalho.id.toString())!!
    }.get()

    /** Waits for what threads of the app's libraries do (Glide, WorkManager, coroutines on IO). */
    fun <T> aguardar(valor: () -> T?): T {
        repeat(250) {
            valor()?.let { return it }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("nada chegou")
    }

    /** Runs the main thread for this long of the device's clock. */
    fun esperar(segundos: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos))

    /** Lets the snackbar on screen time out: Material holds one queued behind it weakly, and the collector may drop it. */
    fun deixarSnackbarSair() = esperar(5)

    /** The intent a launcher sends. */
    fun intentDoLauncher(app: Application): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> iniciar(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** A tap on a link of the page: the WebView asks its client whether the app takes the URL. */
    fun clicarLink(webView: WebView, url: String): Boolean =
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

    /** The texts on screen, in layout order. */
    fun textos(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { textos(view.getChildAt(it)) }
        else -> emptyList()
    }
}
