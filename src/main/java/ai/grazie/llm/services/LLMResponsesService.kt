/*
 * Declares a streaming responses contract where every call funnels into one abstract chatResponses
 * method. That method takes a nullable prompt ID, an LLMChat, Attributes and a request context.
 * The two default overloads always pass null as the prompt ID.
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

public interface LLMResponsesService : WithLLMProfile {
    /**
     * Implementers must handle a null prompt here, since both delegating overloads supply null.
     */
    @Deprecated("Do not use LLMPromptID when performing model requests")
    public suspend fun chatResponses(
        prompt: LLMPromptID?,
        chat: LLMChat,
        parameters: Attributes = Attributes.empty,
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY,
    ): Flow<LLMStreamData>

    @Deprecated("Do not use Attributes when performing model requests")
    public suspend fun chatResponses(
        chat: LLMChat,
        parameters: Attributes = Attributes.empty,
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY
    ): Flow<LLMStreamData> =
        chatResponses(null, chat, parameters, requestContext)

    /**
     * When no config is given, LLMConfig.default() is used. It goes through toAttributes() before
     * delegating, so config callers and Attributes callers share one code path.
     */
    public suspend fun chatResponses(
        chat: LLMChat,
        config: LLMConfig = LLMConfig.default(),
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY
    ): Flow<LLMStreamData> =
        chatResponses(null, chat, config.toAttributes(), requestContext)
}
