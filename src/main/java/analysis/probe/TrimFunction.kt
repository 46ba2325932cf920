/*
 * Function object that returns its string argument with leading and trailing whitespace removed.
 */
package analysis.probe

object TrimFunction : (String) -> String {
    override fun invoke(p0: String): String = p0.trim()
}
