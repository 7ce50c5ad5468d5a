/*
 * Declares which chat roles and request parameters the Alibaba provider accepts for chat,
 * completion and embedding, and checks incoming requests against them. The top-level object builds
 * each feature definition from private role and parameter definition classes. Those classes first
 * run the shared checks of their interfaces, then add bounds on sampling values and ordering rules
 * for function calls. AlibabaCodeCompletion keeps the base completion definition through
 * AlibabaDefinitionsImpl's defaults while narrowing chat and embedding.
 */
package ai.grazie.llm.provider.alibaba.profile

import ai.grazie.model.cloud.exceptions.requireOrBadRequest
import ai.grazie.model.llm.chat.LLMChatRole
import ai.grazie.model.llm.chat.v5.LLMChatAssistantMessage
import ai.grazie.model.llm.chat.v5.LLMChatMessage
import ai.grazie.model.llm.definitions.ChatDefinition
import ai.grazie.model.llm.definitions.CompletionDefinition
import ai.grazie.model.llm.definitions.EmbeddingDefinition
import ai.grazie.model.llm.definitions.FeatureDefinitions
import ai.grazie.model.llm.definitions.LLMParameterDescriptor
import ai.grazie.model.llm.definitions.ParameterDefinition
import ai.grazie.model.llm.definitions.RoleDefinition
import ai.grazie.model.llm.profile.LLMProfile
import ai.grazie.model.llm.utils.getSeed
import ai.grazie.model.llm.utils.getTemperature
import ai.grazie.model.llm.utils.getTopK
import ai.grazie.model.llm.utils.getTopP
import ai.grazie.utils.attributes.Attributes

/**
 * A repository for all Alibaba's feature definitions.
 * Features include:
 *  - *chatDefinition* contains a set of applicable LLMChatRole and LLMParameterDescriptor for the LLM chat feature.
 *  - *completionDefinition* contains a set of applicable LLMParameterDescriptor for the LLM completion feature.
 *  - *embeddingDefinition* contains a set of applicable LLMParameterDescriptor for the LLM embedding feature.
 */
object AlibabaDefinitions : FeatureDefinitions {
    /**
     * This set and parametersDescriptors are declared above the definitions because object
     * properties initialize top to bottom. The definitions read both sets through constructor
     * defaults, so placed later they would still be uninitialized when read.
     */
    private val roles = setOf(
        LLMChatRole.User,
        LLMChatRole.Assistant,
        LLMChatRole.System,
        LLMChatRole.Function,
        LLMChatRole.Tool,
    )

    /**
     * Default descriptor set, used by chat; completion and embedding pass their own sets instead.
     */
    private val parametersDescriptors = setOf(
        LLMParameterDescriptor.Temperature,
        LLMParameterDescriptor.TopP,
        LLMParameterDescriptor.TopK,

        LLMParameterDescriptor.Seed,

        LLMParameterDescriptor.FunctionCall,
        LLMParameterDescriptor.Functions,

        LLMParameterDescriptor.Length,

        LLMParameterDescriptor.Tools,
        LLMParameterDescriptor.ToolChoiceAuto,
        LLMParameterDescriptor.ToolChoiceNone,
        LLMParameterDescriptor.ToolChoiceNamed,
        LLMParameterDescriptor.ParallelToolCalls,
    )

    override val chatDefinition: ChatDefinition =
        ChatDefinition(
            AlibabaRoleDefinition(),
            AlibabaParameterDefinition()
        )
    /**
     * Completion accepts only the two code descriptors, none of the sampling or tool parameters
     * listed above.
     */
    override val completionDefinition: CompletionDefinition =
        CompletionDefinition(
            AlibabaParameterDefinition(
                setOf(
                    LLMParameterDescriptor.CompletionCodeContext,
                    LLMParameterDescriptor.CompletionCodeFilename
                )
            )
        )
    /**
     * Embedding is given an empty set of supported descriptors.
     */
    override val embeddingDefinition: EmbeddingDefinition =
        EmbeddingDefinition(AlibabaParameterDefinition(setOf()))

