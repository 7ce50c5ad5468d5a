/*
 * Converts an LLMConfig into a flat Attributes map and rebuilds an LLMConfig from one.
 * toAttributes walks the config's properties by reflection. Annotated properties go through
 * processProperty, which keys them by their LLMParameterMapping key and types them by value kind.
 * Unannotated ones go through processDTOProperty, which hands each nested DTO (functions, tools,
 * response format, completion) to its own handler. The functions, tools and completion handlers
 * read their attribute keys from annotations on the DTO's own properties and drop the whole DTO if
 * such an annotation is absent. toLLMConfig reverses this by reading each LLMParameterDescriptor
 * and building a nested config only when at least one of its fields is present.
 */
package ai.grazie.llm.utils.transformation

import ai.grazie.llm.utils.toDto
import ai.grazie.model.llm.chat.function.LLMFunction
import ai.grazie.model.llm.chat.function.LLMFunctionCall
import ai.grazie.model.llm.chat.function.LLMFunctionParameters
import ai.grazie.model.llm.chat.response.LLMResponseFormat
import ai.grazie.model.llm.chat.tool.LLMTool
import ai.grazie.model.llm.chat.tool.LLMToolChoice
import ai.grazie.model.llm.definitions.LLMParameterDescriptor
import ai.grazie.model.llm.parameters.LLMCompletionConfig
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.model.llm.parameters.LLMFunctionCallDTO
import ai.grazie.model.llm.parameters.LLMFunctionsConfig
import ai.grazie.model.llm.parameters.LLMParameterMapping
import ai.grazie.model.llm.parameters.LLMParameters
import ai.grazie.model.llm.parameters.LLMResponseFormatDTO
import ai.grazie.model.llm.parameters.LLMToolChoiceDTO
import ai.grazie.model.llm.parameters.LLMToolConfig
import ai.grazie.utils.attributes.Attributes
import ai.grazie.utils.attributes.Attributes.Key
import ai.grazie.utils.attributes.Attributes.Value
import ai.grazie.utils.json.JSON
import kotlinx.serialization.serializer
import kotlin.reflect.KType
import kotlin.reflect.full.declaredMemberProperties

/**
 * A null receiver yields Attributes.empty. Otherwise every non-null property contributes its
 * mapped entries.
 */
public fun LLMConfig?.toAttributes(): Attributes {
    if (this == null) {
        return Attributes.empty
    }

    // The value returned by put is kept by reassigning this var, so each entry must be stored
    // through the assignment in the loop below.
    var result = Attributes()

    // declaredMemberProperties covers only properties declared on the runtime class itself, not
    // inherited ones, and each value is read through a reflective getter call.
    this::class.declaredMemberProperties.forEach { property ->
        val value = property.getter.call(this)

        val type = property.returnType
        // Only the first LLMParameterMapping annotation on a property counts. Its absence is what
        // routes a property to the nested DTO handlers.
        val attr = property.annotations.filterIsInstance<LLMParameterMapping>().firstOrNull()

        // Null property values contribute nothing, so unset parameters never appear as keys.
        val conf = when {
            value != null -> when (attr) {
                null -> processDTOProperty(value)
                else -> processProperty(value, type, attr)
            }
            else -> null
        }

        // If two properties map to the same key, the one visited later overwrites the earlier
        // entry.
        conf?.forEach { (key, attributeValue) -> result = result.put(key, attributeValue) }
    }

    return result
}

