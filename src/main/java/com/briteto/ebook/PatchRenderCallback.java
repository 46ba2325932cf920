/*
 * Finishes a patch render for a PageHolder. On success it stores the patch position and area,
 * refreshes the patch, sets its bitmap through the filter picked by the static render mode, and
 * lays the patch view out over that area; on failure it records a render error.
 */
package com.briteto.ebook;

import android.graphics.Point;
import android.graphics.Rect;

import async.CallbackTask;

public final class PatchRenderCallback extends CallbackTask {

    public final Point position;
    public final Rect bounds;
    public final PageHolder owner2;

    public PatchRenderCallback(PageHolder owner2, RenderJob job, Point position, Rect bounds) {
    super(job);
    this.owner2 = owner2;
        this.position = position;
        this.bounds = bounds;
    }

    @Override
    public final void unbind(Object boolResult) {
        // The result must be a non-null Boolean, since unboxing null would throw.
        boolean success = (Boolean) boolResult;
        if (success) {
            // Position and area are stored before updatePatch, and the area also sets the layout
            // bounds below.
            owner2.patchSize = position;
            owner2.patchArea = bounds;
            owner2.updatePatch();
            // A switch on a String throws on null, so renderMode must be set before any patch
            // completes.
            switch (PageHolder.renderMode) {
                case "DARK": {
                    owner2.patchView.setImageBitmap(PageHolder.applyDarkFilter(owner2, owner2.patchBitmap));
                    break;
                }
                case "EYES": {
                    owner2.patchView.setImageBitmap(PageHolder.applyEyeFilter(owner2, owner2.patchBitmap));
                    break;
                }
                default: {
                    owner2.patchView.setImageBitmap(owner2.patchBitmap);
                    break;
                }
            }
            owner2.patchView.invalidate();
            // Layout is set directly from the stored patch area, placing the view over the
            // rendered region.
            owner2.patchView.layout(owner2.patchArea.left, owner2.patchArea.top, owner2.patchArea.right, owner2.patchArea.bottom);
        } else {
            owner2.setRenderError("Error rendering patch");
        }
    }
}
