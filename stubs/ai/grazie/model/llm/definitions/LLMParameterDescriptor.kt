// Stand-in for the unpublished ai.grazie.model.llm.definitions package: the known request parameters.
package ai.grazie.model.llm.definitions

import ai.grazie.model.llm.chat.function.LLMFunction
import ai.grazie.model.llm.chat.function.LLMFunctionCall
import ai.grazie.model.llm.chat.function.LLMFunctionParameters
import ai.grazie.model.llm.chat.response.LLMResponseFormat
import ai.grazie.model.llm.chat.tool.LLMTool
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.model.llm.parameters.LLMFunctionCallDTO
import ai.grazie.model.llm.parameters.LLMResponseFormatDTO
import ai.grazie.utils.attributes.Attributes
import ai.grazie.utils.attributes.Attributes.Key
import ai.grazie.utils.json.JSON
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonPrimitive

/**
 * A request parameter: the key it is stored under in [Attributes] and the [LLMConfig] field that
 * sets it.
 */
public sealed class LLMParameterDescriptor(public val key: Key) {
    /** The value that [config] sets for this parameter, or null. */
    public abstract fun get(config: LLMConfig): Any?

    public sealed class Of<T : Any>(
        key: Key,
        private val serializer: KSerializer<T>,
        private val read: (LLMConfig) -> T?,
    ) : LLMParameterDescriptor(key) {
        /** Decodes the stored value, plain or JSON text; null when it is absent or not a [T]. */
        public fun get(attributes: Attributes): T? {
            val text = when (val value = attributes[key]) {
                null -> return null
                is Attributes.Value.Json -> value.value
                is Attributes.Value.Text -> JsonPrimitive(value.value).toString()
                else -> value.value.toString()
            }
            return JSON.Default.parseOrNull(serializer, text)
        }

        override fun get(config: LLMConfig): T? = read(config)
    }

    public object Temperature : Of<Double>(Key.Double("llm.parameters.temperature"), Double.serializer(), { it.temperature })
    public object TopP : Of<Double>(Key.Double("llm.parameters.top-p"), Double.serializer(), { it.topP })
    public object TopK : Of<Int>(Key.Long("llm.parameters.top-k"), Int.serializer(), { it.topK })
    public object Seed : Of<Long>(Key.Long("llm.parameters.seed"), Long.serializer(), { it.seed })
    public object Length : Of<Int>(Key.Long("llm.parameters.length"), Int.serializer(), { it.length })
    public object StopToken : Of<String>(Key.Text("llm.parameters.stop-token"), String.serializer(), { it.stopToken })
    public object Dimension : Of<Int>(Key.Long("llm.parameters.dimension"), Int.serializer(), { it.dimension })
    public object PredictedOutput : Of<String>(Key.Text("llm.parameters.predicted-output"), String.serializer(), { it.predictedOutput })
    public object ReasoningEffort : Of<String>(Key.Text("llm.parameters.reasoning-effort"), String.serializer(), { it.reasoningEffort })
    public object ReasoningSummary : Of<String>(Key.Text("llm.parameters.reasoning-summary"), String.serializer(), { it.reasoningSummary })
    public object NumberOfChoices : Of<Int>(Key.Long("llm.parameters.number-of-choices"), Int.serializer(), { it.numberOfChoices })
    public object CachePoints : Of<List<Int>>(Key.Json("llm.parameters.cache-points"), ListSerializer(Int.serializer()), { it.cachePoints })
    public object ThinkingBudget : Of<Int>(Key.Long("llm.parameters.thinking-budget"), Int.serializer(), { it.thinkingBudget })
    public object Verbosity : Of<String>(Key.Text("llm.parameters.verbosity"), String.serializer(), { it.verbosity })
    public object PromptCacheKey : Of<String>(Key.Text("llm.parameters.prompt-cache-key"), String.serializer(), { it.promptCacheKey })

    public object Functions : Of<List<LLMFunction>>(
        Key.Json("llm.parameters.functions"), ListSerializer(LLMFunction.serializer()),
        { config ->
            config.functionConfig?.functions?.map { LLMFunction(it.name, it.description, it.parameters?.let { p -> LLMFunctionParameters(p.schema) }) }
        },
    )

    public object FunctionCall : Of<LLMFunctionCall>(
        Key.Json("llm.parameters.function-call"), LLMFunctionCall.serializer(),
        { config ->
            when (val call = config.functionConfig?.functionCall) {
                is LLMFunctionCallDTO.Named -> LLMFunctionCall.Named(call.functionName)
                is LLMFunctionCallDTO.Default -> LLMFunctionCall.Default(call.value)
                null -> null
            }
        },
    )

    public object Tools : Of<List<LLMTool>>(
        Key.Json("llm.parameters.tools"), ListSerializer(LLMTool.serializer()),
        { config ->
            config.toolConfig?.tools?.map { LLMTool(it.name, it.description, it.parameters?.let { p -> LLMTool.Parameters(p.schema) }) }
        },
    )

    public object ParallelToolCalls : Of<Boolean>(Key.Bool("llm.parameters.parallel-tool-calls"), Boolean.serializer(), { it.toolConfig?.parallelToolCalls })
    public object ToolChoiceAuto : Of<Boolean>(Key.Bool("llm.parameters.tool-choice.auto"), Boolean.serializer(), { it.toolConfig?.toolChoice?.auto })
    public object ToolChoiceNone : Of<Boolean>(Key.Bool("llm.parameters.tool-choice.none"), Boolean.serializer(), { it.toolConfig?.toolChoice?.none })
    public object ToolChoiceNamed : Of<String>(Key.Text("llm.parameters.tool-choice.named"), String.serializer(), { it.toolConfig?.toolChoice?.named })
    public object ToolChoiceRequired : Of<Boolean>(Key.Bool("llm.parameters.tool-choice.required"), Boolean.serializer(), { it.toolConfig?.toolChoice?.required })

    public object ResponseFormat : Of<LLMResponseFormat>(
        Key.Json("llm.parameters.response-format"), LLMResponseFormat.serializer(),
        { config ->
            when (val format = config.responseFormat) {
                is LLMResponseFormatDTO.Text -> LLMResponseFormat.Text()
                is LLMResponseFormatDTO.Json -> LLMResponseFormat.Json(format.schema, format.schemaName)
                null -> null
            }
        },
    )

    public object CompletionCodeFilename : Of<String>(Key.Text("llm.parameters.completion.code-filename"), String.serializer(), { it.completionConfig?.completionCodeFilename })
    public object CompletionCodeContext : Of<String>(Key.Text("llm.parameters.completion.code-context"), String.serializer(), { it.completionConfig?.completionCodeContext })

    public companion object {
        public val all: List<LLMParameterDescriptor>
            get() = listOf(
                Temperature, TopP, TopK, Seed, Length, StopToken, Dimension, PredictedOutput, ReasoningEffort,
                ReasoningSummary, NumberOfChoices, CachePoints, ThinkingBudget, Verbosity, PromptCacheKey,
                Functions, FunctionCall, Tools, ParallelToolCalls, ToolChoiceAuto, ToolChoiceNone, ToolChoiceNamed,
                ToolChoiceRequired, ResponseFormat, CompletionCodeFilename, CompletionCodeContext,
            )
    }
}
