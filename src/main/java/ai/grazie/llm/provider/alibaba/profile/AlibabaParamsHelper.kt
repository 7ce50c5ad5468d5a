/*
 * Reads the code filename and code context completion parameters from request attributes as plain
 * strings. Both methods decode the same way: JSON-typed values are parsed as a JSON string, other
 * values are used as stored, and a result that is not a string rejects the request.
 */
package ai.grazie.llm.provider.alibaba.profile

import ai.grazie.model.cloud.exceptions.badRequest
import ai.grazie.model.llm.parameters.LLMParameters
import ai.grazie.utils.attributes.Attributes
import ai.grazie.utils.json.JSON

import kotlinx.serialization.builtins.serializer

object AlibabaParamsHelper {
    fun getCodeFilename(parameters: Attributes): String {
        val key = LLMParameters.Completion.codeFilename
        // A missing key falls through to an empty string, which the blank check below then
        // replaces.
        val codeFilename = parameters.get(key)?.let { value ->
            // JSON values are decoded first, then the contents must be a string
            val contents = if (value is Attributes.Value.Json) {
                // For example, the JSON text "main.kt" decodes to main.kt. Text that does not
                // parse as a JSON string rejects the request.
                JSON.Default.parseOrNull(String.serializer(), value.value)
                    ?: badRequest("Parameter ${key.fqdn} is not valid")
            } else {
                value.value
            }
            contents as? String ?: badRequest("Parameter value of ${key.fqdn} is not within its bounds")
        } ?: ""
        // Blank or absent names, such as " ", are returned as "Unknown".
        return if (codeFilename.isBlank()) {
            "Unknown"
        } else {
            codeFilename
        }
    }
    fun getCodeContext(parameters: Attributes): String {
        val key = LLMParameters.Completion.codeContext
        // Unlike getCodeFilename, a blank context is returned unchanged, and an absent one gives
        // an empty string.
        return parameters.get(key)?.let { value ->
            // JSON values are decoded first, then the contents must be a string
            val contents = if (value is Attributes.Value.Json) {
                JSON.Default.parseOrNull(String.serializer(), value.value)
                    ?: badRequest("Parameter ${key.fqdn} is not valid")
            } else {
                value.value
            }
            contents as? String ?: badRequest("Parameter value of ${key.fqdn} is not within its bounds")
        } ?: ""
    }
}
