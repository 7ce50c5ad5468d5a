/*
 * Declares a streaming chat contract in which every call ends in the one abstract chat method,
 * which takes a nullable prompt ID, an LLMChat, Attributes and a request context. The other two
 * overloads pass null as the prompt ID.
 */
package ai.grazie.llm.services

import ai.grazie.llm.utils.transformation.toAttributes
import ai.grazie.model.llm.chat.metadata.LlmRequestContext
import ai.grazie.model.llm.chat.v5.LLMChat
import ai.grazie.model.llm.data.stream.LLMStreamData
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.model.llm.prompt.LLMPromptID
import ai.grazie.utils.attributes.Attributes
import kotlinx.coroutines.flow.Flow

public interface LLMChatService : WithLLMProfile {
    /**
     * This is the only abstract member, so implementers must accept a null prompt, because both
     * other overloads pass one.
     */
    @Deprecated("Do not use LLMPromptID when performing model requests")
    public suspend fun chat(
        prompt: LLMPromptID?,
        chat: LLMChat,
        parameters: Attributes = Attributes.empty,
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY,
    ): Flow<LLMStreamData>

    @Deprecated("Do not use Attributes when performing model requests")
    public suspend fun chat(
        chat: LLMChat,
        parameters: Attributes = Attributes.empty,
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY
    ): Flow<LLMStreamData> =
        chat(null, chat, parameters, requestContext)

    /**
     * The config is turned into Attributes first, so this call reaches the same implementation as
     * the Attributes overload.
     */
    public suspend fun chat(
        chat: LLMChat,
        config: LLMConfig = LLMConfig.default(),
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY
    ): Flow<LLMStreamData> =
        chat(null, chat, config.toAttributes(), requestContext)
}
