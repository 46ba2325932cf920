/*
 * Pairs a language tag with two display strings, en and vi.
 */
package app.pdf.editor

data class Language(val tag: String, val en: String, val vi: String)
