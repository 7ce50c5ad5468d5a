package ai.grazie.llm.profile

/**
 * Life cycle of a profile: an enabled, non-preview, non-deprecated profile unless stated otherwise.
 */
public data class LLMStatus(
    public val accessLevel: LLMAccessLevel,
    public val enabled: Boolean = true,
    public val preview: Boolean = false,
    public val deprecated: Boolean = false,
)
