/*
 * Tracks loaded, failed and destroyed flags for a footer ad (rodape) and an exit ad (saida), plus
 * one language-allowed flag shared by both. From these it derives a ready Boolean for each ad.
 * Each ready value is a MediatorLiveData that recomputes from all four of its current inputs
 * whenever any one of them changes. Callers write the flags through the setters and observe only
 * the read-only ready values.
 */
package edson.deda.aplicativos.app.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AdMobViewModel : ViewModel() {
    // --- Data ---
    private val _idiomaPermitido = MutableLiveData(true)

    // --- LiveData para Rodapé AdMob ---
    private val _rodapeAdMobCarregado = MutableLiveData(false)
    private val _rodapeAdMobFalhou = MutableLiveData(false)
    private val _rodapeAdMobDestruido = MutableLiveData(false)

    // --- LiveData para Saída AdMob ---
    private val _saidaAdMobCarregado = MutableLiveData(false)
    private val _saidaAdMobFalhou = MutableLiveData(false)
    private val _saidaAdMobDestruido = MutableLiveData(false)

    // --- LiveData for Rodapé AdMob Pronto (Mecanismo Ad Ready) ---
    private val _rodapeAdMobPronto: MediatorLiveData<Boolean>

    // --- LiveData for Saída AdMob Pronto (Mecanismo Ad Ready) ---
    private val _saidaAdMobPronto: MediatorLiveData<Boolean>


    /**
     * Read-only view, so only the update methods can change readiness.
     */
    val rodapeAdMobPronto: LiveData<Boolean> get() = _rodapeAdMobPronto

    val saidaAdMobPronto: LiveData<Boolean> get() = _saidaAdMobPronto


    init {
        // Mediator sources deliver changes only while the mediator has an active observer;
        // unobserved, the ready value is not recomputed.
        _rodapeAdMobPronto = MediatorLiveData<Boolean>().apply {
            // The language flag feeds both mediators, so one setIdiomaPermitido call can change
            // both ready values.
            addSource(_idiomaPermitido) {updateRodapeAdMobProntoStatus() }
            addSource(_rodapeAdMobCarregado) { updateRodapeAdMobProntoStatus() }
            addSource(_rodapeAdMobFalhou) { updateRodapeAdMobProntoStatus() }
            addSource(_rodapeAdMobDestruido) { updateRodapeAdMobProntoStatus() }
        }

        _saidaAdMobPronto = MediatorLiveData<Boolean>().apply {
            addSource(_idiomaPermitido) {updateSaidaAdMobProntoStatus() }
            addSource(_saidaAdMobCarregado) { updateSaidaAdMobProntoStatus() }
            addSource(_saidaAdMobFalhou) { updateSaidaAdMobProntoStatus() }
            addSource(_saidaAdMobDestruido) { updateSaidaAdMobProntoStatus() }
        }
    }

    fun setIdiomaPermitido(permitido: Boolean) {
        // LiveData.setValue must run on the main thread; every setter here follows that rule.
        _idiomaPermitido.value = permitido
    }

    // --- Rodapé AdMob Pronto Logic ---
    private fun updateRodapeAdMobProntoStatus() {
        // All four conditions must hold: allowed, loaded, not failed, not destroyed. The flags are
        // independent, so setting loaded to true does not clear an earlier failed=true, and
        // readiness stays false until failed is reset.
        _rodapeAdMobPronto.value = (
                _idiomaPermitido.value == true &&
                        _rodapeAdMobCarregado.value == true &&
                        _rodapeAdMobFalhou.value == false &&
                        _rodapeAdMobDestruido.value == false
                )
    }

    fun setRodapeAdMobCarregado(carregado: Boolean) {
        _rodapeAdMobCarregado.value = carregado
    }

    fun setRodapeAdMobFalhou(falhou: Boolean) {
        _rodapeAdMobFalhou.value = falhou
    }

    fun setRodapeAdMobDestruido(destruido: Boolean) {
        _rodapeAdMobDestruido.value = destruido
    }

    // --- Saída AdMob Pronto Logic ---
    private fun updateSaidaAdMobProntoStatus() {
        // Same rule as the footer ad, applied to the exit-ad flags together with the shared
        // language flag.
        _saidaAdMobPronto.value = (
                _idiomaPermitido.value == true &&
                        _saidaAdMobCarregado.value == true &&
                        _saidaAdMobFalhou.value == false &&
                        _saidaAdMobDestruido.value == false
                )
    }

    fun setSaidaAdMobCarregado(carregado: Boolean) {
        _saidaAdMobCarregado.value = carregado
    }

    fun setSaidaAdMobFalhou(falhou: Boolean) {
        _saidaAdMobFalhou.value = falhou
    }

    fun setSaidaAdMobDestruido(destruido: Boolean) {
        // Once destroyed is true, the exit ad stays not ready whatever the loaded flag says, until
        // destroyed is set back to false.
        _saidaAdMobDestruido.value = destruido
    }
}
