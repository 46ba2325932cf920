/*
 * Returns the lazily resolved owner's ViewModelStore; the owner is looked up only when invoke
 * runs, not at construction.
 */
package com.sysafen.ezteditor.feature.slides

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Supplies the [ViewModelStore] of the lazily resolved [ViewModelStoreOwner]. */
internal class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
