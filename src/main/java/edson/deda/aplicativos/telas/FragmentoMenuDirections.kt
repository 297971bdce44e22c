/*
 * Builds navigation directions for the three actions that leave the menu screen. Only the player
 * action carries an argument, nome, packed into a Bundle under the key nome with default
 * BibliaAudio; the other two use ActionOnlyNavDirections and carry no arguments.
 */
package edson.deda.aplicativos.telas

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import edson.deda.aplicativos.R

class FragmentoMenuDirections private constructor() {
    private data class IrDoMenuParaPlayer(
        val nome: String? = "BibliaAudio"
    ) : NavDirections {
        override val actionId: Int = R.id.ir_doMenu_paraPlayer

        /**
         * Rebuilt on each read, so every call returns a new Bundle.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("nome", this.nome)
                return result
            }
    }

    companion object {
        fun irDoMenuParaPlayer(nome: String? = "BibliaAudio"): NavDirections =
                IrDoMenuParaPlayer(nome)

        fun irDoMenuParaCompartilhar(): NavDirections =
                ActionOnlyNavDirections(R.id.ir_doMenu_paraCompartilhar)

        fun irDoMenuParaAlertaDiario(): NavDirections =
                ActionOnlyNavDirections(R.id.ir_doMenu_paraAlertaDiario)
    }
}
