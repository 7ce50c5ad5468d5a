// Stand-in for the unpublished ai.grazie.utils.attributes package: an immutable parameter map.
package ai.grazie.utils.attributes

/**
 * Immutable map of request parameters; a value is found by its key's name ([Key.fqdn]), whatever
 * kind of key stored it.
 */
public class Attributes private constructor(private val values: Map<String, Value>) {
    public constructor() : this(emptyMap())

    public fun put(key: Key, value: Value): Attributes = Attributes(values + (key.fqdn to value))

    public operator fun get(key: Key): Value? = values[key.fqdn]

    public sealed class Key {
        public abstract val fqdn: String

        public data class Text(override val fqdn: String) : Key()
        public data class Long(override val fqdn: String) : Key()
        public data class Double(override val fqdn: String) : Key()
        public data class Bool(override val fqdn: String) : Key()
        public data class Json(override val fqdn: String) : Key()
    }

    public sealed class Value {
        public abstract val value: Any

        public data class Text(override val value: String) : Value()
        public data class Long(override val value: kotlin.Long) : Value()
        public data class Double(override val value: kotlin.Double) : Value()
        public data class Bool(override val value: Boolean) : Value()

        /** Holds JSON text. */
        public data class Json(override val value: String) : Value()
    }

    public companion object {
        public val empty: Attributes = Attributes()
    }
}
