/*
 * Supplies the ViewModelProvider.Factory for a ViewModel lookup. It reads the lazily held store
 * owner only when invoked, so the owner is not created before a factory is actually requested.
 */
package com.sysafen.ezteditor.feature.sheets

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FragmentViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Prefer the owner's default factory, fall back to the fragment's.
        val owner = ownerDelegate.value
        // An owner that is not a HasDefaultViewModelProviderFactory yields null here, which sends
        // the lookup to the fragment's own factory.
        val factory = owner as? HasDefaultViewModelProviderFactory
        return factory?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
