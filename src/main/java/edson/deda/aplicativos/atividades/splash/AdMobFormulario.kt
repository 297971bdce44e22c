/*
 * Runs the UMP consent step before ads. iniciarFormulario asks for a consent info update and, if a
 * form is available, calls exibirFormulario. That function loads the form and shows it when
 * consent is REQUIRED or privacidadeAceita is false, but only while ehSeguroExibir holds. Update
 * errors, load errors, the no-form and no-need cases, and every closing of a shown form all call
 * formularioFinalizado, which is the hand-off to the next stage. UMP calls use
 * AppApplication.myAppContext, while the Splash itself is passed wherever an activity is needed.
 */
package edson.deda.aplicativos.atividades.splash

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import edson.deda.aplicativos.app.AppApplication
import edson.deda.aplicativos.app.uteis.logFireBase

import timber.log.Timber

fun Splash.iniciarFormulario() {
    logFireBase(this, "Splash", "Formulario_Iniciado")
    val debugSettings = ConsentDebugSettings.Builder(AppApplication.myAppContext)
        .build()
    val params = ConsentRequestParameters.Builder()
        .setConsentDebugSettings(debugSettings)
        .build()
    val consentInformation = UserMessagingPlatform.getConsentInformation(AppApplication.myAppContext)
    // The first lambda runs after a successful update and the second on a FormError; the error
    // path goes straight to formularioFinalizado.
    consentInformation.requestConsentInfoUpdate(
        this,
        params,
        {
            Timber.d("Status do consentimento: ${consentInformation.consentStatus}")
            Timber.d("Formulário disponível? : ${consentInformation.isConsentFormAvailable}")
            // The value is read after the update, so it reflects the refreshed consent info.
            if (consentInformation.isConsentFormAvailable) {
                logFireBase(this, "Splash", "Formulario_Disponivel")
                Timber.d("Formulário disponível -> Carregando...")
                exibirFormulario()
            } else {
                Timber.d("Formulário indisponível -> Carregando anúncio...")
                logFireBase(this, "Splash", "Formulario_Indisponivel")
                formularioFinalizado()
            }
        },
        {
            Timber.e("Formulário de erro: ${it.message}")
            logFireBase(this, "Splash", "Formulario_Erro")
            formularioFinalizado()
        },
    )
}

fun Splash.exibirFormulario() {
    logFireBase(this, "Splash", "Formulario_Carregando")
    UserMessagingPlatform.loadConsentForm(
        AppApplication.myAppContext,
        { consentForm ->
            Timber.d("Formulário carregado! -> Verificando necessidade...")
            logFireBase(this, "Splash", "Formulario_Carregado")
            // The status is read again from UMP after the form loads, not from the
            // ConsentInformation captured in iniciarFormulario.
            if (UserMessagingPlatform.getConsentInformation(AppApplication.myAppContext).consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                Timber.d("Formulário necessário -> Mostrando...")
                logFireBase(this, "Splash", "Formulario_Mostrando")
                // When ehSeguroExibir is false, nothing is shown and this branch does not call
                // formularioFinalizado.
                if (ehSeguroExibir) {
                    consentForm.show(this) { formError ->
                        Timber.d("Formulário fechado pelo usuário... Deu erro? : ${formError?.message}")
                        logFireBase(this, "Splash", "Formulario_Fechado")
                        // Both outcomes call formularioFinalizado; the error only changes the
                        // logged event.
                        if (formError == null) {
                            Timber.d("Formulário fechado sem erro! -> Carregando anúncio...")
                            logFireBase(this, "Splash", "Formulario_Fechado_Sem_Erro")
                            formularioFinalizado()
                        } else {
                            Timber.e("Formulário fechado com erro! -> Carregando anúncio...")
                            logFireBase(this, "Splash", "Formulario_Fechado_Com_Erro")
                            formularioFinalizado()
                        }
                    }
                }
            } else if (!privacidadeAceita) {
                Timber.d("else if (!privacidadeAceita) -> Mostrando...")
                if (ehSeguroExibir) {
                    consentForm.show(this) { formError ->
                        Timber.d("Formulário fechado pelo usuário... Deu erro? : ${formError?.message}")
                        logFireBase(this, "Splash", "Formulario_Fechado")
                        if (formError == null) {
                            Timber.d("Formulário fechado sem erro! -> Carregando anúncio...")
                            logFireBase(this, "Splash", "Formulario_Fechado_Sem_Erro")
                            formularioFinalizado()
                        } else {
                            Timber.e("Formulário fechado com erro! -> Carregando anúncio...")
                            logFireBase(this, "Splash", "Formulario_Fechado_Com_Erro")
                            formularioFinalizado()
                        }
                    }
                }
            } else {
                Timber.d("Formulário não necessário -> Carregando anúncio...")
                logFireBase(this, "Splash", "Formulario_Nao_Necessario")
                formularioFinalizado()
            }
        },
        {
            Timber.e("Formulário deu erro ao carregar? : $it -> Carregando anúncio...")
            logFireBase(this, "Splash", "Formulario_Erro_Carregamento")
            formularioFinalizado()
        },
    )
}
