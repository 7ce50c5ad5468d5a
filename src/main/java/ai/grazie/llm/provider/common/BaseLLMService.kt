/*
 * Guards each public LLM entry point of a provider service. Each final override first checks that
 * the profile's feature list includes the requested feature. It then validates the parameters, and
 * for chat-like calls the chat itself, against the profile's feature definition, and only then
 * hands off to a protected execute method. Subclasses supply behaviour by overriding those execute
 * methods; any they leave alone reject the call as a bad request. All checks run when the suspend
 * call is made, before any returned Flow is collected.
 */
package ai.grazie.llm.provider.common

import ai.grazie.llm.services.LLMService
import ai.grazie.model.cloud.exceptions.badRequest
import ai.grazie.model.cloud.exceptions.requireOrBadRequest
import ai.grazie.model.llm.chat.metadata.LlmRequestContext
import ai.grazie.model.llm.chat.v5.LLMChat
import ai.grazie.model.llm.data.stream.LLMStreamData
import ai.grazie.model.llm.embedding.LLMEmbeddingData
import ai.grazie.model.llm.profile.LLMFeature
import ai.grazie.model.llm.prompt.LLMPromptID
import ai.grazie.utils.annotations.ExperimentalAPI
import ai.grazie.utils.attributes.Attributes
import kotlinx.coroutines.flow.Flow

/**
 * Implement this to handle requests to a LLM provider using the announced profile.
 * Checks that the profile supports the requested feature and validates the request
 * before delegating to the corresponding `execute*` method.
 */
public abstract class BaseLLMService : LLMService {

    /**
     * Final, so a subclass cannot bypass the feature and parameter checks. The value passed into
     * let is unused; the block runs only after the feature check passes.
     */
    final override suspend fun complete(
        prompt: LLMPromptID?,
        prefix: String,
        postfix: String,
        parameters: Attributes
    ): Flow<LLMStreamData> = requireOrBadRequest(LLMFeature.Completion in profile.features) {
        "Profile ${profile.id} does not support completion"
    }.let {
        val definition = profile.featureDefinitions.completionDefinition
        definition.validateParameters(name, parameters, profile)
        // Reached only with validated parameters; prefix and postfix are not given to the
        // completion definition for validation.
        executeComplete(prompt, prefix, postfix, parameters)
    }

    final override suspend fun chat(
        prompt: LLMPromptID?,
        chat: LLMChat,
        parameters: Attributes,
        requestContext: LlmRequestContext
    ): Flow<LLMStreamData> = requireOrBadRequest(LLMFeature.Chat in profile.features) {
        "Profile ${profile.id} does not support chat"
    }.let {
        val definition = profile.featureDefinitions.chatDefinition
        definition.validateParameters(name, parameters, profile)
        // The chat is checked after the parameters, and both checks come before executeChat runs.
        definition.validateChat(name, chat, profile)
        executeChat(prompt, chat, parameters, requestContext)
    }

    final override suspend fun embedWithMetadata(
        text: List<String>,
        parameters: Attributes,
        requestContext: LlmRequestContext
    ): LLMEmbeddingData = requireOrBadRequest(LLMFeature.Embedding in profile.features) {
        "Profile ${profile.id} does not support embedding"
    }.let {
        // Embedding checks only parameters; the input texts, including an empty list, reach
        // executeEmbed without any check here.
        val definition = profile.featureDefinitions.embeddingDefinition
        definition.validateParameters(name, parameters, profile)
        executeEmbed(text, parameters, requestContext)
    }

    @ExperimentalAPI
    final override suspend fun chatResponses(
        prompt: LLMPromptID?,
        chat: LLMChat,
        parameters: Attributes,
        requestContext: LlmRequestContext
    ): Flow<LLMStreamData> = requireOrBadRequest(LLMFeature.Responses in profile.features) {
        "Profile ${profile.id} does not support responses"
    }.let {
        // Responses reuses the chat definition, so it applies the same parameter and chat rules as
        // chat but is gated by the Responses feature instead.
        val definition = profile.featureDefinitions.chatDefinition
        definition.validateParameters(name, parameters, profile)
        definition.validateChat(name, chat, profile)
        executeResponses(prompt, chat, parameters, requestContext)
    }

    /**
     * Defaults on these execute methods matter only to direct calls from subclasses, since the
     * public entry points pass every argument.
     */
    protected open suspend fun executeEmbed(
        text: List<String>,
        parameters: Attributes,
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY
    ): LLMEmbeddingData {
        badRequest("Embeddings is not supported by the $name provider")
    }

    protected open suspend fun executeComplete(
        prompt: LLMPromptID?,
        prefix: String,
        postfix: String,
        parameters: Attributes = Attributes.empty
    ): Flow<LLMStreamData> {
        badRequest("Completion is not supported by the $name provider")
    }

    protected open suspend fun executeChat(
        prompt: LLMPromptID?,
        chat: LLMChat,
        parameters: Attributes = Attributes.empty,
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY
    ): Flow<LLMStreamData> {
        badRequest("Chat is not supported by the $name provider")
    }

    protected open suspend fun executeResponses(
        prompt: LLMPromptID?,
        chat: LLMChat,
        parameters: Attributes = Attributes.empty,
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY
    ): Flow<LLMStreamData> {
        badRequest("Responses is not supported by the $name provider")
    }
}
