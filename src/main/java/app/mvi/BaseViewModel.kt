/*
 * Base for view models that queue user actions, keep one current state and emit one-off effects.
 * sendUiAction puts actions into an unbounded channel, which one coroutine started at construction
 * drains through the subclass's handleAction. That handler changes state through updateState and
 * emits effects through sendEffect, while screens observe state and effects.
 */
package app.mvi

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.seltavio.dalnolor.subnote.ovulation.mvi.IUiAction
import com.seltavio.dalnolor.subnote.ovulation.mvi.IUiEffect
import com.seltavio.dalnolor.subnote.ovulation.mvi.IUiState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.json.JSONException

abstract class BaseViewModel<UiAction : IUiAction, UiState : IUiState, UiEffect : IUiEffect>(
    application: Application,
) : AndroidViewModel(application) {
    /**
     * initialState runs from the base constructor, before subclass properties are initialized, so
     * it must not read them.
     */
    private val stateFlow = MutableStateFlow(initialState())
    val state = stateFlow as StateFlow<UiState>

    /**
     * With no replay or buffer, emit suspends until every current collector takes the effect, and
     * effects sent while nothing collects are lost.
     */
    private val effectFlow = MutableSharedFlow<UiEffect>()
    val effects by lazy { createEffects() }

    private val actions = Channel<UiAction>(Channel.UNLIMITED)

    init {
        // Actions are handled one at a time in the order they were sent.
        viewModelScope.launch {
            actions.receiveAsFlow().collect {
                // Catching here keeps the collector running, so one failing action does not stop
                // later ones from being handled.
                try {
                    handleAction(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    protected abstract fun initialState(): UiState

    private fun createEffects(): SharedFlow<UiEffect> = effectFlow.asSharedFlow()

    protected suspend fun sendEffect(effect: UiEffect) {
        effectFlow.emit(effect)
    }

    fun sendUiAction(uiAction: UiAction) {
        viewModelScope.launch {
            actions.send(uiAction)
        }
    }

    @Throws(JSONException::class)
    protected abstract suspend fun handleAction(action: UiAction)

    /**
     * Retries until compareAndSet succeeds, so a state written by another caller between the read
     * and the set is reduced again rather than overwritten.
     */
    fun updateState(reducer: (UiState) -> UiState) {
        while (true) {
            val prevValue = stateFlow.value
            val nextValue = reducer(stateFlow.value)
            val success = stateFlow.compareAndSet(prevValue, nextValue)
            if (success) break
        }
    }
}
