/*
 * Builds Gemini and full Google profile ID lists by putting private IDs, which are empty here,
 * ahead of the public lists. The top-level lists reuse the nested Chat private lists.
 */
package ai.grazie.llm.profile.ids

import ai.grazie.model.llm.profile.GoogleProfileIDs
import ai.grazie.model.llm.profile.LLMProfileID

object GoogleProfileIDsExtended {
    val geminiPrivate: List<LLMProfileID> = Chat.geminiPrivate
    /**
     * List concatenation keeps duplicates, so an ID in both lists would appear twice.
     */
    val gemini: List<LLMProfileID> = geminiPrivate + GoogleProfileIDs.gemini

    val allPrivate: List<LLMProfileID> = Chat.allPrivate
    val all: List<LLMProfileID> = allPrivate + GoogleProfileIDs.all

    object Chat {
        val geminiPrivate: List<LLMProfileID> = listOf()
        val gemini: List<LLMProfileID> = geminiPrivate + GoogleProfileIDs.Chat.gemini

        val allPrivate: List<LLMProfileID> = geminiPrivate
        val all: List<LLMProfileID> = allPrivate + GoogleProfileIDs.Chat.all
    }
}
