/*
 * Provides the daily alert screen's argument-free navigation action to the menu through its
 * companion, and the private constructor prevents instances.
 */
package edson.deda.aplicativos.telas

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import edson.deda.aplicativos.R

class FragmentoAlertaDiarioDirections private constructor() {
    companion object {
        fun irDoAlertaDiarioParaMenu(): NavDirections =
            ActionOnlyNavDirections(R.id.ir_doAlertaDiario_paraMenu)
    }
}
