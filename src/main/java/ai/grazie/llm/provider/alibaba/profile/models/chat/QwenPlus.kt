/*
 * Registers Qwen Plus as a restricted-access chat profile on the shared Alibaba definitions,
 * priced in yuan per thousand.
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
 * Unlike Qwen Max, this profile passes no bandwidthLimits argument, so the constructor's default
 * applies. Output costs 2.5 times as much as input (0.002 against 0.0008), with a 30,000 context
 * and 8,192 output.
 */
public object QwenPlus : AlibabaLLMProfile(
    AlibabaProfileIDs.Chat.qwenPlus,
    "qwen-plus",
    AlibabaDefinitions,
    context = 30_000,
    maxOutput = 8_192,
    LLMAccessLevel.RESTRICTED,
    features = listOf(LLMFeature.Chat, LLMFeature.Credits),
    displayName = "Qwen Plus",
    pricing = ConfigurablePricing(
        currency = Currency.YUAN,
        pricingRange = PricingRange.PER_THOUSAND,
        mapOf(
            PriceType.OUTPUT to PriceEntry("0.002"),
            PriceType.INPUT to PriceEntry("0.0008")
        )
    )
)
