/*
 * Supplies the CreationExtras used when creating a view model. An explicit producer wins;
 * otherwise the store owner's default extras are used when it offers them, and
 * CreationExtras.Empty is the fallback.
 */
package com.sysafen.ezteditor.feature.editor

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Reading ownerDelegate.value forces the lazy owner only when no producer is given.
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
