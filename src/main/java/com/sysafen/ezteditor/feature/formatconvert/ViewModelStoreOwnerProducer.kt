/*
 * Turns an untyped owner producer into a ViewModelStoreOwner producer; the cast throws
 * ClassCastException when the produced object is not one.
 */
package com.sysafen.ezteditor.feature.formatconvert

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
