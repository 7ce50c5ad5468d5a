// Stand-in for the unpublished ai.grazie.model.llm.embedding package.
package ai.grazie.model.llm.embedding

import ai.grazie.emb.DoubleTextEmbedding

/** One embedding per input text, in the order of the texts. */
public class LLMEmbeddingData(public val embeddings: List<DoubleTextEmbedding>)
