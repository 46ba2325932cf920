/*
 * Reads the text of a PdfTranslationReplacement, imported as BlockTranslation, through a property
 * reference in INSTANCE; other receiver types throw ClassCastException.
 */
package app.pdf.editor

import app.pdf.editor.PdfTranslationReplacement as BlockTranslation
import kotlin.jvm.internal.PropertyReference1Impl

class SegmentTextProperty(owner: Class<*>, name: String, signature: String) :
   PropertyReference1Impl(owner, name, signature, 0) {
   override fun get(receiver: Any?): Any? = (receiver as BlockTranslation).text

   companion object {
      @JvmField
      val INSTANCE = SegmentTextProperty(BlockTranslation::class.java, "text", "getText()Ljava/lang/String;")
   }
}
