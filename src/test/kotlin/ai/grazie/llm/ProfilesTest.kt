/*
 * Tests the built-in Qwen and code completion profiles against their expected ids, limits,
 * throttling and per-token prices. It also checks how ConfigurablePricing scales each range and
 * rejects invalid price sets. A third group covers how LLMStatus drives a cloud profile's checks
 * and display name. The last test compares the extended profile ID lists with the shared ones.
 */
package ai.grazie.llm

import ai.grazie.llm.profile.ConfigurableBandwidth
import ai.grazie.llm.profile.ConfigurablePricing
import ai.grazie.llm.profile.ConfigurablePricing.PriceEntry
import ai.grazie.llm.profile.ConfigurablePricing.PriceType
import ai.grazie.llm.profile.ConfigurablePricing.PricingRange
import ai.grazie.llm.profile.LLMAccessLevel
import ai.grazie.llm.profile.LLMStatus
import ai.grazie.llm.profile.ids.AnthropicProfileIDsExtended
import ai.grazie.llm.profile.ids.GoogleProfileIDsExtended
import ai.grazie.llm.profile.ids.OpenAIProfileIDsExtended
import ai.grazie.llm.provider.alibaba.profile.AlibabaApproximationTokenCounter
import ai.grazie.llm.provider.alibaba.profile.models.chat.QwenMax
import ai.grazie.llm.provider.alibaba.profile.models.completion.AlibabaCodeCompletion
import ai.grazie.model.llm.bdg.pricing.BasicLLMPricing
import ai.grazie.model.llm.profile.AlibabaProfileIDs
import ai.grazie.model.llm.profile.AnthropicProfileIDs
import ai.grazie.model.llm.profile.GoogleProfileIDs
import ai.grazie.model.llm.profile.LLMFeature
import ai.grazie.model.llm.profile.OpenAIProfileIDs
import ai.grazie.utils.mpp.money.Dollar
import ai.grazie.utils.mpp.money.Yuan
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class ProfilesTest {
    @Test
    fun `Qwen profiles carry their settings and per-thousand yuan prices`() {
        assertEquals(AlibabaProfileIDs.Chat.qwenMax, QwenMax.id)
        assertEquals("qwen-max", QwenMax.model)
        assertEquals(listOf(LLMFeature.Chat, LLMFeature.Credits), QwenMax.features)
        assertEquals("Qwen Max", QwenMax.displayName)
        // QwenMax allows 129,024 tokens in total, of which at most 8,192 can be output.
        assertEquals(129_024, QwenMax.metadata.maxTotalTokensCount)
        assertEquals(8_192, QwenMax.metadata.maxOutputTokensCount)
        assertEquals(AlibabaApproximationTokenCounter, QwenMax.metadata.tokenCounter)
        // The user limit of 30 per minute is one of six throttling limits; matching by equality
        // works because the limit is a data class.
        assertTrue(ConfigurableBandwidth.user.requests.minutely(30) in QwenMax.throttling)
        assertEquals(6, QwenMax.throttling.size)
        // Per-token prices are the per-thousand prices divided by 1,000. For example, 0.0024 yuan
        // per thousand input tokens gives 0.0000024 per token.
        val qwenMaxPerToken = BasicLLMPricing(Yuan("0.0000024").toCredit(), Yuan("0.0000096").toCredit())
        assertEquals(qwenMaxPerToken, QwenMax.metadata.pricing)

        assertEquals(AlibabaProfileIDs.Completion.codeCompletion, AlibabaCodeCompletion.id)
        assertEquals("tongyi-jetbrains-completion-v1", AlibabaCodeCompletion.model)
        assertEquals(listOf(LLMFeature.Completion, LLMFeature.Credits), AlibabaCodeCompletion.features)
        assertEquals("Code Completion", AlibabaCodeCompletion.displayName)
        assertEquals(5_500, AlibabaCodeCompletion.maxTokens)
        // Code completion has a 5,500-token limit and no separate output limit.
        assertNull(AlibabaCodeCompletion.maxOutputTokens)
        assertTrue(ConfigurableBandwidth.user.requests.hourly(1_000) in AlibabaCodeCompletion.throttling)
        val completionPerToken = BasicLLMPricing(Yuan("0.0000000012").toCredit(), Yuan("0.000000008").toCredit())
        assertEquals(completionPerToken, AlibabaCodeCompletion.metadata.pricing)
    }

    @Test
    fun `configurable pricing scales each range and reads plain and extended prices`() {
        val perToken = BasicLLMPricing(Dollar("3").toCredit(), Dollar("15").toCredit())
        // The helper's prices are 3 input and 15 output. PER_TOKEN keeps them as they are,
        // PER_THOUSAND divides by 1,000 to give 0.003 and 0.015, and PER_MILLION divides by
        // 1,000,000.
        assertEquals(perToken, dollarPricing(PricingRange.PER_TOKEN).toLLMPricing())
        assertEquals(BasicLLMPricing(Dollar("0.003").toCredit(), Dollar("0.015").toCredit()), dollarPricing(PricingRange.PER_THOUSAND).toLLMPricing())
        assertEquals(BasicLLMPricing(Dollar("0.000003").toCredit(), Dollar("0.000015").toCredit()), dollarPricing(PricingRange.PER_MILLION).toLLMPricing())

        val pricing = dollarPricing()
        assertEquals(Dollar("15"), pricing.price(PriceType.OUTPUT))
        // Output has an extended price of 30. Input has none, so its extendedPrice falls back to
        // the plain 3.
        assertEquals(Dollar("30"), pricing.extendedPrice(PriceType.OUTPUT))
        assertEquals(Dollar("3"), pricing.extendedPrice(PriceType.INPUT))
        // An unset price type reads as null.
        assertNull(pricing.price(PriceType.THINKING))
        // The same entries under the YUAN currency come back as Yuan amounts, so the currency
        // decides the money type.
        assertEquals(Yuan("3"), ConfigurablePricing(ConfigurablePricing.Currency.YUAN, PricingRange.PER_TOKEN, pricing.prices).price(PriceType.INPUT))
    }

    @Test
    fun `configurable pricing refuses blank prices and a zero token limit`() {
        val input = PriceType.INPUT to PriceEntry("1")
        val output = PriceType.OUTPUT to PriceEntry("2")
        fun build(prices: Map<PriceType, PriceEntry>, limit: Int? = null) =
            ConfigurablePricing(ConfigurablePricing.Currency.DOLLAR, PricingRange.PER_TOKEN, prices, limit)
        // A blank output price is refused, as are a missing output price and a token limit of 0. A
        // limit of 1 passes.
        assertFailsWith<IllegalArgumentException> { build(mapOf(input, PriceType.OUTPUT to PriceEntry(" "))) }
        assertFailsWith<IllegalArgumentException> { build(mapOf(output)) }
        assertFailsWith<IllegalArgumentException> { build(mapOf(input, output), limit = 0) }
        build(mapOf(input, output), limit = 1)
    }

    @Test
    fun `cloud profile status drives display name and the dev, stable, experimental and enabled checks`() {
        // Each list is checkIfDev, checkIfStable, checkIfExperimental. PUBLIC is stable only,
        // RESTRICTED is experimental only, and DEVELOPMENT is both dev and experimental.
        val expected = mapOf(
            LLMAccessLevel.PUBLIC to listOf(false, true, false),
            LLMAccessLevel.RESTRICTED to listOf(false, false, true),
            LLMAccessLevel.DEVELOPMENT to listOf(true, false, true),
        )
        expected.forEach { (level, checks) ->
            val profile = testProfile(LLMStatus(level))
            assertEquals(checks, listOf(profile.checkIfDev(), profile.checkIfStable(), profile.checkIfExperimental()), "$level")
            // With a default status the display name is the base name and the profile is enabled.
            assertEquals("Test", profile.displayName)
            assertTrue(profile.isEnabled())
        }
        // With enabled off and preview and deprecated on, the name gains " (Experimental)",
        // isEnabled is false and isDeprecated is true.
        val preview = testProfile(LLMStatus(LLMAccessLevel.PUBLIC, enabled = false, preview = true, deprecated = true))
        assertEquals("Test (Experimental)", preview.displayName)
        assertFalse(preview.isEnabled())
        assertTrue(preview.isDeprecated)
    }

    @Test
    fun `extended profile IDs put the private ones before the shared ones`() {
        // The extended OpenAI lists put GPT5_2_Codex first, followed by the shared list in its own
        // order.
        assertEquals(listOf(OpenAIProfileIDsExtended.Chat.GPT5_2_Codex) + OpenAIProfileIDs.all, OpenAIProfileIDsExtended.all)
        assertEquals(listOf(OpenAIProfileIDsExtended.Chat.GPT5_2_Codex) + OpenAIProfileIDs.Chat.all, OpenAIProfileIDsExtended.Chat.all)
        assertEquals(GoogleProfileIDs.gemini, GoogleProfileIDsExtended.gemini)
        // Only membership is compared for Anthropic, since the extended list is a set.
        assertEquals(AnthropicProfileIDs.all.toSet(), AnthropicProfileIDsExtended.all)
    }
}
