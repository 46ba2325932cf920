package app.random

import java.util.Random

/**
 * A Kotlin random over the java.util.Random that [getRandom] returns.
 */
abstract class RandomSource : kotlin.random.Random() {
    abstract fun getRandom(): Random

    override fun nextBits(bitCount: Int): Int =
        if (bitCount == 0) 0 else getRandom().nextInt() ushr (32 - bitCount)

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextLong(): Long = getRandom().nextLong()

    override fun nextDouble(): Double = getRandom().nextDouble()
}
