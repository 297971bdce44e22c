/*
 * Stores and reads app settings in the application's SharedPreferences: the splash release, alert
 * permission, daily alert on/off with its hour and minute, app-open release, privacy acceptance
 * and a launch counter. Every setter goes through editPreferences, and each block passed to it
 * calls apply() itself, so writes are asynchronous. Getters read with fixed defaults (false, 0, or
 * the Configuracoes alert defaults), so a key that was never saved never fails. The launch counter
 * links increment and dispatch so that a callback fires only on chosen launch counts.
 */
package edson.deda.aplicativos.app.uteis

import android.content.SharedPreferences

import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.app.AppApplication

import timber.log.Timber

class PreferenceHelper {

    /**
     * Read once, when the helper is built; if AppApplication.sharedPreferences is null at that
     * moment, every getter and setter later throws a NullPointerException at the !!, even if the
     * application field is set afterwards.
     */
    private var _preferences: SharedPreferences? = AppApplication.sharedPreferences
    private fun getPreferences(): SharedPreferences = _preferences!!

    /**
     * Opens an editor and runs the block on it; the puts live only on this editor, so each block
     * must end with its own apply() to persist them.
     */
    private inline fun editPreferences(editorAction: SharedPreferences.Editor.() -> Unit){
        val editor = getPreferences().edit()
        editorAction(editor)
        getPreferences().edit().apply()
    }

