/*
 * Defers to the wrapped owner producer on each call and returns whichever owner it yields.
 */
package com.sysafen.ezteditor.feature.sheets

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
