// Stand-in for the unpublished ai.grazie.model.llm.prompt package.
package ai.grazie.model.llm.prompt

public data class LLMPromptID(public val id: String)
