package app.filters

import adlisteners.AdBase
import java.util.function.Predicate

/**
 * Filters by kind: kind 4 keeps the ads of AdSdkManager's registry that are ad slots; kind 6 keeps
 * the non-empty words of a file name that the file search compares with its query.
 */
class PredicateFactory(val kind: Int) : Predicate<Any?> {
    override fun test(t: Any?): Boolean {
        return when (kind) {
            4 -> t is AdBase
            6 -> (t as String).isNotEmpty()
            else -> false
        }
    }
}
