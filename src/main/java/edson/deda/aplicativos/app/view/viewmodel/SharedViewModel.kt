/*
 * Holds state shared between screens as LiveData, so the activity and fragments that use this view
 * model can pass values to each other. Each private MutableLiveData is written through a setter
 * and read through a read-only LiveData view. playerData and shareData are the exception: they are
 * exposed as mutable. The setters assign .value, so they must run on the main thread, and
 * observers see only the latest value. URL history is kept as a current and previous pair, which
 * setCurrentUrl keeps in step.
 */
package edson.deda.aplicativos.app.view.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import edson.deda.aplicativos.app.data.PlayerData
import edson.deda.aplicativos.app.data.ShareData
import edson.deda.aplicativos.app.enums.PermissionData

class SharedViewModel : BaseViewModel() {

    /**
     * The getter delays the read, so _initiatedByNotification, declared further down, is looked up
     * on each access and not at construction.
     */
    val initiatedByNotification: LiveData<Boolean?> get() = _initiatedByNotification

    private val _showAnchoredBanners = MutableLiveData<Boolean>()
    val showAnchoredBanners: LiveData<Boolean> = _showAnchoredBanners

    fun mostrarBannersRodape(value:Boolean){
        _showAnchoredBanners.value = value
    }

    private val _isLanguagePermitted = MutableLiveData<Boolean>()
    val isLanguagePermitted: LiveData<Boolean> = _isLanguagePermitted

    fun idiomaDoFragmento(permitido: Boolean){
        _isLanguagePermitted.value = permitido
    }

    private val _imageUrl = MutableLiveData<String>()
    val imageUrl: LiveData<String> = _imageUrl
    fun setImageUrl(url: String) {
        _imageUrl.value = url
    }

    private val _caption = MutableLiveData<String?>()
    val caption: LiveData<String?> = _caption
    fun setCaption(caption: String?) {
        _caption.value = caption
    }

    private val _showPrivacyPolicyOnMain = MutableLiveData<Boolean>()
    val showPrivacyPolicyOnMain: LiveData<Boolean> = _showPrivacyPolicyOnMain
    fun showPrivacyPolicyOnMain(value:Boolean){
        _showPrivacyPolicyOnMain.value = value
    }



    private var _veioDoAlertaDiario = MutableLiveData<Boolean>()
    val veioDoAlertaDiario: LiveData<Boolean> = _veioDoAlertaDiario
    fun veioDoAlertaDiario(veioDoAlerta: Boolean){
        _veioDoAlertaDiario.value = veioDoAlerta
    }

    private val _permissaoConcedida = MutableLiveData<PermissionData>()
    val permissaoConcedida: LiveData<PermissionData> = _permissaoConcedida

    fun definirPermissao(statusDaPermissao: PermissionData) {
        _permissaoConcedida.value = statusDaPermissao
    }

    /**
     * These are exposed as MutableLiveData, so besides setPlayerData and setShareData, any holder
     * can assign them directly.
     */
    val playerData  = MutableLiveData<PlayerData>()
    val shareData = MutableLiveData<ShareData>()

    fun setPlayerData(data: PlayerData){
        playerData.value = data
    }
    fun setShareData(data: ShareData){
        shareData.value = data
    }


    private val _currentUrl = MutableLiveData<String?>()
    val currentUrl: LiveData<String?> = _currentUrl
    fun setCurrentUrl(url:String?) {
        // Only a real change moves the old value into previousUrl. For example, with current "a",
        // setCurrentUrl("b") gives previous "a" and current "b". Calling it again with "b" leaves
        // both untouched.
        if (url != _currentUrl.value) {
            // This must run before the next line overwrites _currentUrl, so previousUrl gets the
            // outgoing value and not the new one.
            _previousUrl.value = _currentUrl.value
            _currentUrl.value = url
        }
    }
    /**
     * The first value is the focus flag and the second is whether audio is playing; setHasFocus
     * always sets both together.
     */
    private val _hasFocus = MutableLiveData<Pair<Boolean, Boolean>>()
    val hasFocus: LiveData<Pair<Boolean, Boolean>> get() = _hasFocus

    private val _previousUrl = MutableLiveData<String?>()
    val previousUrl: LiveData<String?> = _previousUrl
    private val _webViewState = MutableLiveData<Bundle?>()
    fun saveWebState(state: Bundle?) {
        _webViewState.value = state
    }
    val webViewState: LiveData<Bundle?> = _webViewState

    /**
     * Reads the stored Bundle at once, for callers that need it without an observer. It is null
     * until saveWebState is called, or after saveWebState is called with null.
     */
    fun getWebState(): Bundle? = _webViewState.value

    private val _initiatedByNotification = MutableLiveData<Boolean?>()

    fun setHasFocus(hasFocus:Boolean, isPlayingAudio:Boolean) {
        _hasFocus.value = Pair(hasFocus, isPlayingAudio)
    }

    /**
     * Writes previousUrl directly and leaves currentUrl alone, outside the pairing that
     * setCurrentUrl keeps.
     */
    fun setPreviousUrl(url:String?) {
        _previousUrl.value = url
    }

}
