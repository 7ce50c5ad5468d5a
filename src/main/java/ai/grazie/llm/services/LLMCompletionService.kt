package ai.grazie.llm.services

import ai.grazie.llm.utils.transformation.toAttributes
import ai.grazie.model.llm.data.stream.LLMStreamData
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.model.llm.prompt.LLMPromptID
import ai.grazie.utils.attributes.Attributes
import kotlinx.coroutines.flow.Flow

/**
 * Only the prompt-taking complete is abstract; the other two fill in a null prompt, and the config
 * overload converts its config with toAttributes first. An empty postfix is the default, so a
 * prefix alone is a valid request.
 */
public interface LLMCompletionService : WithLLMProfile {
    /**
     * Completion is a text generation task that tries to complete the given text client.
     *
     * @param prefix  - The prefix text.
     * @param postfix  - The postfix text.
     * @param parameters - The completion parameters.
     * @return The completion text.
     */
    @Deprecated("Do not use LLMPromptID when performing model requests")
    public suspend fun complete(
        prompt: LLMPromptID?,
        prefix: String,
        postfix: String = "",
        parameters: Attributes = Attributes.empty,
    ): Flow<LLMStreamData>

    /**
     * Completion is a text generation task that tries to complete the given text client.
     *
     * @param prefix - The prefix text.
     * @param postfix - The postfix text.
     * @param parameters - The completion parameters.
     *
     * @return The completion text.
     */
    @Deprecated("Do not use Attributes when performing model requests")
    public suspend fun complete(
        prefix: String, postfix: String = "",
        parameters: Attributes = Attributes.empty
    ): Flow<LLMStreamData> =
        complete(null, prefix, postfix, parameters)

    /**
     * Completion is a text generation task that tries to complete the given text client.
     *
     * @param prefix - The prefix text.
     * @param postfix - The postfix text.
     * @param config - The completion parameters.
     *
     * @return The completion text.
     */
    public suspend fun complete(
        prefix: String, postfix: String = "",
        config: LLMConfig = LLMConfig.default()
    ): Flow<LLMStreamData> =
        complete(null, prefix, postfix, config.toAttributes())
}
