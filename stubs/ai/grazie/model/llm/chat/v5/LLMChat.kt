// Stand-in for the unpublished ai.grazie.model.llm.chat.v5 package: a chat and its messages.
package ai.grazie.model.llm.chat.v5

import ai.grazie.model.llm.chat.LLMChatRole

public class LLMChat(public val messages: Array<LLMChatMessage>)

public sealed class LLMChatMessage(public val role: LLMChatRole, public val content: String)

public class LLMChatSystemMessage(content: String) : LLMChatMessage(LLMChatRole.System, content)

public class LLMChatUserMessage(content: String) : LLMChatMessage(LLMChatRole.User, content)

/** The assistant's text, or, when [functionName] is set, its call of that function with [content] as arguments. */
public class LLMChatAssistantMessage(content: String, public val functionName: String? = null) :
    LLMChatMessage(LLMChatRole.Assistant, content) {
    public fun isFunctionCall(): Boolean = functionName != null
}

/** The result of a call of [functionName]. */
public class LLMChatFunctionMessage(public val functionName: String, content: String) :
    LLMChatMessage(LLMChatRole.Function, content)

/** The result of the tool call [id]. */
public class LLMChatToolMessage(public val id: String, content: String) : LLMChatMessage(LLMChatRole.Tool, content)

/** A user's image or other media; [content] holds its data, not text. */
public class LLMChatMediaMessage(content: String) : LLMChatMessage(LLMChatRole.User, content)
