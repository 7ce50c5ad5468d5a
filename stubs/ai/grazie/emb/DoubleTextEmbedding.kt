// Stand-in for the unpublished ai.grazie.emb package.
package ai.grazie.emb

/** The embedding vector of one text, in double precision. */
public data class DoubleTextEmbedding(public val values: List<Double>)
