/*
 * Holds a model's token prices as decimal strings in one currency and converts them to Money
 * values or to a credit-based LLMPricing. Construction fails unless the INPUT and OUTPUT entries
 * exist with non-blank prices and any token limit is positive. Later code relies on that check
 * when it dereferences those two entries with !!. price and extendedPrice convert a single entry
 * on demand, while toLLMPricing uses only INPUT and OUTPUT, scaled according to pricingRange.
 */
package ai.grazie.llm.profile

import ai.grazie.model.llm.bdg.pricing.BasicLLMPricing
import ai.grazie.model.llm.bdg.pricing.LLMPricing
import ai.grazie.model.llm.bdg.pricing.toCreditPricing
import ai.grazie.utils.mpp.money.Credit
import ai.grazie.utils.mpp.money.Dollar
import ai.grazie.utils.mpp.money.Money
import ai.grazie.utils.mpp.money.Yuan

/**
 Current limitations:
 - currency restricted to Dollar and Yuan,
 - no price per request, only per-token charges.
 */
public class ConfigurablePricing(
    public val currency: Currency,
    public val pricingRange: PricingRange,
    public val prices: Map<PriceType, PriceEntry>,
    public val defaultPriceTokenLimit: Int? = null,
) {
    init {
        // A missing entry yields null and fails the check just like a blank price, throwing
        // IllegalArgumentException; the messages call OUTPUT and INPUT by the names GENERATION and
        // CONTEXT.
        require(prices[PriceType.OUTPUT]?.price?.isNotBlank() == true) { "GENERATION must be provided and non-blank" }
        require(prices[PriceType.INPUT]?.price?.isNotBlank() == true) { "CONTEXT must be provided and non-blank" }
        require(defaultPriceTokenLimit == null || defaultPriceTokenLimit > 0) {
            "defaultPriceTokenLimit must be > 0 when specified"
        }
    }

    public fun toPriceInCurrency(amount: String): Money<*> = when (currency) {
        Currency.YUAN -> Yuan(amount)
        Currency.DOLLAR -> Dollar(amount)
    }

    /**
     * Returns null when the map has no entry for the type, so optional prices such as THINKING
     * need a null check by callers.
     */
    public fun price(type: PriceType): Money<*>? = prices[type]?.price?.let(::toPriceInCurrency)
    public fun extendedPrice(type: PriceType): Money<*>? = prices[type]?.extended?.let(::toPriceInCurrency)

    public enum class Currency { YUAN, DOLLAR }

    public enum class PricingRange { PER_MILLION, PER_THOUSAND, PER_TOKEN }

    public enum class PriceType {
        INPUT, OUTPUT,
        CACHED_CONTEXT, CACHE_READ,
        CACHE_WRITE, CACHE_WRITE_5_MIN_TTL, CACHE_WRITE_1_HOUR_TTL,
        THINKING, SERVER_TOOL_WEB_SEARCH, SERVER_TOOL_WEB_FETCH
    }

    /**
     * extended defaults to price, so extendedPrice returns the same amount as price unless a
     * second figure is given.
     */
    public data class PriceEntry(
        val price: String,
        val extended: String = price
    )

    public fun toLLMPricing(): LLMPricing<Credit> =
        when (currency) {
            Currency.YUAN -> createPricing { amount -> Yuan(amount) }
            Currency.DOLLAR -> createPricing { amount -> Dollar(amount) }
        }

    private inline fun <reified T : Money<T>> createPricing(
        moneyConstructor: (String) -> T
    ): LLMPricing<Credit> {
        // The !! cannot fail here, because init has already rejected a missing INPUT or OUTPUT
        // entry.
        val inputPriceInCurrency = moneyConstructor(prices[PriceType.INPUT]!!.price)
        val outputPriceInCurrency = moneyConstructor(prices[PriceType.OUTPUT]!!.price)

        return when (pricingRange) {
            PricingRange.PER_MILLION -> BasicLLMPricing.perMillion(
                inputPriceInCurrency,
                outputPriceInCurrency
            ).toCreditPricing()

            PricingRange.PER_THOUSAND -> BasicLLMPricing.perThousand(
                inputPriceInCurrency,
                outputPriceInCurrency
            ).toCreditPricing()

            // The per-token range passes both amounts directly to the BasicLLMPricing constructor,
            // without the perMillion or perThousand factory.
            PricingRange.PER_TOKEN -> BasicLLMPricing(
                inputPriceInCurrency,
                outputPriceInCurrency
            ).toCreditPricing()
        }
    }
}
