package formchrome;

import forms.FormHandle;

/**
 * The handles whose areas are kept from the system's edge gestures: those on the left and right
 * sides of the box, where the back gesture starts.
 */
public final class ExclusionCalculator {
    public static final FormHandle[] EXCLUDED_HANDLES = {
            FormHandle.TOP_LEFT, FormHandle.MIDDLE_LEFT, FormHandle.BOTTOM_LEFT,
            FormHandle.TOP_RIGHT, FormHandle.MIDDLE_RIGHT, FormHandle.BOTTOM_RIGHT
    };
}
