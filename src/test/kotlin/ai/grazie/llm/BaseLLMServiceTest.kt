/*
 * Tests the call path of BaseLLMService. chat checks the parameters, then the chat, and only then
 * calls executeChat. Features the profile lacks are refused with "does not support". Execute
 * methods a provider leaves un-overridden refuse with a message naming the service.
 */
package ai.grazie.llm

import ai.grazie.llm.provider.alibaba.profile.models.chat.QwenMax
import ai.grazie.llm.provider.common.BaseLLMService
import ai.grazie.model.llm.chat.metadata.LlmRequestContext
import ai.grazie.model.llm.chat.v5.LLMChat
import ai.grazie.model.llm.chat.v5.LLMChatFunctionMessage
import ai.grazie.model.llm.chat.v5.LLMChatUserMessage
import ai.grazie.model.llm.data.stream.LLMStreamData
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.model.llm.profile.LLMProfile
import ai.grazie.model.llm.prompt.LLMPromptID
import ai.grazie.model.llm.utils.getTemperature
import ai.grazie.utils.attributes.Attributes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class BaseLLMServiceTest {
    /**
     * Overrides only name and profile, so every execute method keeps the base behaviour. It is
     * open so ChatService can add executeChat alone.
     */
    private open class Service(override val profile: LLMProfile) : BaseLLMService() {
        override val name: String = "Test"
    }

    private class ChatService : Service(QwenMax) {
        /**
         * Holds the attributes executeChat received, and stays null when validation refuses the
         * request first.
         */
        var received: Attributes? = null

        override suspend fun executeChat(
            prompt: LLMPromptID?, chat: LLMChat, parameters: Attributes, requestContext: LlmRequestContext,
        ): Flow<LLMStreamData> {
            received = parameters
            return flowOf(LLMStreamData(chat.messages.last().content))
        }
    }

    private val chat = LLMChat(arrayOf(LLMChatUserMessage("Hi")))

    @Test
    fun `a valid chat reaches executeChat and a missing feature is refused`() = runBlocking {
        val service = ChatService()
        // Temperature 0.5 reaches executeChat as attributes and reads back unchanged through
        // getTemperature.
        assertEquals(listOf("Hi"), service.chat(chat, LLMConfig(temperature = 0.5)).toList().map { it.content })
        assertEquals(0.5, service.received?.getTemperature())
        // QwenMax lists only Chat and Credits as features, so completion, responses and embedding
        // requests are refused.
        assertBadRequest("does not support completion") { service.complete("fun", config = LLMConfig()) }
        assertBadRequest("does not support responses") { service.chatResponses(chat, LLMConfig()) }
        assertBadRequest("does not support embedding") { service.embedWithMetadata(listOf("a"), LLMConfig()) }
    }

    @Test
    fun `parameters are validated before the chat`() {
        val service = ChatService()
        val badChat = LLMChat(arrayOf(LLMChatUserMessage("Hi"), LLMChatFunctionMessage("f", "x")))
        // The chat is also invalid here, yet the temperature error wins, which shows parameters
        // are checked before the chat.
        assertBadRequest("Acceptable values of temperature") { service.chat(badChat, LLMConfig(temperature = 3.0)) }
        assertBadRequest("function response") { service.chat(badChat, LLMConfig()) }
        // Neither refused request reached executeChat.
        assertEquals(null, service.received)
    }

    @Test
    fun `execute methods a provider does not override refuse the request`() {
        // Unlike QwenMax above, these calls get past the feature check. They then fail in the base
        // execute methods, whose message uses the service name "Test".
        val service = Service(testProfile())
        assertBadRequest("Chat is not supported by the Test provider") { service.chat(chat, LLMConfig()) }
        assertBadRequest("Completion is not supported by the Test provider") { service.complete("fun", config = LLMConfig()) }
        assertBadRequest("Embeddings is not supported by the Test provider") { service.embedWithMetadata(listOf("a"), LLMConfig()) }
        assertBadRequest("Responses is not supported by the Test provider") { service.chatResponses(chat, LLMConfig()) }
    }
}
