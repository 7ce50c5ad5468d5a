// Stand-in for the unpublished ai.grazie.model.llm.chat package.
package ai.grazie.model.llm.chat

public enum class LLMChatRole { User, Assistant, System, Function, Tool }
