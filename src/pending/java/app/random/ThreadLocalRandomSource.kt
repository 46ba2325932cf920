package app.random

import app.options.OptionsViewer
import java.util.Random

class ThreadLocalRandomSource : RandomSource() {
    val randomHolder = OptionsViewer(7);

    /**
     * Each call returns whatever randomHolder currently holds, cast to Random.
     */
    override fun getRandom(): Random {
        return randomHolder.get() as Random
    }
}
