/*
 * Tests serializers that read either a JSON array or one lone value, and the helpers that handle
 * several tool or function calls in one streamed reply. The tool helper builds chunks in which a
 * named chunk opens a call and a nameless one continues it. Filters run through test, and
 * collectors run through emit inside runBlocking and collect into a list.
 */
package ai.grazie.llm

import ai.grazie.llm.provider.common.serializer.FlexibleListSerializer
import ai.grazie.llm.provider.common.serializer.NullableFlexibleListSerializer
import ai.grazie.llm.provider.common.utils.ParallelFunctionFilter
import ai.grazie.llm.provider.common.utils.ParallelToolFilter
import ai.grazie.llm.provider.common.utils.ParallelToolFilterCollector
import ai.grazie.llm.provider.common.utils.ParallelToolIndexingCollector
import ai.grazie.model.llm.data.stream.LLMStreamData
import ai.grazie.model.llm.data.stream.LLMStreamFunctionCall
import ai.grazie.model.llm.data.stream.LLMStreamToolCall
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlin.jvm.internal.Ref
import kotlin.test.Test
import kotlin.test.assertEquals

class StreamAndSerializerTest {
    /**
     * The lambda trims and parses string items, so " 2" inside an array and a lone "3" both become
     * Ints.
     */
    private val flexible = FlexibleListSerializer(Int.serializer()) { it.trim().toInt() }
    private val nullable = NullableFlexibleListSerializer(Int.serializer()) { it.trim().toInt() }

    @Test
    fun `flexible lists read an array, a single string, a single element and null`() {
        assertEquals(listOf(1, 2), Json.decodeFromString(flexible, """[1, " 2"]"""))
        assertEquals(listOf(3), Json.decodeFromString(flexible, "\"3\""))
        assertEquals(listOf(4), Json.decodeFromString(nullable, "4"))
        // The two serializers differ only on JSON null: the plain one gives an empty list and the
        // nullable one gives null.
        assertEquals(emptyList(), Json.decodeFromString(flexible, "null"))
        assertEquals(null, Json.decodeFromString(nullable, "null"))
        assertEquals("[1,2]", Json.encodeToString(flexible, listOf(1, 2)))
        assertEquals("null", Json.encodeToString(nullable, null))
    }

    /**
     * Each chunk has choice index and call index 0. The id comes from the name, so a nameless
     * continuation chunk has neither.
     */
    private fun tool(name: String?, content: String) = LLMStreamToolCall(0, 0, name?.let { "id-$it" }, name, content, null)

    @Test
    fun `only the first parallel call passes the filters`() {
        val text = LLMStreamData("text")
        val tools = listOf(text, tool("a", "{"), tool(null, "}"), tool("b", "{"), tool(null, "}"), text)
        val toolFilter = ParallelToolFilter()
        // Text passes both before and after the calls, while call b and its continuation are
        // dropped.
        assertEquals(listOf(text, tools[1], tools[2], text), tools.filter { toolFilter.test(it) })

        val calls = listOf(LLMStreamFunctionCall("a", "{"), LLMStreamFunctionCall(null, "}"), LLMStreamFunctionCall("b", "{"), text)
        val functionFilter = ParallelFunctionFilter()
        assertEquals(listOf(calls[0], calls[1], text), calls.filter { functionFilter.test(it) })
    }

    @Test
    fun `collectors renumber tool calls from 1 or fold them into call 0`() = runBlocking {
        val chunks = listOf(tool("a", "{"), tool(null, "}"), tool("b", "{"), LLMStreamData("text"))
        val indexed = mutableListOf<LLMStreamData>()
        // A mutable Int shared with the collector. It ends at 2, the last index handed out.
        val counter = Ref.IntRef()
        val indexing = ParallelToolIndexingCollector(FlowCollector { indexed += it }, counter)
        chunks.forEach { indexing.emit(it) }
        // Only tool chunks are checked here: a continuation keeps the index of its call, and b
        // gets 2.
        assertEquals(listOf(1, 1, 2), indexed.filterIsInstance<LLMStreamToolCall>().map { it.index })
        assertEquals(tool("a", "{").copy(index = 1), indexed[0])
        assertEquals(2, counter.element)

        val folded = mutableListOf<LLMStreamData>()
        val filter = ParallelToolFilterCollector(FlowCollector { folded += it })
        // The input indexes are set to 5, so the expected 0s come from the collector. Here it
        // keeps all three tool chunks, b included.
        chunks.map { if (it is LLMStreamToolCall) it.copy(index = 5) else it }.forEach { filter.emit(it) }
        assertEquals(listOf(0, 0, 0), folded.filterIsInstance<LLMStreamToolCall>().map { it.index })
    }
}
