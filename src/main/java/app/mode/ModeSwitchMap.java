/*
 * Maps each ImageSource ordinal to a switch case number: GALLERY to 1, CAMERA to 2, any other
 * constant to 0.
 */
package app.mode;

import media.ImageSource;

public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$media$ImageSource = new int[ImageSource.values().length];

    static {
        $SwitchMap$media$ImageSource[ImageSource.GALLERY.ordinal()] = 1;
        $SwitchMap$media$ImageSource[ImageSource.CAMERA.ordinal()] = 2;
    }
}
