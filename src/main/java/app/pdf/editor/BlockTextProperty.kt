/*
 * Reads TextBlock's text through a one-argument property reference held in the static INSTANCE;
 * get casts the receiver to TextBlock before reading text.
 */
package app.pdf.editor

import blockmodel.TextBlock
import kotlin.jvm.internal.PropertyReference1Impl

class BlockTextProperty(owner: Class<*>, name: String, signature: String) :
   PropertyReference1Impl(owner, name, signature, 0) {
   override fun get(receiver: Any?): Any? = (receiver as TextBlock).text

   companion object {
      @JvmField
      val INSTANCE = BlockTextProperty(TextBlock::class.java, "text", "getText()Ljava/lang/String;")
   }
}
