/*
 * Tracks whether two Pangle ads, rodape and saida, are ready to show, each based on loaded, failed
 * and destroyed flags. Each setter writes its source MutableLiveData, and one MediatorLiveData per
 * ad recomputes a ready flag whenever any of its three sources changes. The ready flag is true
 * only when loaded is true and failed and destroyed are both false, so loaded=true, failed=false
 * and destroyed=true gives false. A mediator reacts to its sources only while it has an active
 * observer.
 */
package edson.deda.aplicativos.app.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PangleViewModel : ViewModel() {

    // LiveData para rastrear o estado individual de cada anúncio
    private val _rodapePangleCarregado = MutableLiveData(false)
    private val _rodapePangleFalhou = MutableLiveData(false)
    private val _rodapePangleDestruido = MutableLiveData(false)

    private val _saidaPangleCarregado = MutableLiveData(false)
    private val _saidaPangleFalhou = MutableLiveData(false)
    private val _saidaPangleDestruido = MutableLiveData(false)

    // MediatorLiveData para o rodapePanglePronto
    private val _rodapePanglePronto = MediatorLiveData<Boolean>().apply {
        // Adiciona as fontes ao MediatorLiveData
        addSource(_rodapePangleCarregado) { updateRodapePangleProntoStatus() }
        addSource(_rodapePangleFalhou) { updateRodapePangleProntoStatus() }
        addSource(_rodapePangleDestruido) { updateRodapePangleProntoStatus() }
    }

    val rodapePanglePronto: LiveData<Boolean> get() = _rodapePanglePronto

    // MediatorLiveData para o saidaPanglePronto
    private val _saidaPanglePronto = MediatorLiveData<Boolean>().apply {
        // Adiciona as fontes ao MediatorLiveData
        addSource(_saidaPangleCarregado) { updateSaidaPangleProntoStatus() }
        addSource(_saidaPangleFalhou) { updateSaidaPangleProntoStatus() }
        addSource(_saidaPangleDestruido) { updateSaidaPangleProntoStatus() }
    }

    val saidaPanglePronto: LiveData<Boolean> get() = _saidaPanglePronto

    /**
     * For example, after setRodapePangleCarregado(true) with the other flags still false, this
     * sets the flag to true; a later setRodapePangleFalhou(true) turns it back to false.
     */
    private fun updateRodapePangleProntoStatus() {
        // Atualiza o status de rodapePanglePronto sempre que qualquer uma das fontes mudar
        _rodapePanglePronto.value = _rodapePangleCarregado.value == true &&
                _rodapePangleFalhou.value == false &&
                _rodapePangleDestruido.value == false
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setRodapePangleCarregado(carregado: Boolean) {
        _rodapePangleCarregado.value = carregado
    }

    fun setRodapePangleFalhou(falhou: Boolean) {
        _rodapePangleFalhou.value = falhou
    }

    fun setRodapePangleDestruido(destruido: Boolean) {
        _rodapePangleDestruido.value = destruido
    }

    /**
     * Applies the same rule as the rodape check, to the saida flags.
     */
    private fun updateSaidaPangleProntoStatus() {
        // Atualiza o status de saidaPanglePronto sempre que qualquer uma das fontes mudar
        _saidaPanglePronto.value = _saidaPangleCarregado.value == true &&
                _saidaPangleFalhou.value == false &&
                _saidaPangleDestruido.value == false
    }

    fun setSaidaPangleCarregado(carregado: Boolean) {
        _saidaPangleCarregado.value = carregado
    }

    fun setSaidaPangleFalhou(falhou: Boolean) {
        _saidaPangleFalhou.value = falhou
    }

    fun setSaidaPangleDestruido(destruido: Boolean) {
        _saidaPangleDestruido.value = destruido
    }
}
