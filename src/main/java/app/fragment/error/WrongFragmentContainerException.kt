package app.fragment.error

import android.view.ViewGroup
import androidx.fragment.app.Fragment

// variant 1: container is not a FragmentContainerView; any other: <fragment> tag usage
public class WrongFragmentContainerException(
    fragment: Fragment,
    public val container: ViewGroup?,
    variant: Int,
) : FragmentException(fragment, when (variant) {
    /**
     * The container may be null. The string template then prints "null" rather than throwing.
     */
    1 -> "Attempting to add fragment $fragment to container $container which is not a " +
            "FragmentContainerView"
    else -> "Attempting to use <fragment> tag to add fragment $fragment to container $container"
})
