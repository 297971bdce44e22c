/*
 * Checks the share screen opened from a local image link: caption decoding, text size, swapping
 * the image, and sharing either the text or the image as a JPEG through a content URI. abrir
 * grants notification permission, launches MainActivity and follows the link. Every test calls it
 * first, because the other helpers read main. aceitarEnvio fakes a share target by registering an
 * ACTION_SEND activity in the shadow package manager, and Glide is torn down after each test.
 */
package edson.deda.aplicativos.telas

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.bumptech.glide.Glide
import edson.deda.aplicativos.Hospedeiro
import edson.deda.aplicativos.R
import edson.deda.aplicativos.TesteDoApp
import edson.deda.aplicativos.atividades.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FragmentoCompartilharTest : TesteDoApp() {
    private lateinit var main: MainActivity

    /**
     * Glide holds a process-wide instance; tearing it down after each test keeps one test's image
     * loads and caches out of the next.
     */
    @After
    fun pararGlide() = Glide.tearDown()

    private fun abrir(link: String) {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main = Hospedeiro.iniciar(Intent(app, MainActivity::class.java))
        // The query carries the caption; escapes such as %20 and %0A arrive decoded, as the first
        // test shows.
        Hospedeiro.clicarLink(main.findViewById(R.id.webView), "file:///android_asset/www/images/$link")
        Hospedeiro.esperar(0)
    }

    private fun texto() = main.findViewById<TextView>(R.id.texto_para_compartilhar)
    private fun imagem() = main.findViewById<ImageView>(R.id.imagem_para_compartilhar)
    private fun clicar(id: Int) = main.findViewById<View>(id).performClick()

    /**
     * Registers an activity that accepts ACTION_SEND for the given MIME type, so intent resolution
     * finds a receiver; without one the text share shows an "Error" toast and starts nothing.
     */
    private fun aceitarEnvio(tipo: String) {
        val app2 = ComponentName("outro", "Envio")
        shadowOf(app.packageManager).addActivityIfNotPresent(app2)
        shadowOf(app.packageManager).addIntentFilterForActivity(app2,
            IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType(tipo) })
    }

    @Test
    fun `a legenda aparece com as quebras de linha sobre um fundo do app, de 12 a 29 sp, e a imagem pode ser trocada`() {
        abrir("image1_local.jpg?custom_caption=Bom%20dia!%0ATenha%20paz")
        assertEquals("Bom dia!\nTenha paz", texto().text.toString())
        // textSize is in pixels; dividing by scaledDensity gives sp.
        val escala = app.resources.displayMetrics.scaledDensity
        assertEquals(24f, texto().textSize / escala, 0.01f)
        val barra = main.findViewById<SeekBar>(R.id.seekBarTextSize)
        // The bar spans 0 to 17 and maps to 12 + progress sp: progress 12 gives 24 sp, 0 gives 12
        // and 17 gives 29.
        assertEquals(17, barra.max)
        assertEquals(12, barra.progress)
        barra.progress = 0
        assertEquals(12f, texto().textSize / escala, 0.01f)
        barra.progress = 17
        assertEquals(29f, texto().textSize / escala, 0.01f)

        // The first drawable is kept so the wait after the swap can require a different instance
        // (!==), not just a non-null one.
        val primeira: Drawable = Hospedeiro.aguardar { imagem().drawable }
        clicar(R.id.trocar_imagem)
        Hospedeiro.aguardar { imagem().drawable.takeIf { it !== primeira } }
    }

    @Test
    fun `sem legenda mostra reticencias, e o texto vai com o link do app, se houver app que o receba`() {
        abrir("image2_local.jpg")
        // With no caption, the text falls back to three dots.
        assertEquals("...", texto().text.toString())
        clicar(R.id.compartilhar_texto)
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        aceitarEnvio("text/plain")
        clicar(R.id.compartilhar_texto)
        // The started intent wraps the send in EXTRA_INTENT; the getParcelableExtra overload with
        // a class argument is the typed form from API 33.
        val envio = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The exact text is an empty line, two single-space lines, the app link after a space,
        // another single-space line, then the caption after a space.
        assertEquals("\n \n \n ${app.getString(R.string.link_do_aplicativo)}\n \n ...", envio.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `a imagem vai como JPEG por uma uri do FileProvider no seletor`() {
        abrir("image3_local.jpg?custom_caption=Paz")
        Hospedeiro.aguardar { imagem().drawable }
        clicar(R.id.compartilhar_imagem)
        // Read through aguardar rather than straight after the click, unlike the text share.
        val escolha = Hospedeiro.aguardar { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, escolha.action)
        val envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/jpeg", envio.type)
        // The read grant lets the receiving app open the content URI.
        assertTrue(envio.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = envio.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The authority must match the FileProvider the app declares.
        assertEquals("com.norterex.norterex.provider", uri.authority)
        // Opening and decoding the URI shows that a readable image was written, not only that a
        // URI was built.
        assertNotNull(app.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) })
    }
}
