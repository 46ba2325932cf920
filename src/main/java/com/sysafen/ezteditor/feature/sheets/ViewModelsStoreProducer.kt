/*
 * Resolves the lazy owner on the first invoke and returns its view model store, and later calls
 * reuse that same owner.
 */
package com.sysafen.ezteditor.feature.sheets

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
