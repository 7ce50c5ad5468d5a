// Stand-in for the unpublished ai.grazie.model.llm.parameters package: keys of the grouped parameters.
package ai.grazie.model.llm.parameters

import ai.grazie.model.llm.definitions.LLMParameterDescriptor
import ai.grazie.utils.attributes.Attributes

public object LLMParameters {
    public object Completion {
        public val codeFilename: Attributes.Key = LLMParameterDescriptor.CompletionCodeFilename.key
        public val codeContext: Attributes.Key = LLMParameterDescriptor.CompletionCodeContext.key
    }

    public object ToolChoice {
        public val auto: Attributes.Key = LLMParameterDescriptor.ToolChoiceAuto.key
        public val none: Attributes.Key = LLMParameterDescriptor.ToolChoiceNone.key
        public val named: Attributes.Key = LLMParameterDescriptor.ToolChoiceNamed.key
        public val required: Attributes.Key = LLMParameterDescriptor.ToolChoiceRequired.key
    }
}
