/*
 * One grid slot: its ModelState, its measured height, and whether another cell's span covers it.
 */
package app.richtext.render;

import android.graphics.RectF;

import model.copy.ModelState;

public final class LayoutCell {
    public RectF bounds = new RectF();

    public final ModelState entry;

    public float size = 0.0f;

    public boolean spanned = false;

    public LayoutCell(ModelState copy) {
        entry = copy;
    }
}
