// Stand-in for the unpublished ai.grazie.model.llm.data.stream package: the chunks of a reply.
package ai.grazie.model.llm.data.stream

public open class LLMStreamData(public open val content: String)

/** A chunk of a function call; only the first chunk of a call carries its [name]. */
public data class LLMStreamFunctionCall(public val name: String?, override val content: String) : LLMStreamData(content)

/** A chunk of the tool call [index] of choice [choiceIndex]; only the first chunk of a call carries its [name]. */
public data class LLMStreamToolCall(
    public val choiceIndex: Int,
    public val index: Int,
    public val id: String?,
    public val name: String?,
    override val content: String,
    public val thoughtSignature: String?,
) : LLMStreamData(content)
