package ai.grazie.llm.provider.common.profile

import java.lang.reflect.Type

/**
 * The configuration source that a caller hands to [ModelConfigProvider].
 */
public interface ConfigurationProviderWrapper {
    /** The value set under [key], read as [type], or null when the key is unset. */
    public fun <T> fetch(key: String, type: Type): T?
}
