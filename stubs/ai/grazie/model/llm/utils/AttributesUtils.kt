// Stand-in for the unpublished ai.grazie.model.llm.utils package: typed reads of Attributes.
package ai.grazie.model.llm.utils

import ai.grazie.model.llm.chat.function.LLMFunction
import ai.grazie.model.llm.chat.tool.LLMTool
import ai.grazie.model.llm.definitions.LLMParameterDescriptor
import ai.grazie.utils.attributes.Attributes

public fun Attributes.getTemperature(): Double? = LLMParameterDescriptor.Temperature.get(this)

public fun Attributes.getTopP(): Double? = LLMParameterDescriptor.TopP.get(this)

public fun Attributes.getTopK(): Int? = LLMParameterDescriptor.TopK.get(this)

public fun Attributes.getSeed(): Long? = LLMParameterDescriptor.Seed.get(this)

public val Attributes.functions: List<LLMFunction>? get() = LLMParameterDescriptor.Functions.get(this)

public val Attributes.tools: List<LLMTool>? get() = LLMParameterDescriptor.Tools.get(this)