/**
 * Maps an annotated property value to attributes under the annotation's key,
 * falling back to the DTO mapping when there is no annotation.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun <T> processProperty(
    value: T,
    type: KType,
    attr: LLMParameterMapping?,
): Map<Attributes.Key, Attributes.Value>? = when {
    // Primitive kinds get typed keys. For example, a Double 0.7 becomes Key.Double(key) to
    // Value.Double(0.7). Any other value, such as an Int or a list, is encoded as JSON text with
    // the serializer for the property's declared KType, which throws if that type has no
    // serializer.
    value != null -> when (attr) {
        null -> processDTOProperty(value)
        else -> {
            val key = attr.key
            when (value) {
                is String -> mapOf(Key.Text(key) to Value.Text(value))
                is Long -> mapOf(Key.Long(key) to Value.Long(value))
                is Double -> mapOf(Key.Double(key) to Value.Double(value))
                is Boolean -> mapOf(Key.Bool(key) to Value.Bool(value))
                else -> mapOf(Key.Json(key) to Value.Json(JSON.Default.string(serializer(type), value)))
            }
        }
    }
    else -> null
}

/**
 * Maps a nested config DTO to attributes; unknown types yield null.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun <T> processDTOProperty(
    value: T
): Map<Attributes.Key, Attributes.Value>? = when {
    // Types other than the four config DTOs map to null and are skipped silently.
    value != null -> when (value) {
        is LLMFunctionsConfig -> processFunctionsConfigDTO(value)
        is LLMToolConfig -> processToolConfigDTO(value)
        is LLMResponseFormatDTO -> processResponseFormatDTO(value)
        is LLMCompletionConfig -> processCompletionConfigDTO(value)
        else -> null
    }
    else -> null
}

/**
 * Each DTO variant is converted into the matching LLMResponseFormat and stored as JSON under the
 * ResponseFormat descriptor's key. The Json variant keeps its schema and schema name.
 */
private fun processResponseFormatDTO(value: LLMResponseFormatDTO): Map<Attributes.Key, Attributes.Value> {
    val format = when (value) {
        is LLMResponseFormatDTO.Text -> LLMResponseFormat.Text()
        is LLMResponseFormatDTO.Json -> LLMResponseFormat.Json(value.schema, value.schemaName)
    }
    return mapOf(LLMParameterDescriptor.ResponseFormat.key to Value.Json(JSON.Default.string(serializer<LLMResponseFormat>(), format)))
}

private fun processFunctionsConfigDTO(value: LLMFunctionsConfig): Map<Attributes.Key, Attributes.Value>? {
    // Both keys come from annotations on LLMFunctionsConfig's own properties. If either annotation
    // is missing, the whole functions config is dropped.
    val functionsKey = LLMFunctionsConfig::functions.annotations.filterIsInstance<LLMParameterMapping>()
        .firstOrNull()?.key ?: return null

    val functions = value.functions?.map {
        // Only the schema of the function parameters is carried over. A null parameters value
        // stays null.
        LLMFunction(it.name, it.description, it.parameters?.let { LLMFunctionParameters(it.schema) })
    }

    val functionCallKey = LLMFunctionsConfig::functionCall.annotations.filterIsInstance<LLMParameterMapping>()
        .firstOrNull()?.key ?: return null

    // A Default call accepts only "auto" or "none". Any other string throws
    // IllegalArgumentException, which aborts the whole toAttributes call.
    val functionCall = value.functionCall?.let {
        when (it) {
            is LLMFunctionCallDTO.Named -> LLMFunctionCall.Named(it.functionName)
            is LLMFunctionCallDTO.Default -> when (it.value) {
                "auto" -> LLMFunctionCall.auto
                "none" -> LLMFunctionCall.none
                else -> throw IllegalArgumentException("Invalid LLMFunctionCallDTO.Default value: ${it.value}. Available values: `auto`, `none`")
            }
        }
    }

    val result = mutableMapOf<Attributes.Key, Attributes.Value>()
    functionCall?.let {
        result[Key.Json(functionCallKey)] =
            Value.Json(JSON.Default.string(serializer<LLMFunctionCall>(), it))
    }

    // An empty function list writes no key, so empty and null lists give the same attributes.
    functions?.let { functions ->
        if (functions.isNotEmpty()) {
            result[Key.Json(functionsKey)] =
                Value.Json(JSON.Default.string(serializer<List<LLMFunction>>(), functions))
        }
    }

    return result
}