    /**APP_OPEN (AD)**/
    fun definirLiberadoPelaSplash(liberado: Boolean) = editPreferences {
        Timber.i("Liberado pela splash: $liberado")
        putBoolean(KEY_LIBERADO_PELA_SPLASH, liberado)
        apply()
    }
    fun liberadoPelaSplash(): Boolean {
        Timber.i("Liberado pela splash: ${getPreferences().getBoolean(
            KEY_LIBERADO_PELA_SPLASH,
            false)}")
        return getPreferences().getBoolean(KEY_LIBERADO_PELA_SPLASH, false)
    }

    /**PERMISSIONS**/
    fun definirPermissao(concedida: Boolean) = editPreferences {
        putBoolean(KEY_PERMISSAO_CONCEDIDA, concedida)
        apply()
    }
    fun permissaoConcedida() : Boolean{
        Timber.i("Permissão concedida: ${getPreferences().getBoolean(KEY_PERMISSAO_CONCEDIDA, 
            false)}")
        return getPreferences().getBoolean(KEY_PERMISSAO_CONCEDIDA, false)
    }

    /**ALERTA**/
    fun definirAlertaAtivo(status:Boolean) = editPreferences {
        putBoolean(KEY_ALERTA_ATIVO, status)
        apply()
        Timber.i("Alerta está ativo: $status")
    }
    fun alertaEstaAtivo(): Boolean{
        Timber.i("Alerta está ativo: ${getPreferences().getBoolean(KEY_ALERTA_ATIVO, false)}")
        return getPreferences().getBoolean(KEY_ALERTA_ATIVO, false)
    }
    fun definirAlertaHora(hora: Int) = editPreferences {
        putInt(KEY_ALERTA_HORA, hora)
        apply()
        Timber.i("Hora do alerta: $hora")
    }
    /**
     * Falls back to the Configuracoes default when no hour was saved; definirAlertaHora does no
     * range check, so any Int stored there is returned unchanged.
     */
    fun obterAlertaHora(): Int {
        Timber.i("Hora do alerta: ${getPreferences().getInt(KEY_ALERTA_HORA,
            Configuracoes.ALERTA_DIARIO_HORA_PADRAO)}")
        return getPreferences().getInt(KEY_ALERTA_HORA, Configuracoes.ALERTA_DIARIO_HORA_PADRAO) //Default = 05:00
    }
    fun definirAlertaMinuto(minuto: Int) = editPreferences {
        putInt(KEY_ALERTA_MINUTO, minuto)
        apply()
        Timber.i("Minuto do alerta: $minuto")
    }
    fun obterAlertaMinuto(): Int {
        Timber.i("Minuto do alerta: ${getPreferences().getInt(KEY_ALERTA_MINUTO, Configuracoes.ALERTA_DIARIO_MINUTO_PADRAO)}")
        return getPreferences().getInt(KEY_ALERTA_MINUTO, Configuracoes.ALERTA_DIARIO_MINUTO_PADRAO) //Default = 00 minutos
    }

    /**APP OPEN ESTÁ LIBERADO OU NÃO (ON_RESUME)**/
    fun appOpenLiberado(status: Boolean) = editPreferences {
        putBoolean(KEY_APP_OPEN_LIBERADO, status)
        apply()
    }
    fun appOpenEstaLiberado(): Boolean {
        return getPreferences().getBoolean(KEY_APP_OPEN_LIBERADO, false) //Diz se o appOPen tá liberado
    }

    /**POLITICA DE PRIVACIDADE CONTENT EMEA**/
    fun cookiesPrivacidadeAceito () = editPreferences {
        putBoolean(KEY_POLITICA, true)
        apply()
        adMobPrivacyStrings()
    }
    private fun adMobPrivacyStrings() = editPreferences {
        putInt(KEY_GAD_STRING, KEY_GAD_INT_VALUE)
        putString(KEY_IAB_STRING, KEY_IAB_STRING_VALUE)
        putInt(KEY_GAD_CONSENT_COOKIES_STRING, KEY_GAD_CONSENT_COOKIES_INT_VALUE)
        apply()
    }
    fun resetarCookiesPrivacidade () = editPreferences {
        putBoolean(KEY_POLITICA, false)
        apply()
    }
    fun statusCookiesPrivacidade(): Boolean{
        return getPreferences().getBoolean(KEY_POLITICA, false)
    }

    /**
     * The count is read inside the edit block, before this editor's apply(), so the saved value is
     * the stored count plus one; with no key stored, 1 is saved.
     */
    private fun incrementAppOpenCount() = editPreferences {
        val newCount = getPreferences().getInt(KEY_APP_OPEN_COUNT, 0) + 1
        putInt(KEY_APP_OPEN_COUNT, newCount)
        apply()
        Timber.i("App has been opened $newCount times")
    }
    fun getAppOpenCount(): Int {
        return getPreferences().getInt(KEY_APP_OPEN_COUNT, 0)
    }
    /**
     * Matching uses the count read before the increment. For example, with 3 stored, appOpenCount
     * is 3 and 4 is saved, and tarefa runs only if 3 equals one of the six Configuracoes
     * constants. Each call advances the count, so calling it twice in one launch skips a value.
     * With the default empty lambda, it only counts.
     */
    fun checkAndPerformTasksOnSpecificOpens(tarefa: () -> Unit = {}){
        val appOpenCount = getAppOpenCount()
        incrementAppOpenCount()
        when (appOpenCount) {
            Configuracoes.PRIMEIRA_AVALIACAO, Configuracoes.SEGUNDA_AVALIACAO,
            Configuracoes.TERCEIRA_AVALIACAO, Configuracoes.QUARTA_AVALIACAO,
            Configuracoes.QUINTA_AVALIACAO, Configuracoes.SEXTA_AVALIACAO -> tarefa()
        }
    }

    /**
     * Changing any key string here leaves values saved under the old key unread.
     */
    companion object{
        const val KEY_LIBERADO_PELA_SPLASH = "liberado_pela_splash"
        const val KEY_APP_PREFS = "edson_deda_app_prefs"
        const val KEY_POLITICA = "politica_de_privacidade_aceita"

        /**
         * Key and value pairs written together by adMobPrivacyStrings.
         */
        const val KEY_GAD_STRING = "gad_rdp"
        const val KEY_GAD_INT_VALUE = 1
        const val KEY_IAB_STRING = "IABUSPrivacy_String"
        const val KEY_IAB_STRING_VALUE = "1YNY"
        const val KEY_GAD_CONSENT_COOKIES_STRING = "gad_has_consent_for_cookies"
        const val KEY_GAD_CONSENT_COOKIES_INT_VALUE = 1
        const val KEY_PERMISSAO_CONCEDIDA = "alerta_permissao_concedida"
        const val KEY_APP_OPEN_COUNT = "user_has_open_x_count"
        const val KEY_APP_OPEN_LIBERADO = "app_open_liberado"

        const val KEY_ALERTA_ATIVO = "alerta_ativo"
        const val KEY_ALERTA_HORA = "alerta_hora"
        const val KEY_ALERTA_MINUTO = "alerta_minuto"
    }
}
