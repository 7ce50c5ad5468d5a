/*
 * Uses the same BaseFlexibleListSerializer helpers as FlexibleListSerializer, but as a KSerializer
 * for a nullable List<T>.
 */
package ai.grazie.llm.provider.common.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public class NullableFlexibleListSerializer<T : Any>(
    elementSerializer: KSerializer<T>,
    stringToElement: (String) -> T,
) : BaseFlexibleListSerializer<T>(elementSerializer, stringToElement), KSerializer<List<T>?> {

    override val descriptor: SerialDescriptor = getBaseDescriptor()

    /**
     * A null result from deserializeToList is returned unchanged, so callers can tell an absent
     * list from an empty one.
     */
    override fun deserialize(decoder: Decoder): List<T>? = deserializeToList(decoder)

    override fun serialize(encoder: Encoder, value: List<T>?) = serializeList(encoder, value)
}
