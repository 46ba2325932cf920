package app.filters

import adlisteners.AdBase
import java.util.function.Predicate

/** Filters by kind: kind 4 keeps the ads of AdSdkManager's registry that are ad slots. */
class PredicateFactory(val kind: Int) : Predicate<Any?> {
    override fun test(t: Any?): Boolean {
        return when (kind) {
            4 -> t is AdBase
            else -> false
        }
    }
}
