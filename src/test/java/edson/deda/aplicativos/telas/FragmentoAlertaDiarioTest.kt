/*
 * Drives the daily-alert screen of MainActivity through one long scenario, checking the time
 * picker, shared prefs, the visible headers and the WorkManager unique work after each step. The
 * scenario seeds a stored hour and minute before launch, reaches the screen from a web link,
 * grants notification permission, saves twice and then disables. Every helper reads the activity
 * in main, so main must be set before any helper is called. salvar is the step both save checks
 * share: it sets the picker, clicks save and reports whether the one unfinished work item is
 * periodic.
 */
package edson.deda.aplicativos.telas

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TimePicker
import androidx.navigation.Navigation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import edson.deda.aplicativos.Hospedeiro
import edson.deda.aplicativos.R
import edson.deda.aplicativos.TesteDoApp
import edson.deda.aplicativos.atividades.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

class FragmentoAlertaDiarioTest : TesteDoApp() {
    /**
     * Set only inside the test after launch; any helper called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity
    private fun visivel(id: Int) = main.findViewById<View>(id).visibility == View.VISIBLE
    private fun relogio() = main.findViewById<TimePicker>(R.id.timePicker)
    /**
     * Searches the whole decor view rather than the fragment's own layout.
     */
    private fun naTela(texto: String) = Hospedeiro.textos(main.window.decorView).contains(texto)
    /**
     * Blocks on the future and returns every work item under the alert's unique name, cancelled
     * and finished ones included, so callers filter by state.
     */
    private fun alertas() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("notificacao_diaria_unique_key").get()

    /** Saves hh:mm and tells whether the work repeats, that is, whether its first run is tomorrow. */
    private fun salvar(minutosDoDia: Int): Boolean {
        // floorMod wraps minutes that fall outside one day before the split: 1441 becomes 1, i.e.
        // 0:01, and -1 becomes 1439, i.e. 23:59.
        val (hora, minuto) = Math.floorMod(minutosDoDia, 1440).let { it / 60 to it % 60 }
        relogio().hour = hora
        relogio().minute = minuto
        main.findViewById<View>(R.id.btnSaveSettings).performClick()
        Hospedeiro.esperar(0)
        // The expected confirmation joins the string resource and the unpadded numbers with
        // spaces, so 7:05 must read "... 7 : 5".
        assertTrue(naTela("${app.getString(R.string.fragmento_alerta_diario_ativado)} $hora : $minuto"))
        Hospedeiro.deixarSnackbarSair()
        assertEquals(hora, prefs.getInt("alerta_hora", -1))
        assertEquals(minuto, prefs.getInt("alerta_minuto", -1))
        // single fails unless exactly one unfinished item exists, so each save must replace the
        // work scheduled by an earlier save instead of adding to it.
        val trabalho = alertas().single { !it.state.isFinished }
        return Hospedeiro.especificacao(app, trabalho).isPeriodic
    }

    @Test
    fun `mostra a hora guardada, salvar agenda hoje ou a partir de amanha, desativar cancela, e pede a permissao`() {
        // Written with commit before launch so the picker can show 7:30 as soon as the screen
        // opens.
        prefs.edit().putInt("alerta_hora", 7).putInt("alerta_minuto", 30).commit()
        main = Hospedeiro.iniciar(Intent(app, MainActivity::class.java))
        // The request code of the permission ask made at launch is kept so the next check can tell
        // the screen's own request apart from it.
        val pedidoDaMain = shadowOf(main).lastRequestedPermission.requestCode
        Hospedeiro.clicarLink(main.findViewById(R.id.webView), "file:///Notificacao")
        Hospedeiro.esperar(0)
        val pedido = shadowOf(main).lastRequestedPermission
        assertNotEquals(pedidoDaMain, pedido.requestCode)
        // The result is fed straight into the activity as a grant of POST_NOTIFICATIONS; the prefs
        // flag below shows the activity recorded it.
        main.onRequestPermissionsResult(pedido.requestCode, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(prefs.getBoolean("alerta_permissao_concedida", false))

        assertTrue(visivel(R.id.topoAlertaDesativado))
        assertFalse(visivel(R.id.topoAlertaAtivado))
        assertTrue(relogio().is24HourView)
        assertEquals(7, relogio().hour)
        assertEquals(30, relogio().minute)

        // Minutes since midnight from the device clock; the expectations below are derived from
        // it, so they hold at any time of day, including around midnight.
        val agora = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
        // A time still ahead today is one-time work; one already past starts tomorrow and repeats.
        assertEquals(Math.floorMod(agora + 2, 1440) <= agora, salvar(agora + 2))
        assertTrue(prefs.getBoolean("alerta_ativo", false))
        assertTrue(visivel(R.id.topoAlertaAtivado))
        // With agora = 1 (0:01), -1 wraps to 1439, which is later today, so one-time work is
        // expected.
        assertEquals(Math.floorMod(agora - 2, 1440) <= agora, salvar(agora - 2))

        // Disabling must cancel every item of the unique work, so the check below uses all rather
        // than the single live item.
        main.findViewById<View>(R.id.btnDisable).performClick()
        Hospedeiro.esperar(0)
        assertTrue(alertas().all { it.state == WorkInfo.State.CANCELLED })
        assertFalse(prefs.getBoolean("alerta_ativo", true))
        assertTrue(visivel(R.id.topoAlertaDesativado))
        assertTrue(naTela(app.getString(R.string.fragmento_alerta_diario_desativado)))

        // Back on the alert from the menu, the permission is still missing and is asked again.
        val nav = Navigation.findNavController(main, R.id.fragmentContainerView)
        nav.navigate(R.id.ir_doAlertaDiario_paraMenu)
        Hospedeiro.esperar(0)
        nav.popBackStack()
        Hospedeiro.esperar(0)
        assertEquals(R.id.fragmentoAlertaDiario, nav.currentDestination?.id)
        assertTrue(visivel(R.id.topoAlertaDesativado))
        // assertNotSame on the recorded request shows that a new request was made, even if its
        // code matches the earlier one.
        assertNotSame(pedido, shadowOf(main).lastRequestedPermission)
    }
}
