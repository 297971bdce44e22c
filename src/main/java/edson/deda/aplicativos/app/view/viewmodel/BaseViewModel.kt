/*
 * Holds load and failure flags for anchored and inline AdMob and Pangle ads, for the view models
 * that extend it. Each flag has a private backing field behind a property and starts as false.
 * Only the two AdMob failure setters also notify observers: they set adMobFalhou to true, whatever
 * value is assigned. Other changes cannot be observed.
 */
package edson.deda.aplicativos.app.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {

    // Variáveis para AdMob
    private var _adMobAnchoredLoaded = false
    private var _adMobAnchoredFailed = false
    private var _adMobInlineLoaded = false
    private var _adMobInlineFailed = false

    // Variáveis para Pangle
    private var _pangleInlineLoaded = false
    private var _pangleInlineFailed = false
    private var _pangleAnchoredLoaded = false
    /**
     * Being protected, subclasses can write this field directly, bypassing the setter.
     */
    protected var _pangleAnchoredFailed = false

    private val _adMobFalhou = MutableLiveData<Boolean>()
    /**
     * Exposed as MutableLiveData, so callers outside the class can also write to it.
     */
    val adMobFalhou: MutableLiveData<Boolean> = _adMobFalhou

    // Getters e Setters para AdMob
    var adMobAnchoredLoaded: Boolean
        get() = _adMobAnchoredLoaded
        set(value) {
            _adMobAnchoredLoaded = value
        }

    var adMobAnchoredFailed: Boolean
        get() = _adMobAnchoredFailed
        set(value) {
            _adMobAnchoredFailed = value
            // Assigning false still reports true here; setValue must run on the main thread.
            _adMobFalhou.value = true
        }

    var adMobInlineLoaded: Boolean
        get() = _adMobInlineLoaded
        set(value) {
            _adMobInlineLoaded = value
        }

    var adMobInlineFailed: Boolean
        get() = _adMobInlineFailed
        set(value) {
            _adMobInlineFailed = value
            _adMobFalhou.value = true
        }

    // Getters e Setters para Pangle
    var pangleAnchoredLoaded: Boolean
        get() = _pangleAnchoredLoaded
        set(value) {
            _pangleAnchoredLoaded = value
        }

    var pangleAnchoredFailed: Boolean
        get() = _pangleAnchoredFailed
        set(value) {
            _pangleAnchoredFailed = value
        }

    var pangleInlineLoaded: Boolean
        get() = _pangleInlineLoaded
        set(value) {
            _pangleInlineLoaded = value
        }

    var pangleInlineFailed: Boolean
        get() = _pangleInlineFailed
        set(value) {
            _pangleInlineFailed = value
        }
}
