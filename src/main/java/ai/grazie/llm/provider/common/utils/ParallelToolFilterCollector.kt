/*
 * Wraps a collector and forwards every item unchanged except tool calls, which are passed on as
 * copies.
 */
package ai.grazie.llm.provider.common.utils

import ai.grazie.model.llm.data.stream.LLMStreamData
import ai.grazie.model.llm.data.stream.LLMStreamToolCall
import kotlinx.coroutines.flow.FlowCollector

internal class ParallelToolFilterCollector(
    private val collector: FlowCollector<LLMStreamData>,
) : FlowCollector<LLMStreamData> {
    override suspend fun emit(value: LLMStreamData) {
        // Prune indices
        val item = when (value) {
            is LLMStreamToolCall -> {
                // Index 0 puts every tool call under one index downstream.
                value.copy(index = 0)
            }
            else -> {
                value
            }
        }

        collector.emit(item)
    }
}
