/*
 * Gives tests ready-made pricing, a profile with a chosen status and features, and an assertion
 * for suspend code that must fail with a BadRequestException naming the problem.
 */
package ai.grazie.llm

import ai.grazie.llm.profile.CloudLLMProfile
import ai.grazie.llm.profile.ConfigurablePricing
import ai.grazie.llm.profile.ConfigurablePricing.PriceEntry
import ai.grazie.llm.profile.ConfigurablePricing.PriceType
import ai.grazie.llm.profile.LLMAccessLevel
import ai.grazie.llm.profile.LLMStatus
import ai.grazie.llm.provider.alibaba.profile.AlibabaApproximationTokenCounter
import ai.grazie.llm.provider.alibaba.profile.AlibabaDefinitions
import ai.grazie.model.cloud.exceptions.BadRequestException
import ai.grazie.model.llm.LLMType
import ai.grazie.model.llm.profile.LLMFeature
import ai.grazie.model.llm.profile.LLMProfileID
import kotlinx.coroutines.runBlocking
import kotlin.test.assertContains
import kotlin.test.assertFailsWith

/**
 * Input costs 3 and output costs 15 dollars, with an extended output price of 30. The range
 * defaults to per token.
 */
fun dollarPricing(range: ConfigurablePricing.PricingRange = ConfigurablePricing.PricingRange.PER_TOKEN) =
    ConfigurablePricing(
        ConfigurablePricing.Currency.DOLLAR, range,
        mapOf(PriceType.INPUT to PriceEntry("3"), PriceType.OUTPUT to PriceEntry("15", extended = "30")),
    )

/** A profile with any status and features, for what the Qwen objects do not cover. */
fun testProfile(status: LLMStatus = LLMStatus(LLMAccessLevel.PUBLIC), features: List<LLMFeature> = LLMFeature.entries) =
    object : CloudLLMProfile(
        LLMProfileID("test"), "test-model", LLMType.Alibaba, AlibabaDefinitions, features,
        ConfigurablePricing::toLLMPricing, "Test", AlibabaApproximationTokenCounter, 1_000, null,
        lifeCycleInfo = status, configurablePricing = dollarPricing(),
    ) {}

/**
 * runBlocking lets the non-suspend assertFailsWith run the suspend block. Any other exception
 * type, or no exception, fails the test.
 */
fun assertBadRequest(expected: String, block: suspend () -> Unit) {
    val e = assertFailsWith<BadRequestException> { runBlocking { block() } }
    // Only a substring is required, so expected can be a fragment of the message.
    assertContains(e.message!!, expected)
}
