/*
 * Carries one optional navigation argument, nome, which defaults to BibliaAudio, and converts it
 * to and from a Bundle or a SavedStateHandle under the key nome. Both readers fall back to the
 * default only when the key is absent; a key that is present with a null value yields null.
 */
package edson.deda.aplicativos.telas

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FragmentoAudioArgs(
    val nome: String? = "BibliaAudio"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("nome", this.nome)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("nome", this.nome)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FragmentoAudioArgs {
            bundle.classLoader = FragmentoAudioArgs::class.java.classLoader
            val __nome : String?
            if (bundle.containsKey("nome")) {
                __nome = bundle.getString("nome")
            } else {
                // Reached only when the key is missing, so the result matches the constructor
                // default.
                __nome = "BibliaAudio"
            }
            return FragmentoAudioArgs(nome = __nome)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FragmentoAudioArgs {
            val __nome : String?
            if (savedStateHandle.contains("nome")) {
                __nome = savedStateHandle["nome"]
            } else {
                __nome = "BibliaAudio"
            }
            return FragmentoAudioArgs(nome = __nome)
        }
    }
}
