package edson.deda.aplicativos.app.uteis

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View

import com.google.firebase.analytics.FirebaseAnalytics

import timber.log.Timber

/**
 * Logs one step of a screen, to Timber and to Firebase Analytics: the screen names the event (event
 * names are limited to 40 characters) and the step goes in its "evento" parameter.
 */
fun Context.logFireBase(tela: String, evento: String) {
    Timber.tag(tela).i(evento)
    FirebaseAnalytics.getInstance(this).logEvent(tela, Bundle().apply { putString("evento", evento) })
}

// Both call forms are used; the JVM name keeps them from clashing.
@JvmName("logFireBaseComContexto")
fun logFireBase(context: Context, tela: String, evento: String) = context.logFireBase(tela, evento)

fun View.visivel(exibir: Boolean) {
    visibility = if (exibir) View.VISIBLE else View.GONE
}

@JvmName("visivelDaView")
fun visivel(view: View, exibir: Boolean) = view.visivel(exibir)

/**
 * Whether the active network can reach the internet; false when there is no active network.
 */
fun Context.internetDisponivel(): Boolean {
    val conectividade = getSystemService(ConnectivityManager::class.java)
    val capacidades = conectividade.getNetworkCapabilities(conectividade.activeNetwork) ?: return false
    return capacidades.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

@JvmName("internetDisponivelNoContexto")
fun internetDisponivel(context: Context) = context.internetDisponivel()

fun logUrl(url: String) {
    Timber.tag("URL").d(url)
}
