/*
 * Keeps only the first function call in a stream: each test call advances a private state and
 * answers by the state seen before the item.
 */
package ai.grazie.llm.provider.common.utils

import ai.grazie.model.llm.data.stream.LLMStreamData
import ai.grazie.model.llm.data.stream.LLMStreamFunctionCall
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate

internal class ParallelFunctionFilter {
    private val state = MutableStateFlow(State.START)

    /**
     * Tests if item could be emitted or not
     */
    fun test(t: LLMStreamData): Boolean {
        // Update state, deciding on the state seen before this item
        val currentState = state.getAndUpdate {
            when (it) {
                State.START -> if (t is LLMStreamFunctionCall) State.FIRST_FUNCTION else State.START
                State.FIRST_FUNCTION -> if (t is LLMStreamFunctionCall && t.name != null) State.REST else State.FIRST_FUNCTION
                State.REST -> State.REST
            }
        }

        return when (currentState) {
            State.START -> true
            // Nameless chunks continue the first call; a named one starts a second call and is
            // dropped.
            State.FIRST_FUNCTION -> t !is LLMStreamFunctionCall || t.name == null
            State.REST -> t !is LLMStreamFunctionCall
        }
    }

    private enum class State {
        START, FIRST_FUNCTION, REST
    }
}
