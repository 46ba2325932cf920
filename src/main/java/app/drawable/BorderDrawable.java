/*
 * Declares a final GradientDrawable subclass that adds no members and inherits all of its
 * behavior.
 */
package app.drawable;

import android.graphics.drawable.GradientDrawable;

public final class BorderDrawable extends GradientDrawable {

}
