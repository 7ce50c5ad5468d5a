// Stand-in for the unpublished ai.grazie.model.llm.parameters package: the config's nested groups.
package ai.grazie.model.llm.parameters

import kotlinx.serialization.json.JsonObject

public data class LLMFunctionsConfig(
    @LLMParameterMapping("llm.parameters.functions") public val functions: List<LLMFunctionDTO>? = null,
    @LLMParameterMapping("llm.parameters.function-call") public val functionCall: LLMFunctionCallDTO? = null,
)

public data class LLMToolConfig(
    public val toolChoice: LLMToolChoiceDTO? = null,
    @LLMParameterMapping("llm.parameters.tools") public val tools: List<LLMToolDTO> = emptyList(),
    @LLMParameterMapping("llm.parameters.parallel-tool-calls") public val parallelToolCalls: Boolean? = null,
)

/** Which tool the model may call: any ([auto]), none, the one [named], or some tool ([required]). */
public data class LLMToolChoiceDTO(
    public val named: String? = null,
    public val required: Boolean? = null,
    public val auto: Boolean? = null,
    public val none: Boolean? = null,
)

public data class LLMCompletionConfig(
    @LLMParameterMapping("llm.parameters.completion.code-filename") public val completionCodeFilename: String? = null,
    @LLMParameterMapping("llm.parameters.completion.code-context") public val completionCodeContext: String? = null,
)

public data class LLMFunctionDTO(
    public val name: String,
    public val description: String,
    public val parameters: LLMFunctionParametersDTO? = null,
)

public data class LLMFunctionParametersDTO(public val schema: JsonObject)

public data class LLMToolDTO(
    public val name: String,
    public val description: String,
    public val parameters: LLMToolParametersDTO? = null,
)

public data class LLMToolParametersDTO(public val schema: JsonObject)

public sealed class LLMFunctionCallDTO {
    /** "auto" or "none". */
    public data class Default(public val value: String) : LLMFunctionCallDTO()
    public data class Named(public val functionName: String) : LLMFunctionCallDTO()
}

public sealed class LLMResponseFormatDTO {
    public class Text : LLMResponseFormatDTO()
    public data class Json(public val schema: JsonObject, public val schemaName: String) : LLMResponseFormatDTO()
}
