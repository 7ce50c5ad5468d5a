// Stand-in for the unpublished ai.grazie.utils.mpp.money package: decimal amounts of money.
// Fixed rates to credits: 1 Dollar = 1,000,000 Credits; 1 Yuan = 140,000 Credits.
package ai.grazie.utils.mpp.money

import java.math.BigDecimal
import java.math.MathContext

/** An exact decimal amount; equal amounts of one currency are equal whatever their scale. */
public abstract class Money<T : Money<T>>(public val amount: BigDecimal) {
    /** Credits worth one unit of this currency. */
    protected abstract val creditRate: BigDecimal

    protected abstract fun of(amount: BigDecimal): T

    public operator fun div(divisor: Int): T = of(amount.divide(BigDecimal(divisor), MathContext.DECIMAL128))

    public fun toCredit(): Credit = Credit(amount * creditRate)

    override fun equals(other: Any?): Boolean =
        other is Money<*> && other.javaClass == javaClass && other.amount.compareTo(amount) == 0

    override fun hashCode(): Int = amount.stripTrailingZeros().hashCode()

    override fun toString(): String = "${amount.stripTrailingZeros().toPlainString()} ${javaClass.simpleName}"
}

public class Yuan(amount: BigDecimal) : Money<Yuan>(amount) {
    public constructor(amount: String) : this(BigDecimal(amount))

    override val creditRate: BigDecimal get() = BigDecimal(140_000)
    override fun of(amount: BigDecimal): Yuan = Yuan(amount)
}

public class Dollar(amount: BigDecimal) : Money<Dollar>(amount) {
    public constructor(amount: String) : this(BigDecimal(amount))

    override val creditRate: BigDecimal get() = BigDecimal(1_000_000)
    override fun of(amount: BigDecimal): Dollar = Dollar(amount)
}

public class Credit(amount: BigDecimal) : Money<Credit>(amount) {
    public constructor(amount: String) : this(BigDecimal(amount))

    override val creditRate: BigDecimal get() = BigDecimal.ONE
    override fun of(amount: BigDecimal): Credit = Credit(amount)
}
