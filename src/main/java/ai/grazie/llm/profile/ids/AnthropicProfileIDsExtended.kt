/*
 * Combines an empty set of private profile IDs with the public Anthropic profile IDs into one set.
 */
package ai.grazie.llm.profile.ids

import ai.grazie.model.llm.profile.AnthropicProfileIDs
import ai.grazie.model.llm.profile.LLMProfileID

object AnthropicProfileIDsExtended {
    val allPrivate: Set<LLMProfileID> = setOf()

    val all: Set<LLMProfileID> = allPrivate + AnthropicProfileIDs.all
}
