/*
 * Tests the Alibaba chat and completion definitions, the completion parameter helper and the
 * approximate token counter. Every check runs against the QwenMax profile, with "Alibaba" as the
 * provider name. Each refusal case passes assertBadRequest a text fragment expected in the error.
 * The token counts are traced by hand from character counts, at about five characters per token.
 */
package ai.grazie.llm

import ai.grazie.llm.provider.alibaba.profile.AlibabaApproximationTokenCounter
import ai.grazie.llm.provider.alibaba.profile.AlibabaDefinitions
import ai.grazie.llm.provider.alibaba.profile.AlibabaParamsHelper
import ai.grazie.llm.provider.alibaba.profile.models.chat.QwenMax
import ai.grazie.llm.utils.transformation.toAttributes
import ai.grazie.model.llm.chat.v5.LLMChat
import ai.grazie.model.llm.chat.v5.LLMChatAssistantMessage
import ai.grazie.model.llm.chat.v5.LLMChatFunctionMessage
import ai.grazie.model.llm.chat.v5.LLMChatMediaMessage
import ai.grazie.model.llm.chat.v5.LLMChatMessage
import ai.grazie.model.llm.chat.v5.LLMChatUserMessage
import ai.grazie.model.llm.parameters.LLMCompletionConfig
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.model.llm.parameters.LLMFunctionDTO
import ai.grazie.model.llm.parameters.LLMFunctionsConfig
import ai.grazie.model.llm.parameters.LLMParameters
import ai.grazie.model.llm.parameters.LLMToolChoiceDTO
import ai.grazie.model.llm.parameters.LLMToolConfig
import ai.grazie.model.llm.parameters.LLMToolDTO
import ai.grazie.utils.attributes.Attributes
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class AlibabaTest {
    private val chatDefinition = AlibabaDefinitions.chatDefinition

    /**
     * Checks the parameters first and the chat second, so a bad parameter is reported even when
     * the chat is also bad. The default messages are a single user "Hi", so a call with only a
     * config exercises parameter checks alone.
     */
    private fun validate(config: LLMConfig, vararg messages: LLMChatMessage = arrayOf(LLMChatUserMessage("Hi"))) {
        chatDefinition.validateParameters("Alibaba", config.toAttributes(), QwenMax)
        chatDefinition.validateChat("Alibaba", LLMChat(arrayOf(*messages)), QwenMax)
    }

    @Test
    fun `a valid chat passes and a temperature out of range is refused`() {
        // A full function round: user question, assistant call to "weather", the function's reply,
        // then a plain assistant answer, with tool choice auto.
        validate(
            LLMConfig(temperature = 0.7, topP = 0.5, toolConfig = LLMToolConfig(LLMToolChoiceDTO(auto = true))),
            LLMChatUserMessage("Weather?"), LLMChatAssistantMessage("{}", functionName = "weather"),
            LLMChatFunctionMessage("weather", "Sunny"), LLMChatAssistantMessage("It is sunny."),
        )
        // 2.5 is above the upper temperature bound.
        assertBadRequest("temperature") { validate(LLMConfig(temperature = 2.5)) }
    }

    @Test
    fun `parameter bounds hold at their edges`() {
        // Lower and upper edges that must pass: temperature 0.0, topP 1.0, topK 100 and seed 0.
        validate(LLMConfig(temperature = 0.0, topP = 1.0, topK = 100, seed = 0))
        // The temperature bound is exclusive at the top: 2.0 is refused, and the error shows the
        // range as "[0.0: 2.0)".
        assertBadRequest("temperature: [0.0: 2.0)") { validate(LLMConfig(temperature = 2.0)) }
        // 1.01 is just above the top-p limit of 1.0, 101 is one past the top-k limit of 100, and
        // -1 is below the seed minimum of 0.
        assertBadRequest("top-p") { validate(LLMConfig(topP = 1.01)) }
        assertBadRequest("top-k") { validate(LLMConfig(topK = 101)) }
        assertBadRequest("seed") { validate(LLMConfig(seed = -1)) }
    }

    @Test
    fun `parameters a feature does not support are refused`() {
        // The chat definition accepts an auto tool choice but not a required one; the error names
        // the parameter key.
        assertBadRequest("llm.parameters.tool-choice.required") {
            validate(LLMConfig(toolConfig = LLMToolConfig(LLMToolChoiceDTO(required = true))))
        }
        assertBadRequest("llm.parameters.temperature") {
            // The general completion definition does not accept temperature at all.
            AlibabaDefinitions.completionDefinition.validateParameters("Alibaba", LLMConfig(temperature = 0.5).toAttributes(), QwenMax)
        }
        // The code completion definition accepts a completion config carrying a filename and a
        // code context.
        AlibabaDefinitions.AlibabaCodeCompletion.completionDefinition.validateParameters(
            "Alibaba", LLMConfig(completionConfig = LLMCompletionConfig("a.kt", "ctx")).toAttributes(), QwenMax,
        )
    }

    @Test
    fun `function messages must answer an assistant function call`() {
        // A function reply directly after a user message, with no assistant call before it, is
        // refused.
        assertBadRequest("function response should be after function call") {
            validate(LLMConfig(), LLMChatUserMessage("Weather?"), LLMChatFunctionMessage("weather", "Sunny"))
        }
        // After an assistant function call the next message must be the reply. The number in the
        // error is the 1-based position of the unanswered call: 2 here, 1 in the next case.
        assertBadRequest("Check 2 message") {
            validate(LLMConfig(), LLMChatUserMessage("Weather?"), LLMChatAssistantMessage("{}", "weather"), LLMChatUserMessage("Hi!"))
        }
        // An assistant function call left as the last message is also refused.
        assertBadRequest("Check 1 message") { validate(LLMConfig(), LLMChatAssistantMessage("{}", "weather")) }
        // A function message as the very first message passes this chat definition.
        validate(LLMConfig(), LLMChatFunctionMessage("weather", "Sunny"))
        assertBadRequest("Function") {
            // The code completion chat definition refuses a function message outright.
            AlibabaDefinitions.AlibabaCodeCompletion.chatDefinition.validateChat(
                "Alibaba", LLMChat(arrayOf(LLMChatFunctionMessage("weather", "Sunny"))), QwenMax,
            )
        }
    }

    @Test
    fun `params helper reads code filename and context`() {
        val parameters = LLMConfig(completionConfig = LLMCompletionConfig("Main.kt", "fun main()")).toAttributes()
        assertEquals("Main.kt", AlibabaParamsHelper.getCodeFilename(parameters))
        assertEquals("fun main()", AlibabaParamsHelper.getCodeContext(parameters))
        // A context stored as a JSON string is decoded, so the stored "\"ctx\"" reads as ctx
        // without the quotes.
        val json = Attributes().put(LLMParameters.Completion.codeContext, Attributes.Value.Json("\"ctx\""))
        assertEquals("ctx", AlibabaParamsHelper.getCodeContext(json))
        // A missing context reads as an empty string.
        assertEquals("", AlibabaParamsHelper.getCodeContext(Attributes.empty))
    }

    @Test
    fun `params helper refuses values that are not strings and names a blank filename Unknown`() {
        val filename = LLMParameters.Completion.codeFilename
        // A JSON non-string is refused as "is not valid", while a Long or Bool value fails with
        // "not within its bounds" instead.
        assertBadRequest("is not valid") { AlibabaParamsHelper.getCodeFilename(Attributes().put(filename, Attributes.Value.Json("42"))) }
        assertBadRequest("not within its bounds") { AlibabaParamsHelper.getCodeFilename(Attributes().put(filename, Attributes.Value.Long(42))) }
        assertBadRequest("not within its bounds") {
            AlibabaParamsHelper.getCodeContext(Attributes().put(LLMParameters.Completion.codeContext, Attributes.Value.Bool(true)))
        }
        // A blank or missing filename both read as "Unknown", unlike a missing context, which
        // reads as "".
        assertEquals("Unknown", AlibabaParamsHelper.getCodeFilename(Attributes().put(filename, Attributes.Value.Text("  "))))
        assertEquals("Unknown", AlibabaParamsHelper.getCodeFilename(Attributes.empty))
    }

    @Test
    fun `token counter adds 200 for tools and functions and 1 for a code context`() = runBlocking {
        val counter = AlibabaApproximationTokenCounter()
        val chat = LLMChat(arrayOf(LLMChatUserMessage("x".repeat(10))))
        // 10 characters are 2 tokens; each declaration is name 1 + description 1, absent parameters add nothing
        val tool = LLMToolDTO("tool1", "desc1")
        val function = LLMFunctionDTO("func1", "desc1")
        val config = LLMConfig(toolConfig = LLMToolConfig(tools = listOf(tool)), functionConfig = LLMFunctionsConfig(listOf(function)))
        // The message gives 10 / 5 = 2 tokens, and the tool and the function each give 200 + 1 + 1
        // = 202, for a total of 406. The typed config and its attributes form must agree.
        assertEquals(2 + 202 + 202, counter.countContextTokens(chat, config))
        assertEquals(2 + 202 + 202, counter.countContextTokens(chat, config.toAttributes()))
        // With no tools or functions, only the message tokens count.
        assertEquals(2, counter.countContextTokens(chat, LLMConfig()))

        val completion = LLMConfig(completionConfig = LLMCompletionConfig("a.kt", "y".repeat(10)))
        // prefix 1 + suffix 1 + context 2 + filename 1 + 1 for the context
        assertEquals(6, counter.countCompletionContextTokens("abcde", "fghij", completion))
        assertEquals(6, counter.countCompletionContextTokens("abcde", "fghij", completion.toAttributes()))
        // A null config counts only the prefix and the suffix: 1 + 1.
        assertEquals(2, counter.countCompletionContextTokens("abcde", "fghij", null as LLMConfig?))
        // a missing filename adds nothing in both overloads
        val noFilename = LLMConfig(completionConfig = LLMCompletionConfig(completionCodeContext = "y".repeat(10)))
        // Without a filename: prefix 1 + suffix 1 + context 2 + 1 for the context = 5.
        assertEquals(5, counter.countCompletionContextTokens("abcde", "fghij", noFilename))
        assertEquals(5, counter.countCompletionContextTokens("abcde", "fghij", noFilename.toAttributes()))
        // With empty attributes there is no context, so the extra 1 is not added either.
        assertEquals(2, counter.countCompletionContextTokens("abcde", "fghij", Attributes.empty))
    }

    @Test
    fun `approximate counts round to nearest and skip media`() = runBlocking {
        val counter = AlibabaApproximationTokenCounter()
        // Rounding to nearest at five characters per token: 2/5 → 0, 3/5 → 1, 7/5 → 1, 8/5 → 2.
        assertEquals(listOf(0, 1, 1, 2), listOf("ab", "abc", "abcdefg", "abcdefgh").map { counter.count(it) })
        val media = LLMChat(arrayOf(LLMChatMediaMessage("m".repeat(100)), LLMChatUserMessage("abcde")))
        // The 100-character media message adds nothing, so only "abcde" counts, for 1 token.
        assertEquals(1, counter.countContextTokens(media, Attributes.empty))
    }
}
