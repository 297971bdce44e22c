/*
 * Shows a privacy consent panel over the Splash screen and handles its three buttons. Accepting
 * stores consent, hides the panel and starts the form. Rejecting, or pressing back at any point,
 * opens a confirmation that either closes the app or returns the user to the screen. Reading opens
 * the policy link in an outside app. The panel's buttons and texts are set up before it is made
 * visible.
 */
package edson.deda.aplicativos.atividades.splash

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.uteis.logFireBase
import timber.log.Timber

fun Splash.iniciarDialogoPolitica() {
    Timber.d("handleCookies()")
    // Runs after configuration, so the panel never appears with buttons that have no listeners.
    configurarDialogoPolitica()
    exibirDialogoPolitica()
}

private fun Splash.configurarDialogoPolitica() {
    Timber.d("configurarDialogoPolitica()")

    binding.dialogoPolitica.apply {

        politicaBotaoAceitar.setOnClickListener {
            logFireBase("Splash","Privacidade_Aceita")
            setCookiesAccepted()
            fecharDialogoDePolitica()
            iniciarFormulario()
            Timber.d("Privacidade Aceita -> iniciarFormulario()")
        }

        politicaBotaoRejeitar.setOnClickListener{
            Timber.d("Privacidade Negada -> Exibir dialogo de confirmação")
            logFireBase("Splash","Privacidade_Negada")
            // Rejecting does not close the app on its own; the user must confirm in a second
            // dialog.
            exibirConfirmacaoSaida()
        }

        politicaBotaoLer.setOnClickListener {
            logFireBase("Splash","Privacidade_Ler")
            abrirLinkDaPolitica()
            Timber.d("Botão clicado -> Abrindo link...")
        }

        politicaBotaoLer.text =  getString(R.string.privacidade_politica)
        politicaTextoMensagem.text =  getString(R.string.privacidade_texto)
    }
}

private fun Splash.exibirDialogoPolitica() {
    Timber.d("exibirDialogoPolitica()")
    val box = binding.caixaDialogoPolitica
    box.visibility = View.VISIBLE
    // A clickable box takes the touches itself, so the views underneath don't receive taps while
    // the panel is open.
    box.isClickable = true
}

private fun Splash.fecharDialogoDePolitica() {
    // GONE also removes the panel from the layout, not just from view.
    binding.caixaDialogoPolitica.visibility = View.GONE
}

private fun Splash.abrirLinkDaPolitica() {
    try {
        // If no app can handle the link, the exception is only logged and the user stays on the
        // panel.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_privacidade_online))))
    } catch (_: ActivityNotFoundException) {
        Timber.e("openPrivacyPolicyUrl() -> ActivityNotFoundException")
    }
}

private fun Splash.exibirConfirmacaoSaida() {
    // A new dialog is built on each call, whether it comes from the reject button or the back
    // press.
    MaterialAlertDialogBuilder(this).apply {
    setMessage(getString(R.string.dialogo_sair_do_app))
    // Botão positivo: finalizar a aplicação
    setPositiveButton(getString(R.string.dialogo_botao_sair)) { _, _ ->
        Timber.d("Dialogo confirmado | Sair do app")
        logFireBase("Splash","Privacidade_Saiu")
        // Finishes the activity and also removes its task from the recent apps list.
        finishAndRemoveTask()
        }
    // Botão negativo: fechar o diálogo
    setNegativeButton(getString(R.string.dialogo_botao_nao_sair)) { dialog, _ ->
        Timber.d("Dialogo cancelado | Não sair do app")
        logFireBase("Splash","Privacidade_Voltou")
        dialog.dismiss()
        }
        // Back presses and taps outside cannot cancel this dialog, so this listener only runs on
        // an explicit cancel().
        setOnCancelListener { Timber.d("Dialogo cancelado") }
        // Não permitir fechar ao clicar fora
        setCancelable(false)
    }.show()
}

// Função para lidar com o botão de voltar
fun Splash.configBotaoDeVoltar() {
    // Created enabled, so it replaces the default back behaviour for as long as the activity
    // lifecycle keeps it registered.
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            exibirConfirmacaoSaida()
        }
    }
    // Certifique-se de que isso seja adicionado com o ciclo de vida em mente
    onBackPressedDispatcher.addCallback(this, callback)
}
