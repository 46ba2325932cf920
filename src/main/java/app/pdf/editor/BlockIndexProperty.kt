/*
 * Exposes TextBlock's blockIndex as a one-argument property reference, shared through the static
 * INSTANCE, so callers expecting a property object can read each block's index.
 */
package app.pdf.editor

import blockmodel.TextBlock
import kotlin.jvm.internal.PropertyReference1Impl

class BlockIndexProperty(owner: Class<*>, name: String, signature: String) :
   PropertyReference1Impl(owner, name, signature, 0) {
   override fun get(receiver: Any?): Any? = (receiver as TextBlock).blockIndex

   companion object {
      @JvmField
      val INSTANCE = BlockIndexProperty(TextBlock::class.java, "blockIndex", "getBlockIndex()I")
   }
}
