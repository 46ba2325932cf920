/*
 * Delegates to the wrapped owner producer on each invoke, so the owner is resolved on every call
 * rather than once.
 */
package com.sysafen.ezteditor.feature.slides

import androidx.lifecycle.ViewModelStoreOwner

public class ViewModelStoreOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
  public override operator fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
