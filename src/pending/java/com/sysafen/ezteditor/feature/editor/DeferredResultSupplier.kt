package com.sysafen.ezteditor.feature.editor

import kotlin.jvm.functions.Function0 as a_2
import kotlin.jvm.internal.v_2

/**
 * Shared lambda body: [kind] selects which call is made with [receiver].
 */
class DeferredResultSupplier(@JvmField val receiver: Any?, @JvmField val kind: Int) : a_2<Any> {
    /**
     * Kind 0 casts receiver to v_2, and every other kind casts it to PdfReflowView.
     */
    override fun invoke(): Any = when (kind) {
        0 -> EditorSheets.chipRowSelected(receiver as v_2)
        else -> PdfReflowView.notifyReadingInteractionStart(receiver as PdfReflowView)
    }
}
