/*
 * Keeps only the first tool call in a stream, deciding each item from a private state that test
 * advances atomically and reads as it stood before the item.
 */
package ai.grazie.llm.provider.common.utils

import ai.grazie.model.llm.data.stream.LLMStreamData
import ai.grazie.model.llm.data.stream.LLMStreamToolCall
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate

internal class ParallelToolFilter {
    private val state = MutableStateFlow(State.START)

    /**
     * Tests if item could be emitted or not
     */
    fun test(t: LLMStreamData): Boolean {
        // Update state, deciding on the state seen before this item
        val currentState = state.getAndUpdate {
            when (it) {
                State.START -> if (t is LLMStreamToolCall) State.FIRST_TOOL else State.START
                State.FIRST_TOOL -> if (t is LLMStreamToolCall && t.name != null) State.REST else State.FIRST_TOOL
                State.REST -> State.REST
            }
        }

        return when (currentState) {
            State.START -> true
            // E.g. call a, chunk, call b, chunk: call b starts a second call, so it and every
            // later tool call are dropped.
            State.FIRST_TOOL -> t !is LLMStreamToolCall || t.name == null
            State.REST -> t !is LLMStreamToolCall
        }
    }

    private enum class State {
        START, FIRST_TOOL, REST
    }
}
