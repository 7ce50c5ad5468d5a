/*
 * Tests how ModelConfigProvider reads per-model settings through a ConfigurationProviderWrapper.
 * Keys take the form "llm_model_<id>_<setting>", and a null from the wrapper falls back to the
 * supplied default. The fake wrapper records every key requested with its Type, so the tests check
 * both the key names and the types asked for.
 */
package ai.grazie.llm

import ai.grazie.llm.profile.ConfigurablePricing.PriceType
import ai.grazie.llm.profile.ConfigurablePricing.PricingRange
import ai.grazie.llm.profile.LLMAccessLevel
import ai.grazie.llm.provider.common.profile.ConfigurationProviderWrapper
import ai.grazie.llm.provider.common.profile.ModelConfigProvider
import ai.grazie.model.llm.profile.LLMProfileID
import java.lang.reflect.Type
import kotlin.test.Test
import kotlin.test.assertEquals

class ModelConfigProviderTest {
    /**
     * Maps each key fetched to the Type requested; a key fetched twice keeps the last type.
     */
    private val fetched = mutableMapOf<String, Type>()

    /**
     * Answers from the given pairs and returns null for any key not among them.
     */
    private fun provider(vararg values: Pair<String, Any>) = ModelConfigProvider(object : ConfigurationProviderWrapper {
        @Suppress("UNCHECKED_CAST")
        override fun <T> fetch(key: String, type: Type): T? = values.toMap()[key].also { fetched[key] = type } as T?
    })

    /**
     * With this id every key starts with "llm_model_m1_".
     */
    private val id = LLMProfileID("m1")

    @Test
    fun `a value set under the model's key wins and an unset key gives the default`() {
        val config = provider("llm_model_m1_enabled" to false, "llm_model_m1_accessLevel" to LLMAccessLevel.RESTRICTED)
        assertEquals(false, config.getEnabled(id, true))
        assertEquals(LLMAccessLevel.RESTRICTED, config.getAccessLevel(id, LLMAccessLevel.PUBLIC))
        // No display name is set, so the supplied default comes back.
        assertEquals("Default", config.getDisplayName(id, "Default"))
        assertEquals(null, config.getMaxOutputTokens(id, null))
        // Nullable settings are requested as boxed Java types: Integer for maxOutputTokens and
        // java.lang.Boolean for enabled.
        assertEquals(Int::class.javaObjectType, fetched["llm_model_m1_maxOutputTokens"])
        assertEquals(java.lang.Boolean::class.java, fetched["llm_model_m1_enabled"])
    }

    @Test
    fun `pricing and throttling read their composed keys`() {
        // Pricing keys are "pricing.", then the range, then the price name. OUTPUT maps to
        // "generation", with "_extended" added for the extended price, and CACHE_WRITE_5_MIN_TTL
        // maps to "cache_write_5_min".
        val config = provider(
            "llm_model_m1_pricing.per_million.generation_extended" to "9",
            "llm_model_m1_pricing.per_thousand.cache_write_5_min" to "2",
            "llm_model_m1_throttling.minute" to 7L,
        )
        assertEquals("9", config.getPricing(id, PricingRange.PER_MILLION, PriceType.OUTPUT, true, "1"))
        assertEquals("2", config.getPricing(id, PricingRange.PER_THOUSAND, PriceType.CACHE_WRITE_5_MIN_TTL, false, "1"))
        // Nothing is set under "pricing.per_token.context", so the default "1" is returned.
        assertEquals("1", config.getPricing(id, PricingRange.PER_TOKEN, PriceType.INPUT, false, "1"))
        assertEquals(7L, config.getThrottling(id, "minute", 5L))
        assertEquals(5L, config.getThrottling(id, "hour", 5L))
        // Exactly these five keys were read: one per call above and no others.
        assertEquals(
            setOf(
                "llm_model_m1_pricing.per_million.generation_extended", "llm_model_m1_pricing.per_thousand.cache_write_5_min",
                "llm_model_m1_pricing.per_token.context", "llm_model_m1_throttling.minute", "llm_model_m1_throttling.hour",
            ),
            fetched.keys,
        )
    }
}
