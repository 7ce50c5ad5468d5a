/*
 * Describes a rate limit: the companion picks a scope, Scope.requests wraps it in Requests, and
 * minutely or hourly fixes the period and count. Because this is a data class, two limits built
 * the same way are equal, so membership in a profile's throttling set can be tested directly.
 */
package ai.grazie.llm.profile

/**
 * At most [requests] requests of one [scope] per [period], built as
 * `ConfigurableBandwidth.user.requests.minutely(30)`.
 */
public data class ConfigurableBandwidth(
    public val scope: Scope,
    public val period: Period,
    public val requests: Long,
) {
    public enum class Scope {
        USER, SERVICE, APPLICATION;

        public val requests: Requests get() = Requests(this)
    }

    public enum class Period { MINUTE, HOUR }

    public class Requests(private val scope: Scope) {
        public fun minutely(requests: Long): ConfigurableBandwidth = ConfigurableBandwidth(scope, Period.MINUTE, requests)

        public fun hourly(requests: Long): ConfigurableBandwidth = ConfigurableBandwidth(scope, Period.HOUR, requests)
    }

    public companion object {
        public val user: Scope = Scope.USER
        public val service: Scope = Scope.SERVICE
        public val application: Scope = Scope.APPLICATION
    }
}
