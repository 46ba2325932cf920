/*
 * An IllegalStateException whose message is built from a TextIssue code, zero-based affected pages
 * and a block count. Pages print one-based, so [0, 2] shows as "1, 3".
 */
package app.pdf.editor

class PdfTranslationException(
   val code: TextIssue,
   val affectedPages: List<Int> = emptyList(),
   val count: Int = 0
) : IllegalStateException(
   when (code) {
      /**
       * Only this case ignores affectedPages and count.
       */
      TextIssue.NO_TEXT -> "This PDF does not contain any translatable selectable text."
      TextIssue.LOCKED_TEXT -> count.toString() + " text block(s) cannot be edited on page(s) " +
         affectedPages.joinToString { (it + 1).toString() } + "."
      TextIssue.UNMAPPED_TEXT -> "Some selectable text cannot be mapped to editable PDF blocks on page(s) " +
         affectedPages.joinToString { (it + 1).toString() } + "."
   }
)
