/*
 * Wraps a fragment as a function that returns that same fragment on each call.
 */
package com.sysafen.ezteditor.feature.formatconvert

import androidx.fragment.app.Fragment

private class FragmentOwnerProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
