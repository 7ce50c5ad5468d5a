package ai.grazie.llm.services

import ai.grazie.emb.DoubleTextEmbedding
import ai.grazie.llm.utils.transformation.toAttributes
import ai.grazie.model.llm.chat.metadata.LlmRequestContext
import ai.grazie.model.llm.embedding.LLMEmbeddingData
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.utils.attributes.Attributes

/**
 * Only the Attributes-based embedWithMetadata is abstract. The single-text embed wraps the text in
 * a one-element list and takes the first embedding, so an implementation returning no embeddings
 * makes it throw NoSuchElementException. The list form returns the embeddings in whatever order
 * the implementation gives them, without the metadata. The config overload converts its config
 * with toAttributes and reaches the same abstract method.
 */
public interface LLMEmbeddingService : WithLLMProfile {
    /**
     * @param text Input text for embedding
     * @param requestContext  - The LLMRequestContext.
     *
     * @return The embedded text with exactly double precision.
     */
    @Deprecated("In favor of embed with list")
    public suspend fun embed(
        text: String,
        parameters: Attributes = Attributes.empty,
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY
    ): DoubleTextEmbedding =
        embedWithMetadata(listOf(text), parameters, requestContext).embeddings.first()

    /**
     * @param text Input text for embedding
     * @param requestContext  - The LLMRequestContext.
     *
     * @return The embedded text with exactly double precision.
     */
    @Deprecated("In favor of embedWithMetadata")
    public suspend fun embed(
        text: List<String>,
        parameters: Attributes = Attributes.empty,
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY
    ): List<DoubleTextEmbedding> =
        embedWithMetadata(text, parameters, requestContext).embeddings

    /**
     * @param text Input text for embedding
     * @param requestContext  - The LLMRequestContext.
     *
     * @return The embedded text with metadata and exactly double precision.
     */
    @Deprecated("Do not use Attributes when performing model requests")
    public suspend fun embedWithMetadata(
        text: List<String>,
        parameters: Attributes = Attributes.empty,
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY
    ): LLMEmbeddingData

    /**
     * @param text Input text for embedding
     * @param requestContext  - The LLMRequestContext.
     *
     * @return The embedded text with metadata and exactly double precision.
     */
    public suspend fun embedWithMetadata(
        text: List<String>,
        config: LLMConfig = LLMConfig.default(),
        requestContext: LlmRequestContext = LlmRequestContext.EMPTY
    ): LLMEmbeddingData =
        embedWithMetadata(text, config.toAttributes(), requestContext)
}