private fun processToolConfigDTO(value: LLMToolConfig): Map<Attributes.Key, Attributes.Value>? {
    val toolsKey = LLMToolConfig::tools.annotations.filterIsInstance<LLMParameterMapping>()
        .firstOrNull()?.key ?: return null

    val tools = value.tools.map {
        LLMTool(
            it.name,
            it.description,
            it.parameters?.let { LLMTool.Parameters(it.schema) }
        )
    }

    // Both stay null when no tool choice is given. Each tool-choice variant is then stored under
    // its own key rather than one shared key.
    var toolChoiceKey: Attributes.Key? = null
    var toolChoice: Attributes.Value? = null
    value.toolChoice?.let { choices ->
        val noneVal = choices.none
        val autoVal = choices.auto
        val namedVal = choices.named
        val requiredVal = choices.required
        // The checks run in a fixed priority order: auto, none, named, required. Only the first
        // non-null field is emitted, so a DTO with both auto and named set produces only the auto
        // key. A DTO with all four null throws.
        when {
            autoVal != null -> {
                toolChoiceKey = LLMParameters.ToolChoice.auto
                toolChoice = LLMToolChoice.toAttributeValue(LLMToolChoice.Auto(autoVal))
            }
            noneVal != null -> {
                toolChoiceKey = LLMParameters.ToolChoice.none
                toolChoice = LLMToolChoice.toAttributeValue(LLMToolChoice.None(noneVal))
            }
            namedVal != null -> {
                toolChoiceKey = LLMParameters.ToolChoice.named
                toolChoice = LLMToolChoice.toAttributeValue(LLMToolChoice.Named(namedVal))
            }
            requiredVal != null -> {
                toolChoiceKey = LLMParameters.ToolChoice.required
                toolChoice = LLMToolChoice.toAttributeValue(LLMToolChoice.Required(requiredVal))
            }
            else -> throw IllegalArgumentException("Invalid LLMToolChoiceDTO")
        }
    }

    // This lookup runs after tool-choice validation, so an invalid tool choice throws even when
    // this annotation would have caused a null result.
    val parallelToolCallsKey =
        LLMToolConfig::parallelToolCalls.annotations.filterIsInstance<LLMParameterMapping>()
            .firstOrNull()?.key
            ?: return null

    val parallelToolCalls = value.parallelToolCalls

    val result = mutableMapOf<Attributes.Key, Attributes.Value>()

    if (toolChoice != null && toolChoiceKey != null) {
        result[toolChoiceKey] = toolChoice
    }

    // As with functions, an empty tool list writes no tools key.
    if (tools.isNotEmpty()) {
        result[Key.Json(toolsKey)] =
            Value.Json(JSON.Default.string(serializer<List<LLMTool>>(), tools))
    }
    // parallelToolCalls is written only when set, as a Bool keyed by its annotation.
    parallelToolCalls?.let {
        result[Key.Bool(parallelToolCallsKey)] = Value.Bool(it)
    }

    return result
}


/**
 * Null fields become empty strings, so both text keys are always written once the annotations
 * exist. Reading them back therefore gives "" rather than null.
 */
public fun processCompletionConfigDTO(value: LLMCompletionConfig): Map<Attributes.Key, Attributes.Value>? {
    val completionCodeFilenameKey =
        LLMCompletionConfig::completionCodeFilename.annotations.filterIsInstance<LLMParameterMapping>()
            .firstOrNull()?.key
            ?: return null

    val completionCodeContextKey =
        LLMCompletionConfig::completionCodeContext.annotations.filterIsInstance<LLMParameterMapping>()
            .firstOrNull()?.key
            ?: return null

    return mapOf(
        Key.Text(completionCodeFilenameKey) to Value.Text(value.completionCodeFilename ?: ""),
        Key.Text(completionCodeContextKey) to Value.Text(value.completionCodeContext ?: "")
    )
}

