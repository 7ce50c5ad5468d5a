// Stand-in for the unpublished ai.grazie.model.nlp.encoder package.
package ai.grazie.model.nlp.encoder

public interface TokenCounter {
    public fun count(text: String): Int
}
