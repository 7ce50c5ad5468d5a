package ai.grazie.llm.provider.alibaba.profile

import ai.grazie.llm.profile.CloudLLMProfile
import ai.grazie.llm.profile.ConfigurableBandwidth
import ai.grazie.llm.profile.ConfigurablePricing
import ai.grazie.llm.profile.LLMAccessLevel
import ai.grazie.llm.profile.LLMStatus
import ai.grazie.model.llm.LLMType
import ai.grazie.model.llm.definitions.FeatureDefinitions
import ai.grazie.model.llm.profile.LLMFeature
import ai.grazie.model.llm.profile.LLMProfileID

/**
 * Base of the Alibaba profiles: tokens are counted by [AlibabaApproximationTokenCounter], and the
 * configured pricing is turned into credits by [ConfigurablePricing.toLLMPricing].
 */
public abstract class AlibabaLLMProfile(
    id: LLMProfileID,
    model: String,
    definitions: FeatureDefinitions,
    context: Int,
    maxOutput: Int?,
    accessLevel: LLMAccessLevel,
    features: List<LLMFeature>,
    displayName: String,
    pricing: ConfigurablePricing,
    bandwidthLimits: Set<ConfigurableBandwidth> = emptySet(),
) : CloudLLMProfile(
    id, model, LLMType.Alibaba, definitions, features, ConfigurablePricing::toLLMPricing,
    baseDisplayName = displayName,
    tokenCounter = AlibabaApproximationTokenCounter,
    maxTokens = context,
    maxOutputTokens = maxOutput,
    lifeCycleInfo = LLMStatus(accessLevel),
    configurablePricing = pricing,
    throttling = bandwidthLimits,
)
