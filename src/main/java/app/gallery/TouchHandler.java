/*
 * Adds nothing to BaseTouchListener; each MediaViewHolder sets one on its cell.
 */
package app.gallery;

import app.view.BaseTouchListener;

public final class TouchHandler extends BaseTouchListener {
}
