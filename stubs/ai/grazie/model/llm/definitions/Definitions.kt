// Stand-in for the unpublished ai.grazie.model.llm.definitions package: the request checks of a feature.
package ai.grazie.model.llm.definitions

import ai.grazie.model.cloud.exceptions.requireOrBadRequest
import ai.grazie.model.llm.chat.LLMChatRole
import ai.grazie.model.llm.chat.v5.LLMChat
import ai.grazie.model.llm.chat.v5.LLMChatMessage
import ai.grazie.model.llm.profile.LLMProfile
import ai.grazie.utils.attributes.Attributes

public interface FeatureDefinitions {
    public val chatDefinition: ChatDefinition
    public val completionDefinition: CompletionDefinition
    public val embeddingDefinition: EmbeddingDefinition
}

public interface ParameterDefinition {
    public val supportedLLMParameterDescriptors: Set<LLMParameterDescriptor>

    /** Refuses any parameter present in [parameters] that is not supported. */
    public fun validateParameters(name: String, parameters: Attributes, profile: LLMProfile) {
        LLMParameterDescriptor.all.forEach { descriptor ->
            requireOrBadRequest(descriptor in supportedLLMParameterDescriptors || parameters[descriptor.key] == null) {
                "Parameter ${descriptor.key.fqdn} is not supported by $name for profile ${profile.id.id}"
            }
        }
    }
}

public interface RoleDefinition {
    public val supportedRoles: Set<LLMChatRole>

    /** Refuses a message whose role is not supported. */
    public fun validateMessages(name: String, messages: Array<LLMChatMessage>) {
        messages.forEach { message ->
            requireOrBadRequest(message.role in supportedRoles) { "Role ${message.role} is not supported by $name" }
        }
    }
}

public class ChatDefinition(
    public val roleDefinition: RoleDefinition,
    public val parameterDefinition: ParameterDefinition,
) {
    public fun validateParameters(name: String, parameters: Attributes, profile: LLMProfile): Unit =
        parameterDefinition.validateParameters(name, parameters, profile)

    public fun validateChat(name: String, chat: LLMChat, profile: LLMProfile): Unit =
        roleDefinition.validateMessages(name, chat.messages)
}

public class CompletionDefinition(public val parameterDefinition: ParameterDefinition) {
    public fun validateParameters(name: String, parameters: Attributes, profile: LLMProfile): Unit =
        parameterDefinition.validateParameters(name, parameters, profile)
}

public class EmbeddingDefinition(public val parameterDefinition: ParameterDefinition) {
    public fun validateParameters(name: String, parameters: Attributes, profile: LLMProfile): Unit =
        parameterDefinition.validateParameters(name, parameters, profile)
}
