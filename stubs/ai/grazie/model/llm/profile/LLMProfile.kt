// Stand-in for the unpublished ai.grazie.model.llm.profile package: profiles and their metadata.
package ai.grazie.model.llm.profile

import ai.grazie.model.llm.LLMType
import ai.grazie.model.llm.bdg.pricing.LLMPricing
import ai.grazie.model.llm.definitions.FeatureDefinitions
import ai.grazie.model.llm.tokens.LLMTokenCounter
import ai.grazie.utils.mpp.FromResourceProvider
import ai.grazie.utils.mpp.money.Credit

public data class LLMProfileID(public val id: String)

public enum class LLMFeature { Chat, Completion, Embedding, Responses, Credits }

public data class LLMProfileMetadata(
    public val tokenCounter: FromResourceProvider<out LLMTokenCounter>,
    public val maxTotalTokensCount: Int,
    public val maxOutputTokensCount: Int?,
    public val pricing: LLMPricing<Credit>,
    public val useTokensMetadataBilling: Boolean,
    public val reasoning: Boolean,
)

/** A model as it is offered: the features it serves and the definitions that check requests. */
public abstract class LLMProfile(
    public val id: LLMProfileID,
    public val type: LLMType,
    public val features: List<LLMFeature>,
    public val featureDefinitions: FeatureDefinitions,
    public val metadata: LLMProfileMetadata,
    public val isDeprecated: Boolean,
    public val model: String,
) {
    public open fun checkIfDev(): Boolean = false

    public open fun checkIfStable(): Boolean = !isDeprecated
}

public interface WithDisplayName {
    public val displayName: String
}
