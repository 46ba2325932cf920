/*
 * Wraps TextBlock's text getter in a property reference reached through INSTANCE; get casts its
 * receiver to TextBlock, so any other receiver throws ClassCastException.
 */
package app.pdf.editor

import blockmodel.TextBlock
import kotlin.jvm.internal.PropertyReference1Impl

class BlockTextAccessor(owner: Class<*>, name: String, signature: String) :
   PropertyReference1Impl(owner, name, signature, 0) {
   override fun get(receiver: Any?): Any? = (receiver as TextBlock).text

   companion object {
      @JvmField
      val INSTANCE = BlockTextAccessor(TextBlock::class.java, "text", "getText()Ljava/lang/String;")
   }
}
