package ai.grazie.llm.profile

/**
 * Who may use a profile: everyone, selected users, or developers only.
 */
public enum class LLMAccessLevel { PUBLIC, RESTRICTED, DEVELOPMENT }
