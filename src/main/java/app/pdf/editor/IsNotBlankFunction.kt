/*
 * A predicate that is true when the string has any non-whitespace character; "" and "  " give
 * false.
 */
package app.pdf.editor

class IsNotBlankFunction : (String) -> Boolean {
   override fun invoke(p0: String): Boolean = !p0.isBlank()

   companion object {
      @JvmField
      val INSTANCE = IsNotBlankFunction()
   }
}
