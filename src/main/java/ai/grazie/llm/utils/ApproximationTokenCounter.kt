/*
 * Estimates token counts by dividing text length by a fixed characters-per-token ratio instead of
 * running a real tokenizer. The ratio goes into a private counter that is handed to the base class
 * with no adjuster. Context estimates add up the message text, then each function's and tool's
 * name, description and rendered parameters. Both context overloads reach the same helpers, and
 * the config one first converts its DTOs. Completion and generation estimates count only the raw
 * text they are given.
 */
package ai.grazie.llm.utils

import ai.grazie.model.llm.chat.function.LLMFunction
import ai.grazie.model.llm.chat.tool.LLMTool
import ai.grazie.model.llm.chat.v5.LLMChat
import ai.grazie.model.llm.chat.v5.LLMChatMediaMessage
import ai.grazie.model.llm.chat.v5.LLMChatMessage
import ai.grazie.model.llm.data.stream.LLMStreamData
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.model.llm.parameters.LLMFunctionDTO
import ai.grazie.model.llm.parameters.LLMToolDTO
import ai.grazie.model.llm.tokens.LLMTokenCounter
import ai.grazie.model.llm.utils.functions
import ai.grazie.model.llm.utils.tools
import ai.grazie.model.nlp.encoder.TokenCounter
import ai.grazie.utils.attributes.Attributes
import kotlin.math.roundToInt

public open class ApproximationTokenCounter(charToToken: Int) : LLMTokenCounter(
  CharactersCounter(charToToken), Adjuster.none) {

  public override suspend fun countContextTokens(chat: LLMChat, parameters: Attributes): Int {
    val messagesTokens = countMessages(chat.messages)
    val functionsTokens = countFunctions(parameters.functions ?: emptyList())
    val toolsTokens = countTools(parameters.tools ?: emptyList())
    return messagesTokens + functionsTokens + toolsTokens
  }

  public override suspend fun countContextTokens(chat: LLMChat, parameters: LLMConfig): Int {
    val messagesTokens = countMessages(chat.messages)
    // Absent function or tool configs become empty lists, so they add nothing to the total.
    val functionsTokens = countFunctions(parameters.functionConfig?.functions?.map(LLMFunctionDTO::toLLMFunction) ?: emptyList())
    val toolsTokens = countTools(parameters.toolConfig?.tools?.map(LLMToolDTO::toLLMTool) ?: emptyList())

    return messagesTokens + functionsTokens + toolsTokens
  }

  public override suspend fun countGenerationTokens(data: LLMStreamData): Int {
    return count(data.content)
  }

  private class CharactersCounter(val charToToken: Int): TokenCounter {
    /**
     * Rounds to the nearest whole token, with halves going up: 10 characters at a ratio of 4 give
     * 2.5, counted as 3, and empty text gives 0.
     */
    override fun count(text: String): Int = (text.length.toDouble() / charToToken).roundToInt()
  }

  /**
   * The parameters argument is not used; only the prefix and suffix text are counted.
   */
  override suspend fun countCompletionContextTokens(prefix: String, suffix: String, parameters: Attributes?): Int {
    return count(prefix) + count(suffix)
  }

  override suspend fun countCompletionContextTokens(prefix: String, suffix: String, parameters: LLMConfig?): Int {
    return count(prefix) + count(suffix)
  }

  public override suspend fun count(message: LLMChatMessage): Int {
    // Media messages have no text to approximate
    if (message is LLMChatMediaMessage) {
      return 0
    }
    return count(message.content)
  }

  private suspend fun countMessages(messages: Array<LLMChatMessage>): Int {
    // Each message goes through count, so media messages add zero to the sum.
    return messages.sumOf { count(it) }
  }

  protected open fun countFunctions(functions: List<LLMFunction>): Int {
    // Parameters are counted through their toString form, so the estimate follows whatever that
    // string renders rather than the schema sent on the wire; absent parameters add nothing.
    return functions.sumOf { count(it.name) + count(it.description) + count(it.parameters?.toString().orEmpty()) }
  }

  protected open fun countTools(tools: List<LLMTool>): Int {
    // Mirrors countFunctions, summing the name, description and rendered parameters of each tool.
    return tools.sumOf { count(it.name) + count(it.description) + count(it.parameters?.toString().orEmpty()) }
  }
}
