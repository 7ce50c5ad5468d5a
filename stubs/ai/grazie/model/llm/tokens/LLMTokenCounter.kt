// Stand-in for the unpublished ai.grazie.model.llm.tokens package.
package ai.grazie.model.llm.tokens

import ai.grazie.model.llm.chat.v5.LLMChat
import ai.grazie.model.llm.chat.v5.LLMChatMessage
import ai.grazie.model.llm.data.stream.LLMStreamData
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.model.nlp.encoder.TokenCounter
import ai.grazie.utils.attributes.Attributes

/** Counts the tokens of a model's requests and replies. */
public abstract class LLMTokenCounter(private val tokenCounter: TokenCounter, private val adjuster: Adjuster) {
    /** Corrects a raw count. */
    public fun interface Adjuster {
        public fun adjust(count: Int): Int

        public companion object {
            public val none: Adjuster = Adjuster { it }
        }
    }

    public fun count(text: String): Int = adjuster.adjust(tokenCounter.count(text))

    public abstract suspend fun count(message: LLMChatMessage): Int

    public abstract suspend fun countContextTokens(chat: LLMChat, parameters: Attributes): Int

    public abstract suspend fun countContextTokens(chat: LLMChat, parameters: LLMConfig): Int

    public abstract suspend fun countGenerationTokens(data: LLMStreamData): Int

    public abstract suspend fun countCompletionContextTokens(prefix: String, suffix: String, parameters: Attributes?): Int

    public abstract suspend fun countCompletionContextTokens(prefix: String, suffix: String, parameters: LLMConfig?): Int
}
