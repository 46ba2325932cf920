/*
 * Returns the view model store of the lazily resolved owner.
 */
package com.sysafen.ezteditor.feature.editor

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The first call forces the owner to be created.
        return ownerDelegate.value.viewModelStore
    }
}
