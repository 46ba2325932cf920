/*
 * Function object that returns true for any string with at least one character.
 */
package analysis.probe

object NotEmptyFunction : (String) -> Boolean {
    override fun invoke(p0: String): Boolean = p0.isNotEmpty()
}