/**
 * Reads each descriptor from the attributes. A descriptor with no entry gives null for that field.
 */
public fun Attributes.toLLMConfig(): LLMConfig {
    val functions = LLMParameterDescriptor.Functions.get(this)?.map { it.toDto() }
    val functionCall = LLMParameterDescriptor.FunctionCall.get(this)?.toDto()
    // The functions config exists only if functions or a function call is present.
    val functionsConfig = when {
        functions != null || functionCall != null -> LLMFunctionsConfig(functions, functionCall)
        else -> null
    }

    val parallelToolCalls = LLMParameterDescriptor.ParallelToolCalls.get(this)
    val toolChoiceAuto = LLMParameterDescriptor.ToolChoiceAuto.get(this)
    val toolChoiceNone = LLMParameterDescriptor.ToolChoiceNone.get(this)
    val toolChoiceRequired = LLMParameterDescriptor.ToolChoiceRequired.get(this)
    val toolChoiceNamed = LLMParameterDescriptor.ToolChoiceNamed.get(this)
    // Unlike the forward mapping, which keeps one variant, this passes all four fields whenever at
    // least one is set. A map holding both auto and named keys yields a DTO with both filled.
    val toolChoiceDTO =
        when (listOf(toolChoiceAuto, toolChoiceNone, toolChoiceRequired, toolChoiceNamed).count { it != null }) {
            0 -> null
            else -> LLMToolChoiceDTO(
                named = toolChoiceNamed,
                required = toolChoiceRequired,
                auto = toolChoiceAuto,
                none = toolChoiceNone
            )
        }
    // Missing tools become an empty list, because LLMToolConfig takes a non-null tool list here.
    val tools = LLMParameterDescriptor.Tools.get(this)?.map { it.toDto() } ?: emptyList()
    val toolsConfig = when {
        // The tools config is built only if tools, a tool choice or parallelToolCalls is present.
        tools.isNotEmpty() || toolChoiceDTO != null || parallelToolCalls != null ->
            LLMToolConfig(toolChoiceDTO, tools, parallelToolCalls)
        else -> null
    }

    val completionCodeFilename = LLMParameterDescriptor.CompletionCodeFilename.get(this)
    val completionCodeContext = LLMParameterDescriptor.CompletionCodeContext.get(this)
    // The completion config is built if either field is present, including the empty strings
    // written by processCompletionConfigDTO.
    val completionCodeConfig = when {
        completionCodeFilename != null || completionCodeContext != null -> LLMCompletionConfig(completionCodeFilename, completionCodeContext)
        else -> null
    }

    // These arguments are positional, so their order must match LLMConfig's constructor parameters
    // exactly. A swap between two parameters of the same type would compile and silently put
    // values in the wrong fields.
    return LLMConfig(
        toolsConfig,
        LLMParameterDescriptor.Temperature.get(this),
        functionsConfig,
        LLMParameterDescriptor.Length.get(this),
        LLMParameterDescriptor.StopToken.get(this),
        LLMParameterDescriptor.Seed.get(this),
        LLMParameterDescriptor.TopP.get(this),
        LLMParameterDescriptor.TopK.get(this),
        LLMParameterDescriptor.Dimension.get(this),
        LLMParameterDescriptor.ResponseFormat.get(this)?.toDto(),
        LLMParameterDescriptor.PredictedOutput.get(this),
        LLMParameterDescriptor.ReasoningEffort.get(this),
        LLMParameterDescriptor.ReasoningSummary.get(this),
        LLMParameterDescriptor.NumberOfChoices.get(this),
        LLMParameterDescriptor.CachePoints.get(this),
        completionCodeConfig,
        LLMParameterDescriptor.ThinkingBudget.get(this),
        LLMParameterDescriptor.Verbosity.get(this),
        LLMParameterDescriptor.PromptCacheKey.get(this)
    )
}
