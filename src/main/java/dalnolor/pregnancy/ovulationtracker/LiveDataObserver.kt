/*
 * Wraps a Kotlin function as a LiveData Observer and passes each value to it. Equality and hashing
 * use the wrapped function, so two wrappers around the same function compare equal.
 */
package dalnolor.pregnancy.ovulationtracker

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    override fun onChanged(value: Any?) {
        this.function.invoke(value)
    }

    /**
     * A match requires the other object to be both an Observer and a FunctionAdapter.
     */
    override fun equals(other: Any?): Boolean {
        if ((other is Observer<*>) && (other is FunctionAdapter)) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
