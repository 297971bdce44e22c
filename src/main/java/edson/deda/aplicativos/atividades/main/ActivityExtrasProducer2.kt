/*
 * Supplies creation extras for an activity-scoped view model: the given producer's result when one
 * is passed, otherwise the activity's default extras.
 */
package edson.deda.aplicativos.atividades.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProducer2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
