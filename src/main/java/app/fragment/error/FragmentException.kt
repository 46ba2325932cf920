/*
 * Base runtime exception carrying the Fragment that caused the error.
 */
package app.fragment.error

import androidx.fragment.app.Fragment

public abstract class FragmentException(
    public val fragment: Fragment,
    message: String?,
) : RuntimeException(message)
