// Stand-in for the unpublished ai.grazie.model.llm.bdg.pricing package.
package ai.grazie.model.llm.bdg.pricing

import ai.grazie.utils.mpp.money.Credit
import ai.grazie.utils.mpp.money.Money

/** The price of one input token and of one output token. */
public interface LLMPricing<T : Money<T>> {
    public val input: T
    public val output: T
}

public data class BasicLLMPricing<T : Money<T>>(override val input: T, override val output: T) : LLMPricing<T> {
    public companion object {
        /** Takes prices per thousand tokens. */
        public fun <T : Money<T>> perThousand(input: T, output: T): BasicLLMPricing<T> =
            BasicLLMPricing(input / 1_000, output / 1_000)

        /** Takes prices per million tokens. */
        public fun <T : Money<T>> perMillion(input: T, output: T): BasicLLMPricing<T> =
            BasicLLMPricing(input / 1_000_000, output / 1_000_000)
    }
}

public fun <T : Money<T>> LLMPricing<T>.toCreditPricing(): LLMPricing<Credit> =
    BasicLLMPricing(input.toCredit(), output.toCredit())
