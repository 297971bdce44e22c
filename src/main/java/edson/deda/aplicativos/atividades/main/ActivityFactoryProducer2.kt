/*
 * Returns the activity's default view model factory each time it is invoked, for use as a factory
 * producer.
 */
package edson.deda.aplicativos.atividades.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer2(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
