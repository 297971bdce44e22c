/*
 * Returns the activity's ViewModelStore when invoked, so view models resolved through it live in
 * the activity's scope.
 */
package edson.deda.aplicativos.atividades.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer2(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
