/*
 * Exposes TextBlock's pageIndex as a property reference through INSTANCE; get casts the receiver
 * to TextBlock and returns the index boxed.
 */
package app.pdf.editor

import blockmodel.TextBlock
import kotlin.jvm.internal.PropertyReference1Impl

class PageIndexProperty(owner: Class<*>, name: String, signature: String) :
   PropertyReference1Impl(owner, name, signature, 0) {
   override fun get(receiver: Any?): Any? = (receiver as TextBlock).pageIndex

   companion object {
      @JvmField
      val INSTANCE = PageIndexProperty(TextBlock::class.java, "pageIndex", "getPageIndex()I")
   }
}
