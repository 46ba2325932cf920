/*
 * Returns the owner's ViewModelStore, reading the owner from its lazy delegate only when invoked.
 */
package com.sysafen.ezteditor.feature.formatconvert

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
