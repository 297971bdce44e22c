/*
 * Drives the banner extension functions on bare FrameLayouts that share one SharedViewModel, and
 * checks the flags each call sets. For each network, one banner gets a unit id and loads, and the
 * other gets an empty id and is expected to fail. Only an AdMob failure is published on
 * adMobFalhou.
 */
package edson.deda.aplicativos.app.ads

import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import edson.deda.aplicativos.Hospedeiro
import edson.deda.aplicativos.TesteDoApp
import edson.deda.aplicativos.app.ads.admob.adMobAnchoredFragment
import edson.deda.aplicativos.app.ads.admob.adMobInlineFragment
import edson.deda.aplicativos.app.ads.pangle.pangleAnchoredFragment
import edson.deda.aplicativos.app.ads.pangle.pangleInlineFragment
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BannersDosFragmentosTest : TesteDoApp() {
    @Test
    fun `AdMob - o ancorado carrega no container e marca carregado, o inline que falha marca a falha e avisa`() {
        val vm = SharedViewModel()
        val ancorado = FrameLayout(app)
        var recebido: AdView? = null
        ancorado.adMobAnchoredFragment(app, vm, "ca-app-pub-3940256099942544/9214589741") { recebido = it }
        FrameLayout(app).adMobInlineFragment(app, vm, "")
        // Nothing is set before the clock runs, because the loads finish asynchronously and their
        // results arrive only after esperar(0).
        assertNull(vm.adMobFalhou.value)
        Hospedeiro.esperar(0)
        assertTrue(vm.adMobAnchoredLoaded)
        // The callback receives the same AdView that was added as the container's first child.
        assertEquals(ancorado.getChildAt(0), recebido)
        assertFalse(vm.adMobInlineLoaded)
        assertTrue(vm.adMobInlineFailed)
        assertEquals(true, vm.adMobFalhou.value)
    }

    @Test
    fun `Pangle - o inline carrega no container e marca carregado, o ancorado que falha marca so a falha`() {
        val vm = SharedViewModel()
        val inline = FrameLayout(app)
        inline.pangleInlineFragment(vm, "pangle_banner_saida_teste")
        FrameLayout(app).pangleAnchoredFragment(vm, "")
        Hospedeiro.esperar(0)
        assertTrue(vm.pangleInlineLoaded)
        assertEquals(1, inline.childCount)
        assertFalse(vm.pangleAnchoredLoaded)
        assertTrue(vm.pangleAnchoredFailed)
        // A Pangle failure sets only its own flag and leaves adMobFalhou unset.
        assertNull(vm.adMobFalhou.value)
    }
}
