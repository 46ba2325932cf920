package app.random

import java.util.Random

class ThreadLocalRandomSource : RandomSource() {
    val randomHolder: ThreadLocal<Random> = ThreadLocal.withInitial { Random() }

    /**
     * Each call returns this thread's Random, made on the thread's first call.
     */
    override fun getRandom(): Random {
        return randomHolder.get() as Random
    }
}
