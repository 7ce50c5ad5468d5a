/*
 * Prints the settings and per-token prices of four Alibaba profiles, then counts the tokens of a
 * two-message chat that declares one tool. It then sends that chat through a service whose only
 * provider-specific code is executeChat. The service's chat call checks the parameters and the
 * chat against the QwenMax profile before executeChat runs. A temperature of 2.0 is therefore
 * refused with a BadRequestException before any reply is produced.
 */
package example

import ai.grazie.llm.provider.alibaba.profile.AlibabaApproximationTokenCounter
import ai.grazie.llm.provider.alibaba.profile.models.chat.QwenMax
import ai.grazie.llm.provider.alibaba.profile.models.chat.QwenPlus
import ai.grazie.llm.provider.alibaba.profile.models.chat.QwenTurbo
import ai.grazie.llm.provider.alibaba.profile.models.completion.AlibabaCodeCompletion
import ai.grazie.llm.provider.common.BaseLLMService
import ai.grazie.model.cloud.exceptions.BadRequestException
import ai.grazie.model.llm.chat.metadata.LlmRequestContext
import ai.grazie.model.llm.chat.v5.LLMChat
import ai.grazie.model.llm.chat.v5.LLMChatSystemMessage
import ai.grazie.model.llm.chat.v5.LLMChatUserMessage
import ai.grazie.model.llm.data.stream.LLMStreamData
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.model.llm.parameters.LLMToolConfig
import ai.grazie.model.llm.parameters.LLMToolDTO
import ai.grazie.model.llm.parameters.LLMToolParametersDTO
import ai.grazie.model.llm.profile.LLMProfile
import ai.grazie.model.llm.prompt.LLMPromptID
import ai.grazie.utils.attributes.Attributes
import ai.grazie.utils.mpp.RootDataLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The smallest QwenMax service; it stands for the provider and quotes the last message. */
class QuotingService : BaseLLMService() {
    override val name: String = "Example"
    /**
     * The profile decides which features and parameter bounds the inherited chat call enforces.
     */
    override val profile: LLMProfile = QwenMax

    /**
     * Returns a single-item flow quoting the last message; chat.messages.last() throws on an empty
     * message array.
     */
    override suspend fun executeChat(
        prompt: LLMPromptID?, chat: LLMChat, parameters: Attributes, requestContext: LlmRequestContext,
    ): Flow<LLMStreamData> = flowOf(LLMStreamData("You said: ${chat.messages.last().content}"))
}

fun main(): Unit = runBlocking {
    for (profile in listOf(QwenMax, QwenPlus, QwenTurbo, AlibabaCodeCompletion)) {
        // metadata.pricing is per token, so the printed input and output prices are credits for
        // one token.
        val pricing = profile.metadata.pricing
        println("${profile.id.id} (${profile.model}) \"${profile.displayName}\": max tokens ${profile.maxTokens}, " +
            "features ${profile.features}, stable ${profile.checkIfStable()}, " +
            "per token ${pricing.input} in, ${pricing.output} out")
    }

    val counter = AlibabaApproximationTokenCounter.load(RootDataLoader())
    val chat = LLMChat(arrayOf(LLMChatSystemMessage("You tell the weather."), LLMChatUserMessage("How's the weather in Beijing?")))
    val schema = buildJsonObject { put("type", "object") }
    val weather = LLMToolDTO("get_current_weather", "Weather in a city", LLMToolParametersDTO(schema))
    // On top of the message tokens, each declared tool adds a fixed 200 plus the tokens of its own
    // name, description and parameters, as AlibabaTest traces.
    println("Tokens of the chat with one tool: ${counter.countContextTokens(chat, LLMConfig(toolConfig = LLMToolConfig(tools = listOf(weather))))}")

    val service = QuotingService()
    // Temperature 0.7 is inside the chat bounds, so this prints "Reply: You said: How's the
    // weather in Beijing?".
    service.chat(chat, LLMConfig(temperature = 0.7)).collect { println("Reply: ${it.content}") }
    // The temperature bound is [0.0, 2.0), so 2.0 fails validation. The refusal is thrown by the
    // chat call itself, which is why the flow is never collected here.
    try {
        service.chat(chat, LLMConfig(temperature = 2.0))
    } catch (e: BadRequestException) {
        println("Refused: ${e.message}")
    }
}
