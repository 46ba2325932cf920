/*
 * Static helper that sets an Outline's shape from a Path.
 */
package app.ui.outline;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineHelper {
    public static void applyPath(Outline outline, Path path) {
        outline.setPath(path);
    }
}
