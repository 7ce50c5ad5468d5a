package ai.grazie.llm.services

import ai.grazie.model.llm.profile.LLMProfile

/**
 * A service that serves requests for one profile.
 */
public interface WithLLMProfile {
    /**
     * The features of this profile decide which kinds of request are accepted.
     */
    public val profile: LLMProfile
}
