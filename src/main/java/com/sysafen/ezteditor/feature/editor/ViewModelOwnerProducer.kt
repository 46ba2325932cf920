/*
 * Wraps an owner producer and calls it afresh on every invoke, caching nothing.
 */
package com.sysafen.ezteditor.feature.editor

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
