/*
 * Registers Qwen Turbo as a restricted-access chat profile, priced in yuan per thousand; it is the
 * cheapest of the three chat profiles on both input and output.
 */
package ai.grazie.llm.provider.alibaba.profile.models.chat

import ai.grazie.llm.profile.ConfigurablePricing
import ai.grazie.llm.profile.ConfigurablePricing.Currency
import ai.grazie.llm.profile.ConfigurablePricing.PriceEntry
import ai.grazie.llm.profile.ConfigurablePricing.PriceType
import ai.grazie.llm.profile.ConfigurablePricing.PricingRange
import ai.grazie.llm.profile.LLMAccessLevel
import ai.grazie.llm.provider.alibaba.profile.AlibabaDefinitions
import ai.grazie.llm.provider.alibaba.profile.AlibabaLLMProfile
import ai.grazie.model.llm.profile.AlibabaProfileIDs
import ai.grazie.model.llm.profile.LLMFeature

/**
 * Output costs twice as much as input (0.0006 against 0.0003). With no bandwidthLimits argument
 * the constructor's default limits apply, and the Chat feature lets BaseLLMService accept chat
 * calls for this profile.
 */
public object QwenTurbo : AlibabaLLMProfile(
    AlibabaProfileIDs.Chat.qwenTurbo,
    "qwen-turbo",
    AlibabaDefinitions,
    context = 6_000,
    maxOutput = 8_192,
    LLMAccessLevel.RESTRICTED,
    features = listOf(LLMFeature.Chat, LLMFeature.Credits),
    displayName = "Qwen Turbo",
    pricing = ConfigurablePricing(
        currency = Currency.YUAN,
        pricingRange = PricingRange.PER_THOUSAND,
        mapOf(
            PriceType.OUTPUT to PriceEntry("0.0006"),
            PriceType.INPUT to PriceEntry("0.0003")
        )
    )
)
