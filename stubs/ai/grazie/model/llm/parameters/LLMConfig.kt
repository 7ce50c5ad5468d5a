// Stand-in for the unpublished ai.grazie.model.llm.parameters package: the typed request parameters.
package ai.grazie.model.llm.parameters

/** The [ai.grazie.utils.attributes.Attributes] key that a plain config field is stored under. */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
public annotation class LLMParameterMapping(val key: String)

/** Request parameters; a null field is not sent. */
public data class LLMConfig(
    public val toolConfig: LLMToolConfig? = null,
    @LLMParameterMapping("llm.parameters.temperature") public val temperature: Double? = null,
    public val functionConfig: LLMFunctionsConfig? = null,
    @LLMParameterMapping("llm.parameters.length") public val length: Int? = null,
    @LLMParameterMapping("llm.parameters.stop-token") public val stopToken: String? = null,
    @LLMParameterMapping("llm.parameters.seed") public val seed: Long? = null,
    @LLMParameterMapping("llm.parameters.top-p") public val topP: Double? = null,
    @LLMParameterMapping("llm.parameters.top-k") public val topK: Int? = null,
    @LLMParameterMapping("llm.parameters.dimension") public val dimension: Int? = null,
    public val responseFormat: LLMResponseFormatDTO? = null,
    @LLMParameterMapping("llm.parameters.predicted-output") public val predictedOutput: String? = null,
    @LLMParameterMapping("llm.parameters.reasoning-effort") public val reasoningEffort: String? = null,
    @LLMParameterMapping("llm.parameters.reasoning-summary") public val reasoningSummary: String? = null,
    @LLMParameterMapping("llm.parameters.number-of-choices") public val numberOfChoices: Int? = null,
    @LLMParameterMapping("llm.parameters.cache-points") public val cachePoints: List<Int>? = null,
    public val completionConfig: LLMCompletionConfig? = null,
    @LLMParameterMapping("llm.parameters.thinking-budget") public val thinkingBudget: Int? = null,
    @LLMParameterMapping("llm.parameters.verbosity") public val verbosity: String? = null,
    @LLMParameterMapping("llm.parameters.prompt-cache-key") public val promptCacheKey: String? = null,
) {
    public companion object {
        public fun default(): LLMConfig = LLMConfig()
    }
}
