/*
 * Immutable description of a markup on a page: index, bounds, rotation and orientation. The
 * landscape flag is derived from orientation, and a null markup mode is replaced by
 * AnnotationCategory.NONE.
 */
package app.pdf.editor;

import android.graphics.RectF;

import annotation.AnnotationCategory;

public final class PageMarkupInfo
{

    public final boolean landscape;
    
    public final int orientation;
    
    public final AnnotationCategory markupMode;

    public final int pageIndex;

    public final RectF bounds;
    public final int rotation;

    public PageMarkupInfo(int pageIndex, RectF bounds, int rotation, int orientation, AnnotationCategory markupMode)
    {
        this.pageIndex = pageIndex;
        this.bounds = bounds;
        this.rotation = rotation;
        this.orientation = orientation;
        
        // Only orientation 1 counts as landscape; any other value gives false.
        this.landscape = (orientation == 1);
        
        if (markupMode == null) {
            markupMode = AnnotationCategory.NONE;
        }
        this.markupMode = markupMode; 
    }
}
