/*
 * Pairs a preference key with an optional long value, printed as Preference.
 */
package app.state

data class Preference2 (
    val key: String,
    val value: Long?
) {
    override fun toString(): String = "Preference(key=$key, value=$value)"
}
