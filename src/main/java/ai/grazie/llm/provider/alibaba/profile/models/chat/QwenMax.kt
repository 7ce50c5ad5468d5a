/*
 * Registers the Qwen Max chat model as a singleton Alibaba profile. It has public access, a
 * 129,024 context and an 8,192 output limit, yuan pricing per thousand, and explicit request
 * limits at user, service and application level.
 */
package ai.grazie.llm.provider.alibaba.profile.models.chat

import ai.grazie.llm.profile.ConfigurableBandwidth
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
 * Output costs four times as much as input (0.0096 against 0.0024). A single user at 30 requests a
 * minute would reach 1,800 in an hour, so the 1,000 hourly cap binds first under sustained use.
 * Service and application levels get limits ten times higher.
 */
public object QwenMax : AlibabaLLMProfile(
    AlibabaProfileIDs.Chat.qwenMax,
    "qwen-max",
    AlibabaDefinitions,
    context = 129_024,
    maxOutput = 8_192,
    LLMAccessLevel.PUBLIC,
    features = listOf(LLMFeature.Chat, LLMFeature.Credits),
    displayName = "Qwen Max",
    pricing = ConfigurablePricing(
        currency = Currency.YUAN,
        pricingRange = PricingRange.PER_THOUSAND,
        mapOf(
            PriceType.OUTPUT to PriceEntry("0.0096"),
            PriceType.INPUT to PriceEntry("0.0024")
        )
    ),
    bandwidthLimits = setOf(
        ConfigurableBandwidth.user.requests.minutely(30),
        ConfigurableBandwidth.user.requests.hourly(1_000),
        ConfigurableBandwidth.service.requests.minutely(300),
        ConfigurableBandwidth.service.requests.hourly(10_000),
        ConfigurableBandwidth.application.requests.minutely(300),
        ConfigurableBandwidth.application.requests.hourly(10_000),
    ),
)
