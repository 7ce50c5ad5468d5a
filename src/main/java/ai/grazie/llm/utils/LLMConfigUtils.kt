/*
 * Maps the configuration DTOs to the chat model types and back again, covering functions, tools,
 * the function-call choice and the response format. A helper also reports which parameter
 * descriptors a config has set. Function and tool parameters carry only their schema across, and a
 * missing parameters block stays null on either side.
 */
package ai.grazie.llm.utils

import ai.grazie.model.llm.chat.function.LLMFunction
import ai.grazie.model.llm.chat.function.LLMFunctionCall
import ai.grazie.model.llm.chat.function.LLMFunctionParameters
import ai.grazie.model.llm.chat.response.LLMResponseFormat
import ai.grazie.model.llm.chat.tool.LLMTool
import ai.grazie.model.llm.definitions.LLMParameterDescriptor
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.model.llm.parameters.LLMFunctionCallDTO
import ai.grazie.model.llm.parameters.LLMFunctionDTO
import ai.grazie.model.llm.parameters.LLMFunctionParametersDTO
import ai.grazie.model.llm.parameters.LLMResponseFormatDTO
import ai.grazie.model.llm.parameters.LLMToolDTO
import ai.grazie.model.llm.parameters.LLMToolParametersDTO

public fun LLMConfig.getActualDescriptors(): Set<LLMParameterDescriptor> {
  // Checks every known descriptor against this config and keeps those whose value is not null, so
  // a config with nothing set yields an empty set.
  return LLMParameterDescriptor.all.filter { it.get(this) != null }.toSet()
}

public fun LLMFunctionDTO.toLLMFunction(): LLMFunction {
  return LLMFunction(
    this.name,
    this.description,
    parameters = this.parameters?.let { LLMFunctionParameters(it.schema) }
  )
}

public fun LLMFunctionCallDTO.toFunctionCall(): LLMFunctionCall {
  // Only the default values auto and none are recognised; any other string throws
  // IllegalArgumentException instead of falling back.
  return when (this) {
    is LLMFunctionCallDTO.Named -> LLMFunctionCall.Named(functionName)
    is LLMFunctionCallDTO.Default -> when (value) {
      "auto" -> LLMFunctionCall.auto
      "none" -> LLMFunctionCall.none
      else -> throw IllegalArgumentException("Unknown function call value: $value")
    }
  }
}

/**
 * Convert the tool DTO to an [LLMTool].
 */
public fun LLMToolDTO.toLLMTool(): LLMTool {
  return LLMTool(
    name = this.name,
    description = this.description,
    parameters = this.parameters?.let { LLMTool.Parameters(it.schema) }
  )
}

/**
 * Convert the [LLMTool] to its DTO.
 */
public fun LLMTool.toDto(): LLMToolDTO {
  return LLMToolDTO(
    name = this.name,
    description = this.description,
    parameters = this.parameters?.let { LLMToolParametersDTO(it.schema) }
  )
}

public fun LLMFunctionCall.toDto(): LLMFunctionCallDTO {
  // Default keeps its raw value, and toFunctionCall accepts that value again only when it is auto
  // or none.
  return when (this) {
    is LLMFunctionCall.Default -> LLMFunctionCallDTO.Default(this.value)
    is LLMFunctionCall.Named -> LLMFunctionCallDTO.Named(this.functionName)
  }
}

public fun LLMFunction.toDto(): LLMFunctionDTO {
  return LLMFunctionDTO(this.name, this.description, this.parameters?.let { LLMFunctionParametersDTO(it.schema) })
}

public fun LLMResponseFormat.toDto(): LLMResponseFormatDTO {
  // Text carries nothing over, so a fresh DTO is built, while Json copies both the schema and its
  // name.
  return when (this) {
    is LLMResponseFormat.Json -> LLMResponseFormatDTO.Json(schema, this.schemaName)
    is LLMResponseFormat.Text -> LLMResponseFormatDTO.Text()
  }
}
