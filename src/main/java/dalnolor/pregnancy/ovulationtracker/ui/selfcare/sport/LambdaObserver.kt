/*
 * Adapts a Kotlin function to an androidx Observer: each onChanged value goes straight to the
 * wrapped function, and the FunctionAdapter delegate exposes that function so equality follows it
 * rather than the wrapper.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LambdaObserver<X>(
    private val function: (X) -> Unit,
) : Observer<X>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: X) {
        function.invoke(value)
    }

    // Two observers are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    /**
     * Hashes the delegate, not the wrapper, so wrappers that are equal also hash alike.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

}
