/*
 * Resolves per-model settings from an external configuration source and falls back to defaults
 * supplied by the caller. Every typed getter funnels into getModelProperty. It prefixes a property
 * name with the model's id to form a flat key, asks the wrapped ConfigurationProviderWrapper for a
 * value of the requested type, and returns the default when nothing comes back. Pricing and
 * throttling keys are built from several segments: PropertyNames supplies the base names, and
 * private mappings turn the pricing enums into key fragments.
 */
package ai.grazie.llm.provider.common.profile

import ai.grazie.llm.profile.ConfigurablePricing
import ai.grazie.llm.profile.LLMAccessLevel
import ai.grazie.model.llm.profile.LLMProfileID
import io.github.oshai.kotlinlogging.KotlinLogging
import java.lang.reflect.Type

/**
 * File-level logger shared by every instance; it records each lookup at debug level and each
 * override at info level.
 */
private val logger = KotlinLogging.logger {}

public class ModelConfigProvider(public val configProvider: ConfigurationProviderWrapper) {

    /** Uses the runtime class of the default value as the type to fetch. **/
    public fun <T: Any> getModelProperty(
        model: LLMProfileID,
        property: String,
        defaultValue: T
    ): T = getModelProperty(model, property, defaultValue.javaClass, defaultValue)

    /**
     * Builds the key as llm_model_<id>_<property>, so a model with id abc and property maxTokens
     * gives llm_model_abc_maxTokens. The explicit type parameter lets callers request a type, such
     * as boxed Integer, that cannot be taken from the default's runtime class.
     */
    public fun <T> getModelProperty(
        model: LLMProfileID,
        property: String,
        type: Type,
        defaultValue: T
    ): T = run {
        val fullProperty = "llm_model_${model.id}_${property}"
        val fetched = configProvider.fetch<T>(fullProperty, type)
        logger.debug { "Fetched $fullProperty: $fetched" }
        // Info is logged only when the configuration actually supplies a value, so lookups that
        // fall back to defaults stay quiet at that level.
        if (fetched != null) {
            logger.info { "Using $fullProperty value: $fetched instead of default $defaultValue" }
        }
        // A null fetch counts as not configured, so the default wins. When the default is itself
        // null, as getMaxOutputTokens allows, the result is null.
        fetched ?: defaultValue
    }

    public fun getEnabled(profile: LLMProfileID, defaultValue: Boolean): Boolean =
        getModelProperty(profile, PropertyNames.ENABLED.value, defaultValue)

    public fun getAccessLevel(profile: LLMProfileID, defaultValue: LLMAccessLevel): LLMAccessLevel =
        getModelProperty(profile, PropertyNames.ACCESS_LEVEL.value, defaultValue)

    public fun getDisplayName(profile: LLMProfileID, defaultValue: String): String =
        getModelProperty(profile, PropertyNames.DISPLAY_NAME.value, defaultValue)

    public fun getRegion(profile: LLMProfileID, defaultValue: String): String =
        getModelProperty(profile, PropertyNames.REGION.value, defaultValue)

    public fun getPreview(profile: LLMProfileID, defaultValue: Boolean): Boolean =
        getModelProperty(profile, PropertyNames.PREVIEW.value, defaultValue)

    public fun getReasoning(profile: LLMProfileID, defaultValue: Boolean): Boolean =
        getModelProperty(profile, PropertyNames.REASONING.value, defaultValue)

    public fun getDeprecated(profile: LLMProfileID, defaultValue: Boolean): Boolean =
        getModelProperty(profile, PropertyNames.DEPRECATED.value, defaultValue)

    /**
     * The period is appended after the dotted throttling prefix, so period minute gives the
     * property throttling.minute.
     */
    public fun getThrottling(profile: LLMProfileID, period: String, defaultValue: Long): Long =
        getModelProperty(profile, "${PropertyNames.THROTTLING_PREFIX.value}$period", defaultValue)

    /**
     * The property is pricing.<range>.<type>, plus _extended when requested. PER_MILLION with
     * OUTPUT and extended true gives pricing.per_million.generation_extended. The price is
     * returned as a String.
     */
    public fun getPricing(
        profile: LLMProfileID,
        range: ConfigurablePricing.PricingRange,
        type: ConfigurablePricing.PriceType,
        extended: Boolean,
        defaultValue: String,
    ): String = getModelProperty(
        profile,
        "${PropertyNames.PRICING.value}.${getRangePrefix(range)}.${getTypePrefix(type)}${if (extended) "_extended" else ""}",
        defaultValue
    )

