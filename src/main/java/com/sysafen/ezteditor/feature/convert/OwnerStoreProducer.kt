/*
 * Returns the view-model store of the lazily resolved owner, resolving the owner on the first
 * call.
 */
package com.sysafen.ezteditor.feature.convert

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
