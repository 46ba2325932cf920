/*
 * Casts the producer's result to ViewModelStoreOwner; any other result throws on the cast.
 */
package com.sysafen.ezteditor.feature.convert

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
