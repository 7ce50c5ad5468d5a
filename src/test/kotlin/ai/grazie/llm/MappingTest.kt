/*
 * Round-trips LLMConfig through toAttributes and toLLMConfig. A fully populated config must come
 * back equal, tool choice is reduced to one option by priority, and empty lists or configs drop
 * out. Invalid tool choices and function calls fail with IllegalArgumentException during
 * conversion.
 */
package ai.grazie.llm

import ai.grazie.llm.utils.transformation.toAttributes
import ai.grazie.llm.utils.transformation.toLLMConfig
import ai.grazie.model.llm.parameters.LLMCompletionConfig
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.model.llm.parameters.LLMFunctionCallDTO
import ai.grazie.model.llm.parameters.LLMFunctionDTO
import ai.grazie.model.llm.parameters.LLMFunctionParametersDTO
import ai.grazie.model.llm.parameters.LLMFunctionsConfig
import ai.grazie.model.llm.parameters.LLMResponseFormatDTO
import ai.grazie.model.llm.parameters.LLMToolChoiceDTO
import ai.grazie.model.llm.parameters.LLMToolConfig
import ai.grazie.model.llm.parameters.LLMToolDTO
import ai.grazie.model.llm.parameters.LLMToolParametersDTO
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class MappingTest {
    private val schema = buildJsonObject { put("type", "object") }

    private fun roundTrip(config: LLMConfig) = config.toAttributes().toLLMConfig()

    @Test
    fun `a config survives the trip through attributes`() {
        // Sets every field this test covers: a named tool choice with one schema tool, a named
        // function call, a JSON response format, cache points and a completion config.
        val config = LLMConfig(
            toolConfig = LLMToolConfig(LLMToolChoiceDTO(named = "weather"), listOf(LLMToolDTO("weather", "Weather", LLMToolParametersDTO(schema))), true),
            temperature = 0.3,
            functionConfig = LLMFunctionsConfig(listOf(LLMFunctionDTO("sum", "Adds", LLMFunctionParametersDTO(schema))), LLMFunctionCallDTO.Named("sum")),
            length = 100,
            stopToken = "END",
            seed = 42,
            topK = 10,
            responseFormat = LLMResponseFormatDTO.Json(schema, "reply"),
            cachePoints = listOf(1, 3),
            completionConfig = LLMCompletionConfig("Main.kt", "fun main()"),
            promptCacheKey = "key",
        )
        // Equality after the round trip shows no field is lost or altered.
        assertEquals(config, roundTrip(config))
    }

    @Test
    fun `only the first tool choice by priority is kept`() {
        fun kept(choice: LLMToolChoiceDTO) = roundTrip(LLMConfig(toolConfig = LLMToolConfig(choice))).toolConfig?.toolChoice
        // The priority is auto first, then none, then named, then required. Here auto wins even
        // though all four are set.
        assertEquals(LLMToolChoiceDTO(auto = true), kept(LLMToolChoiceDTO(named = "f", required = true, auto = true, none = true)))
        // Without auto, none wins, and its value false is kept rather than dropped.
        assertEquals(LLMToolChoiceDTO(none = false), kept(LLMToolChoiceDTO(named = "f", required = true, none = false)))
        // named outranks required.
        assertEquals(LLMToolChoiceDTO(named = "f"), kept(LLMToolChoiceDTO(named = "f", required = true)))
        assertEquals(LLMToolChoiceDTO(required = true), kept(LLMToolChoiceDTO(required = true)))
        // A tool choice with no option set at all is refused while converting to attributes.
        assertFailsWith<IllegalArgumentException> { LLMConfig(toolConfig = LLMToolConfig(LLMToolChoiceDTO())).toAttributes() }
    }

    @Test
    fun `empty function lists, bad function calls and null completion fields`() {
        // An empty function list with no function call leaves no functionConfig at all.
        assertEquals(null, roundTrip(LLMConfig(functionConfig = LLMFunctionsConfig(emptyList()))).functionConfig)
        // With a default call "auto", the empty list becomes null but the call is kept.
        assertEquals(
            LLMFunctionsConfig(null, LLMFunctionCallDTO.Default("auto")),
            roundTrip(LLMConfig(functionConfig = LLMFunctionsConfig(emptyList(), LLMFunctionCallDTO.Default("auto")))).functionConfig,
        )
        // A default call of "always" is not accepted and fails during conversion.
        assertFailsWith<IllegalArgumentException> {
            LLMConfig(functionConfig = LLMFunctionsConfig(functionCall = LLMFunctionCallDTO.Default("always"))).toAttributes()
        }
        // A completion config with no fields comes back with both fields as empty strings.
        assertEquals(LLMCompletionConfig("", ""), roundTrip(LLMConfig(completionConfig = LLMCompletionConfig())).completionConfig)
        // An empty tool config vanishes, leaving a config equal to the default.
        assertEquals(LLMConfig(), roundTrip(LLMConfig(toolConfig = LLMToolConfig())))
    }
}
