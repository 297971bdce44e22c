/*
 * Checks PreferenceHelper's open counter and task schedule and its default alert time. It also
 * checks that resetting the consent leaves the ad privacy key in place.
 */
package edson.deda.aplicativos.app.uteis

import edson.deda.aplicativos.TesteDoApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PreferenceHelperTest : TesteDoApp() {
    @Test
    fun `a tarefa roda na 4a, 5a, 6a, 16a, 26a e 36a aberturas`() {
        val preferencias = PreferenceHelper()
        // Each call counts one open, and the list keeps the opens on which the block ran: 4, 5 and
        // 6, then every tenth open from 16.
        val aberturas = (1..40).filter { n -> var rodou = false; preferencias.checkAndPerformTasksOnSpecificOpens { rodou = true }; rodou }
        assertEquals(listOf(4, 5, 6, 16, 26, 36), aberturas)
        assertEquals(40, preferencias.getAppOpenCount())
    }

    @Test
    fun `o alerta vem as 05 00 ate ser guardado, e apagar o consentimento mantem as chaves de privacidade dos anuncios`() {
        val preferencias = PreferenceHelper()
        assertEquals(5, preferencias.obterAlertaHora())
        assertEquals(0, preferencias.obterAlertaMinuto())

        preferencias.cookiesPrivacidadeAceito()
        assertTrue(preferencias.statusCookiesPrivacidade())
        preferencias.resetarCookiesPrivacidade()
        assertFalse(preferencias.statusCookiesPrivacidade())
        // After the reset the consent status is false, but KEY_IAB_STRING still holds the value
        // written when consent was accepted.
        assertEquals("1YNY", prefs.getString(PreferenceHelper.KEY_IAB_STRING, null))
    }
}
