/*
 * Supplies a subclass with the three parts of a list serializer: the descriptor, a lenient reader
 * and a writer, all built around one ListSerializer of the element type.
 */
package ai.grazie.llm.provider.common.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reads a list given as a JSON array, a single string, a single element or null; string items go
 * through stringToElement, other items through elementSerializer. Writes a JSON array, or null.
 */
public abstract class BaseFlexibleListSerializer<T : Any>(
    private val elementSerializer: KSerializer<T>,
    private val stringToElement: (String) -> T,
) {
    private val listSerializer = ListSerializer(elementSerializer)

    protected fun getBaseDescriptor(): SerialDescriptor = listSerializer.descriptor

    protected fun deserializeToList(decoder: Decoder): List<T>? {
        // For non-JSON formats this falls back to plain list decoding, so the single-value and
        // null leniency only applies to JSON input.
        val jsonDecoder = decoder as? JsonDecoder ?: return listSerializer.deserialize(decoder)
        // For example, ["a", 3] gives two elements, a bare "a" gives listOf(stringToElement("a")),
        // and null gives a null list rather than an empty one.
        return when (val element = jsonDecoder.decodeJsonElement()) {
            is JsonNull -> null
            is JsonArray -> element.map { toElement(jsonDecoder, it) }
            else -> listOf(toElement(jsonDecoder, element))
        }
    }

    /**
     * Strings go through stringToElement even inside an array. Every other element is decoded with
     * the decoder's own Json instance, so that instance's configuration applies.
     */
    private fun toElement(decoder: JsonDecoder, element: JsonElement): T =
        if (element is JsonPrimitive && element.isString) stringToElement(element.content)
        else decoder.json.decodeFromJsonElement(elementSerializer, element)

    /**
     * A null list is written as JSON null, and any non-null list is always written as an array. A
     * value read from a bare string therefore comes back as a one-item array.
     */
    protected fun serializeList(encoder: Encoder, value: List<T>?): Unit = listSerializer.nullable.serialize(encoder, value)
}
