package ai.grazie.llm.services

/**
 * A provider's service for every feature; [name] names the provider in its messages.
 */
public interface LLMService : LLMChatService, LLMCompletionService, LLMEmbeddingService, LLMResponsesService {
    /**
     * Refusals quote this, as in "Chat is not supported by the Test provider".
     */
    public val name: String
}
