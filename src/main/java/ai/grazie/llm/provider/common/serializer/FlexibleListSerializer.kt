/*
 * Adapts the list helpers of BaseFlexibleListSerializer into a non-null KSerializer for List<T>,
 * so a decode that yields no list becomes an empty list.
 */
package ai.grazie.llm.provider.common.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public class FlexibleListSerializer<T : Any>(
    elementSerializer: KSerializer<T>,
    stringToElement: (String) -> T,
) : BaseFlexibleListSerializer<T>(elementSerializer, stringToElement), KSerializer<List<T>> {

    override val descriptor: SerialDescriptor = getBaseDescriptor()

    /**
     * Turning null into emptyList() lets the property type stay non-nullable.
     */
    override fun deserialize(decoder: Decoder): List<T> = deserializeToList(decoder) ?: emptyList()

    override fun serialize(encoder: Encoder, value: List<T>) = serializeList(encoder, value)
}
