/*
 * Registers a public code-completion profile that, unlike the chat profiles, uses the nested
 * AlibabaCodeCompletion definitions and lists Completion rather than Chat. As a result,
 * BaseLLMService accepts complete calls for it and rejects chat calls as a bad request.
 */
package ai.grazie.llm.provider.alibaba.profile.models.completion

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
 * The positional null fills the maxOutput slot, so no output limit is given. Output is priced
 * about 6.7 times input (0.000008 against 0.0000012 yuan per thousand). Users get 100 requests a
 * minute but only 1,000 an hour, a tenth of the service and application limits.
 */
public object AlibabaCodeCompletion : AlibabaLLMProfile(
    AlibabaProfileIDs.Completion.codeCompletion,
    "tongyi-jetbrains-completion-v1",
    AlibabaDefinitions.AlibabaCodeCompletion,
    context = 5_500,
    null,
    LLMAccessLevel.PUBLIC,
    features = listOf(LLMFeature.Completion, LLMFeature.Credits),
    displayName = "Code Completion",
    pricing = ConfigurablePricing(
        currency = Currency.YUAN,
        pricingRange = PricingRange.PER_THOUSAND,
        mapOf(
            PriceType.OUTPUT to PriceEntry("0.000008"),
            PriceType.INPUT to PriceEntry("0.0000012")
        )
    ),
    bandwidthLimits = setOf(
        ConfigurableBandwidth.user.requests.minutely(100),
        ConfigurableBandwidth.user.requests.hourly(1_000),
        ConfigurableBandwidth.service.requests.minutely(1_000),
        ConfigurableBandwidth.service.requests.hourly(10_000),
        ConfigurableBandwidth.application.requests.minutely(1_000),
        ConfigurableBandwidth.application.requests.hourly(10_000),
    )
)
