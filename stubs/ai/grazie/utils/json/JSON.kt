// Stand-in for the unpublished ai.grazie.utils.json package, over kotlinx.serialization.
package ai.grazie.utils.json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

public object JSON {
    public object Default {
        private val json = Json { ignoreUnknownKeys = true }

        public fun <T> string(serializer: SerializationStrategy<T>, value: T): String =
            json.encodeToString(serializer, value)

        /** Null when the text does not parse to the serializer's type. */
        public fun <T> parseOrNull(deserializer: DeserializationStrategy<T>, text: String): T? = try {
            json.decodeFromString(deserializer, text)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
