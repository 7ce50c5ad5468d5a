/*
 * Extends the public OpenAI profile ID lists with private IDs for each category and merges them at
 * the top level. Chat holds one private ID, while Completion and Embedding hold none.
 */
package ai.grazie.llm.profile.ids

import ai.grazie.model.llm.profile.LLMProfileID
import ai.grazie.model.llm.profile.OpenAIProfileIDs

object OpenAIProfileIDsExtended {
    /**
     * Reading this initializes the nested Chat, Completion and Embedding objects. Private IDs come
     * before the public ones.
     */
    val allPrivate: List<LLMProfileID> = Chat.allPrivate + Completion.allPrivate + Embedding.allPrivate
    val all: List<LLMProfileID> = allPrivate + OpenAIProfileIDs.all

    object Chat {
        val GPT5_2_Codex: LLMProfileID = LLMProfileID("openai-gpt-5-2-codex")

        val allPrivate: List<LLMProfileID> = listOf(GPT5_2_Codex)
        val all: List<LLMProfileID> = allPrivate + OpenAIProfileIDs.Chat.all
    }

    object Completion {
        val allPrivate: List<LLMProfileID> = listOf()
        val all: List<LLMProfileID> = allPrivate + OpenAIProfileIDs.Completion.all
    }

    object Embedding {
        val allPrivate: List<LLMProfileID> = listOf()
        val all: List<LLMProfileID> = allPrivate + OpenAIProfileIDs.Embedding.all
    }
}
