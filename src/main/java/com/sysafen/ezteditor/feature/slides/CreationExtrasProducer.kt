/*
 * Produces the CreationExtras for creating a ViewModel: the explicit producer's result wins, then
 * the owner's default extras if it provides them, else CreationExtras.Empty.
 */
package com.sysafen.ezteditor.feature.slides

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Supplies [CreationExtras], falling back to the owner's defaults or [CreationExtras.Empty]. */
internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A non-null result from the explicit producer returns early, so the owner is never
        // resolved in that case.
        extrasProducer?.invoke()?.let { return it }
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