    private class AlibabaParameterDefinition(
        override val supportedLLMParameterDescriptors: Set<LLMParameterDescriptor> = parametersDescriptors,
    ) : ParameterDefinition {
        // Each range check runs only when its parameter is present, since a null getter result
        // skips the block. A failing check rejects the request as bad, with the accepted range in
        // the message.
        override fun validateParameters(name: String, parameters: Attributes, profile: LLMProfile) {
            super.validateParameters(name, parameters, profile)

            /**
             * The acceptable values of 'temperature' form the half-open range [0.0: 2.0).
             * */
            parameters.getTemperature()?.let {
                // The upper bound is excluded: 1.99 passes and 2.0 is rejected.
                requireOrBadRequest(it in 0.0..<2.0) {
                    "Acceptable values of temperature: [0.0: 2.0)"
                }
            }
            parameters.getTopP()?.let {
                requireOrBadRequest(it in 0.0..1.0) {
                    "Acceptable values of top-p: [0.0: 1.0]"
                }
            }
            parameters.getTopK()?.let {
                // 0..<101 covers the same values as 0..100, so 100 passes and 101 fails.
                requireOrBadRequest(it in 0..<101) {
                    "Acceptable values of top-k: [0: 100]"
                }
            }
            parameters.getSeed()?.let {
                // Only the lower bound can fail here, so any negative seed is rejected.
                requireOrBadRequest(it in (0..Long.MAX_VALUE)) {
                    "Acceptable values of seed: [0: ${Long.MAX_VALUE}]"
                }
            }
        }
    }

    private class AlibabaRoleDefinition(
        override val supportedRoles: Set<LLMChatRole> = roles,
    ) : RoleDefinition {
        override fun validateMessages(
            name: String,
            messages: Array<LLMChatMessage>,
        ) {
            super.validateMessages(name, messages)

            // call function validation
            val roles = messages.map { it.role }
            // Roles are collected once so that each message's neighbours can be checked by index.
            messages.forEachIndexed { index, message ->
                if (message.role == LLMChatRole.Function && index != 0) {
                    // The index != 0 guard keeps index - 1 in range, so a Function message at
                    // position 0 is not checked against a predecessor.
                    requireOrBadRequest(roles[index - 1] == LLMChatRole.Assistant){
                        """The function response should be after function call. 
Example:
    user("How's the weather today in Beijing?")
    assistant("get_current_weather", "{\"location\": \"Beijing\", \"unit\": \"celsius\"}")
    function("get_current_weather", "{\"temperature\": \"22\", \"unit\": \"celsius\", \"description\": \"Sunny\"}")"""
                    }
                }
                if (message is LLMChatAssistantMessage) {
                    if (message.isFunctionCall()) {
                        // The lastIndex test short-circuits before roles[index + 1] is read, so an
                        // assistant function call that ends the list fails this check instead of
                        // indexing out of bounds. With [user, assistant call, function] both rules
                        // pass; with [user, assistant call, user] this one fails.
                        requireOrBadRequest(index != messages.lastIndex && roles[index + 1] == LLMChatRole.Function) {
                            """
                                Function response is required after an assistant function call Check ${index + 1} message  
                                Example:
                                    user("How's the weather today in Beijing?")
                                    assistant("get_current_weather", "{\"location\": \"Beijing\", \"unit\": \"celsius\"}")
                                    function("get_current_weather", "{\"temperature\": \"22\", \"unit\": \"celsius\", \"description\": \"Sunny\"}")
                                Bad example:
                                    user("How's the weather today in Beijing?")
                                    assistant("get_current_weather", "{\"location\": \"Beijing\", \"unit\": \"celsius\"}")
                                    user("Hi!")
                            """.trimIndent()
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets nested objects replace single features while the others default to those of
     * AlibabaDefinitions.
     */
    abstract class AlibabaDefinitionsImpl(
        override val chatDefinition: ChatDefinition = AlibabaDefinitions.chatDefinition,
        override val completionDefinition: CompletionDefinition = AlibabaDefinitions.completionDefinition,
        override val embeddingDefinition: EmbeddingDefinition = AlibabaDefinitions.embeddingDefinition,
    ) : FeatureDefinitions

    /**
     * Only completionDefinition is inherited. Chat allows three roles and no parameters, so
     * function and tool messages and all sampling parameters fall outside its supported sets.
     */
    object AlibabaCodeCompletion : AlibabaDefinitionsImpl() {
        override val chatDefinition: ChatDefinition =
            ChatDefinition(
                AlibabaRoleDefinition(
                    setOf(
                        LLMChatRole.User,
                        LLMChatRole.Assistant,
                        LLMChatRole.System
                    )
                ),
                AlibabaParameterDefinition(setOf())
            )

        override val embeddingDefinition: EmbeddingDefinition =
            EmbeddingDefinition(
                AlibabaParameterDefinition(setOf())
            )
    }
}
