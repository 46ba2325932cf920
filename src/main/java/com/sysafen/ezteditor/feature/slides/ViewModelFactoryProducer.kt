/*
 * Picks the ViewModelProvider.Factory for a ViewModel lookup: the owner's default factory when the
 * owner exposes one, otherwise the default factory of thisViewModels. The owner is resolved only
 * when invoke runs.
 */
package com.sysafen.ezteditor.feature.slides

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Resolves the owner's default [ViewModelProvider.Factory], falling back to the fragment's own. */
internal class ViewModelFactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
    }
}
