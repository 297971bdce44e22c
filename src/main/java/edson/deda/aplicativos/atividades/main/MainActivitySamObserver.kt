/*
 * Adapts a plain function to a LiveData Observer and forwards each new value to it. Equality is
 * judged by the wrapped function, so a new wrapper of the same function counts as the one already
 * registered.
 */
package edson.deda.aplicativos.atividades.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class MainActivitySamObserver (private val function:(Any?)->Unit):Observer<Any?>, FunctionAdapter{
    override fun getFunctionDelegate(): Function<*> = function

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    /**
     * Hashes the wrapped function to match equals, so hashed lookups find equal observers.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
