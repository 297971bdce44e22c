/*
 * Checks that starting the app fills the static fields of AppApplication, plants a single Timber
 * tree, brings up Firebase and follows the system night mode. One second of the clock later, it
 * also checks that the Pangle start is logged.
 */
package edson.deda.aplicativos.app

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.FirebaseApp
import edson.deda.aplicativos.Hospedeiro
import edson.deda.aplicativos.TesteDoApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import timber.log.Timber

class AppApplicationTest : TesteDoApp() {
    @Test
    fun `o inicio preenche os estaticos, planta o Timber e inicia os servicos`() {
        assertTrue(app is AppApplication)
        assertSame(app, AppApplication.myAppContext)
        assertEquals("com.norterex.norterex", AppApplication.appPackageName)
        assertSame(app.getSystemService(Context.AUDIO_SERVICE), AppApplication.audioManager)
        // Writing through the static preferences and reading the named file back proves that both
        // point at the same file.
        AppApplication.sharedPreferences.edit().putInt("x", 7).commit()
        assertEquals(7, app.getSharedPreferences("edson_deda_app_prefs", Context.MODE_PRIVATE).getInt("x", 0))
        // The base class uproots all trees after each test, so this count comes from this start
        // alone.
        assertEquals(1, Timber.treeCount)
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        Hospedeiro.esperar(1)
        assertTrue(registrado("Pangle SDK initialized"))
    }
}
