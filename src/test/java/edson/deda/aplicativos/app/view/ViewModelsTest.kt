/*
 * Checks the readiness flags that the ad view models derive from their inputs, and how
 * SharedViewModel moves the current URL to the previous one.
 */
package edson.deda.aplicativos.app.view

import androidx.lifecycle.LiveData
import edson.deda.aplicativos.TesteDoApp
import edson.deda.aplicativos.app.view.viewmodel.AdMobViewModel
import edson.deda.aplicativos.app.view.viewmodel.PangleViewModel
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import org.junit.Assert.assertEquals
import org.junit.Test

class ViewModelsTest : TesteDoApp() {
    /**
     * Adds a permanent empty observer so the LiveData stays active while the test reads its value.
     */
    private fun <T> LiveData<T>.observado() = also { observeForever {} }

    @Test
    fun `o AdMob so esta pronto com idioma permitido, carregado, sem falha e sem destruicao, em cada posicao`() {
        val vm = AdMobViewModel()
        val rodape = vm.rodapeAdMobPronto.observado()
        val saida = vm.saidaAdMobPronto.observado()
        // Readiness starts false. Each case then makes one input bad and puts it back, so each
        // false below comes from that single input. The footer and exit positions do not affect
        // each other.
        assertEquals(false, rodape.value)
        vm.setRodapeAdMobCarregado(true)
        assertEquals(true, rodape.value)
        assertEquals(false, saida.value)
        vm.setIdiomaPermitido(false)
        assertEquals(false, rodape.value)
        vm.setIdiomaPermitido(true)
        vm.setRodapeAdMobFalhou(true)
        assertEquals(false, rodape.value)
        vm.setRodapeAdMobFalhou(false)
        vm.setRodapeAdMobDestruido(true)
        assertEquals(false, rodape.value)
        vm.setSaidaAdMobCarregado(true)
        assertEquals(true, saida.value)
    }

    @Test
    fun `o Pangle so esta pronto carregado, sem falha e sem destruicao, em cada posicao`() {
        // The same checks as for AdMob, but Pangle readiness has no language input.
        val vm = PangleViewModel()
        val rodape = vm.rodapePanglePronto.observado()
        val saida = vm.saidaPanglePronto.observado()
        vm.setRodapePangleCarregado(true)
        assertEquals(true, rodape.value)
        assertEquals(false, saida.value)
        vm.setRodapePangleFalhou(true)
        assertEquals(false, rodape.value)
        vm.setRodapePangleFalhou(false)
        vm.setRodapePangleDestruido(true)
        assertEquals(false, rodape.value)
        vm.setSaidaPangleCarregado(true)
        assertEquals(true, saida.value)
    }

    @Test
    fun `a url atual passa a anterior so quando muda`() {
        val vm = SharedViewModel()
        // Setting "b" twice keeps "a" as the previous URL, because the repeated value changes
        // nothing.
        vm.setCurrentUrl("a")
        vm.setCurrentUrl("b")
        vm.setCurrentUrl("b")
        assertEquals("b", vm.currentUrl.value)
        assertEquals("a", vm.previousUrl.value)
    }
}
