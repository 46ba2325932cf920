/*
 * Holds a path together with a size kept as text, not a number.
 */
package pdf.files

data class ChangeSize(var path: String, var sizePdf: String)
