// Stand-in for the unpublished ai.grazie.model.llm.chat.function package.
package ai.grazie.model.llm.chat.function

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
public data class LLMFunction(
    public val name: String,
    public val description: String,
    public val parameters: LLMFunctionParameters?,
)

/** The JSON schema of a function's arguments. */
@Serializable
public data class LLMFunctionParameters(public val schema: JsonObject)

@Serializable
public sealed class LLMFunctionCall {
    /** "auto" or "none". */
    @Serializable
    public data class Default(public val value: String) : LLMFunctionCall()

    @Serializable
    public data class Named(public val functionName: String) : LLMFunctionCall()

    public companion object {
        public val auto: Default = Default("auto")
        public val none: Default = Default("none")
    }
}
