// Stand-in for the unpublished ai.grazie.model.llm.chat.response package.
package ai.grazie.model.llm.chat.response

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
public sealed class LLMResponseFormat {
    @Serializable
    public class Text : LLMResponseFormat()

    /** A JSON reply that follows [schema]. */
    @Serializable
    public data class Json(public val schema: JsonObject, public val schemaName: String) : LLMResponseFormat()
}
