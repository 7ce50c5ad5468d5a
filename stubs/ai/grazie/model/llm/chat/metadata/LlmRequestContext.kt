// Stand-in for the unpublished ai.grazie.model.llm.chat.metadata package.
package ai.grazie.model.llm.chat.metadata

/** What a request carries besides its content; none of it is read here. */
public class LlmRequestContext {
    public companion object {
        public val EMPTY: LlmRequestContext = LlmRequestContext()
    }
}
