// Stand-in for the unpublished ai.grazie.model.llm.profile package: the shared profile IDs.
package ai.grazie.model.llm.profile

public object AlibabaProfileIDs {
    public object Chat {
        public val qwenMax: LLMProfileID = LLMProfileID("alibaba-qwen-max")
        public val qwenPlus: LLMProfileID = LLMProfileID("alibaba-qwen-plus")
        public val qwenTurbo: LLMProfileID = LLMProfileID("alibaba-qwen-turbo")
    }

    public object Completion {
        public val codeCompletion: LLMProfileID = LLMProfileID("alibaba-code-completion")
    }
}

public object OpenAIProfileIDs {
    public object Chat {
        public val all: List<LLMProfileID> = listOf(LLMProfileID("openai-gpt-4o"), LLMProfileID("openai-gpt-4o-mini"))
    }

    public object Completion {
        public val all: List<LLMProfileID> = listOf(LLMProfileID("openai-gpt-3-5-turbo-instruct"))
    }

    public object Embedding {
        public val all: List<LLMProfileID> = listOf(LLMProfileID("openai-text-embedding-3-small"))
    }

    public val all: List<LLMProfileID> = Chat.all + Completion.all + Embedding.all
}

public object GoogleProfileIDs {
    public object Chat {
        public val gemini: List<LLMProfileID> = listOf(LLMProfileID("google-gemini-2-5-pro"), LLMProfileID("google-gemini-2-5-flash"))
        public val all: List<LLMProfileID> = gemini
    }

    public val gemini: List<LLMProfileID> = Chat.gemini
    public val all: List<LLMProfileID> = Chat.all
}

public object AnthropicProfileIDs {
    public val all: List<LLMProfileID> = listOf(LLMProfileID("anthropic-claude-sonnet-4"), LLMProfileID("anthropic-claude-haiku-3-5"))
}