    public fun getMaxTokens(profile: LLMProfileID, defaultValue: Int): Int =
        getModelProperty(profile, PropertyNames.MAX_TOKENS.value, defaultValue)

    /**
     * A nullable default rules out the overload that reads the type from defaultValue.javaClass,
     * so the boxed Integer class is passed explicitly.
     */
    public fun getMaxOutputTokens(profile: LLMProfileID, defaultValue: Int?): Int? =
        getModelProperty(profile, PropertyNames.MAX_OUTPUT_TOKENS.value, Int::class.javaObjectType, defaultValue)

    /**
     * Allows overriding some model ID String on the settings side.
     */
    public fun getModelId(profile: LLMProfileID, defaultValue: String): String =
        getModelProperty(profile, PropertyNames.ID.value, defaultValue)

    /**
     * Each value is the property segment placed after the model id. THROTTLING_PREFIX ends in a
     * dot because a period name is concatenated onto it.
     */
    public enum class PropertyNames(public val value: String) {
        ENABLED("enabled"),
        ACCESS_LEVEL("accessLevel"),
        PREVIEW("preview"),
        DISPLAY_NAME("displayName"),
        REASONING("reasoning"),
        DEPRECATED("deprecated"),
        MAX_TOKENS("maxTokens"),
        MAX_OUTPUT_TOKENS("maxOutputTokens"),
        ID("id"),
        REGION("region"),
        PRICING("pricing"),
        THROTTLING_PREFIX("throttling.")
    }

    private object PricingConstants {
        const val PER_MILLION_PREFIX = "per_million"
        const val PER_THOUSAND_PREFIX = "per_thousand"
        const val PER_TOKEN_PREFIX = "per_token"
        const val GENERATION_SUFFIX = "generation"
        const val CONTEXT_SUFFIX = "context"
        const val CACHED_CONTEXT = "cached_context"
        const val CACHE_READ = "cache_read"
        const val CACHE_WRITE = "cache_write"
        const val CACHE_WRITE_5_MIN = "cache_write_5_min"
        const val CACHE_WRITE_1_HOUR = "cache_write_1_hour"
        const val THINKING = "thinking"
        const val WEB_SEARCH = "web_search"
        const val WEB_FETCH = "web_fetch"
    }

    /**
     * This when must cover every enum constant, so adding a PricingRange constant stops
     * compilation until it is mapped here.
     */
    private fun getRangePrefix(range: ConfigurablePricing.PricingRange): String =
        when (range) {
            ConfigurablePricing.PricingRange.PER_MILLION -> PricingConstants.PER_MILLION_PREFIX
            ConfigurablePricing.PricingRange.PER_THOUSAND -> PricingConstants.PER_THOUSAND_PREFIX
            ConfigurablePricing.PricingRange.PER_TOKEN -> PricingConstants.PER_TOKEN_PREFIX
        }

    /**
     * OUTPUT maps to generation and INPUT to context, so configuration keys use those words rather
     * than the enum names. A new PriceType must be mapped here before this compiles.
     */
    private fun getTypePrefix(type: ConfigurablePricing.PriceType): String =
        when (type) {
            ConfigurablePricing.PriceType.OUTPUT -> PricingConstants.GENERATION_SUFFIX
            ConfigurablePricing.PriceType.INPUT -> PricingConstants.CONTEXT_SUFFIX
            ConfigurablePricing.PriceType.CACHED_CONTEXT -> PricingConstants.CACHED_CONTEXT
            ConfigurablePricing.PriceType.CACHE_READ -> PricingConstants.CACHE_READ
            ConfigurablePricing.PriceType.CACHE_WRITE -> PricingConstants.CACHE_WRITE
            ConfigurablePricing.PriceType.CACHE_WRITE_5_MIN_TTL -> PricingConstants.CACHE_WRITE_5_MIN
            ConfigurablePricing.PriceType.CACHE_WRITE_1_HOUR_TTL -> PricingConstants.CACHE_WRITE_1_HOUR
            ConfigurablePricing.PriceType.THINKING -> PricingConstants.THINKING
            ConfigurablePricing.PriceType.SERVER_TOOL_WEB_SEARCH -> PricingConstants.WEB_SEARCH
            ConfigurablePricing.PriceType.SERVER_TOOL_WEB_FETCH -> PricingConstants.WEB_FETCH
        }
}
