package com.sysafen.ezteditor.feature.editor

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

/**
 * Shared lambda body: [kind] selects which call is made with [receiver].
 */
class DeferredResultSupplier(@JvmField val receiver: Any?, @JvmField val kind: Int) : Function0<Any> {
    /**
     * Kind 0 reads the chip index that EditorSheets.chipRow keeps in an IntRef, and every other
     * kind casts receiver to PdfReflowView and passes on its interaction start.
     */
    override fun invoke(): Any = when (kind) {
        0 -> (receiver as Ref.IntRef).element
        else -> (receiver as PdfReflowView).onReadingInteractionStart?.invoke() ?: Unit
    }
}
