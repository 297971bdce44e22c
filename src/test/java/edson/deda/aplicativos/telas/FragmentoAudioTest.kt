/*
 * Opens the audio player from a web link that carries an album title, track titles and three audio
 * URLs. It then drives the play/pause, next and back buttons and the list rows. After each step it
 * checks the controller held by AudioViewModel, the highlighted row, the now-playing label and the
 * play/pause icon. Every click goes through rodar, so the player's threads and the main looper
 * both get time before any assertion reads state.
 */
package edson.deda.aplicativos.telas

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import edson.deda.aplicativos.Hospedeiro
import edson.deda.aplicativos.R
import edson.deda.aplicativos.TesteDoApp
import edson.deda.aplicativos.app.view.viewmodel.AudioViewModel
import edson.deda.aplicativos.atividades.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class FragmentoAudioTest : TesteDoApp() {
    @Test
    fun `o player lista os capitulos do link e toca, pausa, avanca, volta e toca o capitulo clicado, destacando-o`() {
        val main: MainActivity = Hospedeiro.iniciar(Intent(app, MainActivity::class.java))
        val audio = "file:///android_asset/www/audio/silencio.mp3"
        // Three URLs but only two track titles are given; the third row's label, "Livro - Chapter
        // 3", shows how a missing title is filled in.
        Hospedeiro.clicarLink(main.findViewById<WebView>(R.id.webView),
            "file:///android_asset/www/PlayerActivity?album_title=Livro&track_title=Cap%201,Cap%202&audio_urls=$audio,$audio,$audio")
        Hospedeiro.esperar(1)
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        // The cast fails unless the player is the nav host's primary navigation fragment by this
        // point.
        val tela = host.childFragmentManager.primaryNavigationFragment as FragmentoAudio
        // With the fragment as owner this is the view model instance the fragment uses; its
        // controller must already be set, or the !! throws.
        val controlador = ViewModelProvider(tela)[AudioViewModel::class.java].controller.value!!
        val lista = main.findViewById<RecyclerView>(R.id.recyclerView)
        // findViewHolderForAdapterPosition gives null for rows not laid out, so the !! fails if a
        // row is off screen.
        fun linha(i: Int) = lista.findViewHolderForAdapterPosition(i)!!.itemView
        fun destacada(i: Int) = linha(i).findViewById<View>(R.id.selectedContainer).visibility == View.VISIBLE
        // The player works on threads of its own: real time passes for them, and the clock in small steps.
        fun rodar() = repeat(8) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        fun clicar(id: Int) { main.findViewById<View>(id).performClick(); rodar() }

        // One row per URL, not per title.
        assertEquals(3, lista.adapter!!.itemCount)
        assertEquals("Livro - Cap 2", linha(1).findViewById<MaterialTextView>(R.id.bookNameNotSelected).text)
        assertEquals("Livro - Chapter 3", linha(2).findViewById<MaterialTextView>(R.id.bookNameNotSelected).text)
        // The first row is highlighted before anything plays.
        assertTrue(destacada(0))

        clicar(R.id.playPauseButton)
        assertEquals(0, controlador.currentMediaItemIndex)
        assertTrue(controlador.isPlaying)
        assertEquals("Livro - Cap 1", main.findViewById<MaterialTextView>(R.id.currentItemTextView).text)
        assertEquals(R.drawable.ic_player_pause, shadowIcone(main))
        clicar(R.id.playPauseButton)
        assertFalse(controlador.isPlaying)
        assertEquals(R.drawable.ic_player_play, shadowIcone(main))
        // Playing again after a pause resumes at index 0 instead of moving on.
        clicar(R.id.playPauseButton)
        assertEquals(0, controlador.currentMediaItemIndex)
        assertTrue(controlador.isPlaying)

        clicar(R.id.nextButton)
        assertEquals(1, controlador.currentMediaItemIndex)
        assertTrue(destacada(1))
        assertFalse(destacada(0))
        clicar(R.id.backButton)
        assertEquals(0, controlador.currentMediaItemIndex)

        // A row click selects that item and plays it, moves the highlight off row 0 and updates
        // the now-playing label.
        linha(2).performClick()
        rodar()
        assertEquals(2, controlador.currentMediaItemIndex)
        assertTrue(controlador.isPlaying)
        assertTrue(destacada(2))
        assertFalse(destacada(0))
        assertEquals("Livro - Chapter 3", main.findViewById<MaterialTextView>(R.id.currentItemTextView).text)
    }

    /**
     * Compares the resource id Robolectric records for the icon drawable, so the icon checks only
     * pass when the button's icon comes from a resource.
     */
    private fun shadowIcone(main: MainActivity): Int =
        shadowOf(main.findViewById<MaterialButton>(R.id.playPauseButton).icon).createdFromResId
}
