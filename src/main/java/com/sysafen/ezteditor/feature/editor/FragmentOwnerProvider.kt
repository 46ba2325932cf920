/*
 * Returns the same fragment on every call, serving as an owner producer.
 */
package com.sysafen.ezteditor.feature.editor

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
