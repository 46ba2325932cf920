/*
 * Wraps a fixed fragment as a producer function that always returns it.
 */
package com.sysafen.ezteditor.feature.slides

import androidx.fragment.app.Fragment

public class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
  public override operator fun invoke(): Fragment = fragment
}
