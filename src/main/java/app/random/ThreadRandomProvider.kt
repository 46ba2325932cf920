/*
 * Returns the calling thread's ThreadLocalRandom, so each thread draws from its own generator.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Source backed by [ThreadLocalRandom].
 */
class ThreadRandomProvider : RandomSource() {
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
