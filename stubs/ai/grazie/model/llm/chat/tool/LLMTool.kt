// Stand-in for the unpublished ai.grazie.model.llm.chat.tool package.
package ai.grazie.model.llm.chat.tool

import ai.grazie.utils.attributes.Attributes
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
public data class LLMTool(
    public val name: String,
    public val description: String,
    public val parameters: Parameters?,
) {
    /** The JSON schema of the tool's arguments. */
    @Serializable
    public data class Parameters(public val schema: JsonObject)
}

public sealed class LLMToolChoice {
    public data class Auto(public val value: Boolean) : LLMToolChoice()
    public data class None(public val value: Boolean) : LLMToolChoice()
    public data class Required(public val value: Boolean) : LLMToolChoice()
    public data class Named(public val functionName: String) : LLMToolChoice()

    public companion object {
        /** The value stored under the choice's key in [Attributes]. */
        public fun toAttributeValue(choice: LLMToolChoice): Attributes.Value = when (choice) {
            is Auto -> Attributes.Value.Bool(choice.value)
            is None -> Attributes.Value.Bool(choice.value)
            is Required -> Attributes.Value.Bool(choice.value)
            is Named -> Attributes.Value.Text(choice.functionName)
        }
    }
}
