/*
 * Wraps a collector and renumbers tool call items using a counter held in the shared IntRef, so
 * the count runs on across every collector given that ref.
 */
package ai.grazie.llm.provider.common.utils

import ai.grazie.model.llm.data.stream.LLMStreamData
import ai.grazie.model.llm.data.stream.LLMStreamToolCall
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ParallelToolIndexingCollector(
    private val collector: FlowCollector<LLMStreamData>,
    private val index: Ref.IntRef,
) : FlowCollector<LLMStreamData> {
    override suspend fun emit(value: LLMStreamData) {
        // Update the index
        val item = when (value) {
            is LLMStreamToolCall -> {
                // Only a named item starts a new call; with the counter at 0, call a, chunk, call
                // b get 1, 1, 2.
                if (value.name != null) {
                    index.element += 1
                }

                LLMStreamToolCall(
                    value.choiceIndex,
                    index = index.element,
                    id = value.id,
                    name = value.name,
                    content = value.content,
                    thoughtSignature = value.thoughtSignature,
                )
            }
            else -> {
                value
            }
        }

        collector.emit(item)
    }
}
