package analysis.probe

/**
 * A request budget of the creative filter: [limit] requests per [windowMs] milliseconds.
 * CreativeFilter.configure resets each budget once the new mode and rules are in place.
 */
class AdRequestConfig(@JvmField val limit: Int, @JvmField val windowMs: Int) {
    @JvmField var used = 0

    fun reset() {
        used = 0
    }
}
