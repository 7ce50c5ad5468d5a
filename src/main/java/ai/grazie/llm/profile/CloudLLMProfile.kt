/*
 * Defines an abstract profile for a cloud-hosted model that turns its settings and lifecycle
 * status into the metadata of the base profile. The constructor applies the pricing transformer to
 * the configurable pricing once, while building the metadata handed to the parent. It takes the
 * deprecation flag straight from the lifecycle status. The display name, enablement and
 * access-level checks all read that same status object.
 */
package ai.grazie.llm.profile

import ai.grazie.model.llm.LLMType
import ai.grazie.model.llm.bdg.pricing.LLMPricing
import ai.grazie.model.llm.definitions.FeatureDefinitions
import ai.grazie.model.llm.profile.LLMFeature
import ai.grazie.model.llm.profile.LLMProfile
import ai.grazie.model.llm.profile.LLMProfileID
import ai.grazie.model.llm.profile.LLMProfileMetadata
import ai.grazie.model.llm.profile.WithDisplayName
import ai.grazie.model.llm.tokens.LLMTokenCounter
import ai.grazie.utils.mpp.FromResourceProvider
import ai.grazie.utils.mpp.money.Credit

public abstract class CloudLLMProfile(
    id: LLMProfileID,
    model: String,
    type: LLMType,
    featureDefinitions: FeatureDefinitions,
    features: List<LLMFeature>,
    pricingTransformer: ConfigurablePricing.() -> LLMPricing<Credit>,
    public val baseDisplayName: String,
    public val tokenCounter: FromResourceProvider<out LLMTokenCounter>,
    public val maxTokens: Int,
    public val maxOutputTokens: Int?,
    public val reasoning: Boolean = false,
    public val useTokensMetadataBilling: Boolean = true,
    public val lifeCycleInfo: LLMStatus,
    public val region: String = DEFAULT_REGION,
    public val configurablePricing: ConfigurablePricing,
    public val throttling: Set<ConfigurableBandwidth> = emptySet(),
) : LLMProfile(
    id, type, features, featureDefinitions,
    LLMProfileMetadata(
        tokenCounter = tokenCounter,
        maxTotalTokensCount = maxTokens,
        maxOutputTokensCount = maxOutputTokens,
        pricing = configurablePricing.pricingTransformer(),
        useTokensMetadataBilling = useTokensMetadataBilling,
        reasoning = reasoning,
    ),
    isDeprecated = lifeCycleInfo.deprecated,
    model = model,
), WithDisplayName {
    /**
     * Computed once at construction, so later changes to the preview flag are not reflected; a
     * preview profile with base name "X" shows "X (Experimental)".
     */
    override val displayName: String =
        if (lifeCycleInfo.preview) "$baseDisplayName (Experimental)" else baseDisplayName

    public fun isEnabled(): Boolean = lifeCycleInfo.enabled

    override fun checkIfDev(): Boolean = lifeCycleInfo.accessLevel == LLMAccessLevel.DEVELOPMENT

    override fun checkIfStable(): Boolean = lifeCycleInfo.accessLevel == LLMAccessLevel.PUBLIC

    /**
     * Exact negation of checkIfStable, so a DEVELOPMENT profile reports true here and also from
     * checkIfDev.
     */
    public fun checkIfExperimental(): Boolean = lifeCycleInfo.accessLevel != LLMAccessLevel.PUBLIC

    public companion object {
        /**
         * Sentinel region used when a subclass names none.
         */
        public const val DEFAULT_REGION: String = "__default__"
    }
}
