/*
 * Returns the wrapped fragment on every call, as an owner source.
 */
package com.sysafen.ezteditor.feature.convert

import androidx.fragment.app.Fragment

class ThisViewModelProducer(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
