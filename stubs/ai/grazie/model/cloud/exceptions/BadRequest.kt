// Stand-in for the unpublished ai.grazie.model.cloud.exceptions package.
package ai.grazie.model.cloud.exceptions

/** A request the caller has to correct; the message says what is wrong. */
public class BadRequestException(message: String) : RuntimeException(message)

public fun badRequest(message: String): Nothing = throw BadRequestException(message)

public inline fun requireOrBadRequest(condition: Boolean, message: () -> String) {
    if (!condition) badRequest(message())
}
