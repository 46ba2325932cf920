/*
 * Static helper that sets an Outline's shape from a convex Path.
 */
package app.ui.outline;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class ConvexOutlineHelper {
    public static void applyConvexPath(Outline outline, Path path) {
        outline.setConvexPath(path);
    }
}
