/*
 * Base class for shape renderers: it works out where a shape lands, then hands the painting to a
 * subclass's drawContent. onDraw takes one of two paths depending on parentGroup. A top-level
 * shape gets its x and y from alignment, relative-to settings and offsets scaled by
 * getPageWidth(). A shape inside a group is drawn at the origin after the group's affine matrices
 * are applied to the canvas. scaledWidth and scaledHeight choose their size record by the same
 * flag, and the three visibility checks here return false for grouped shapes, so only the
 * enclosing group is placed on the page.
 */
package render.shapes;

import android.graphics.Canvas;

import java.util.ArrayList;

import app.annotation.AnnotationState;
import app.bitmap.PageBounds;
import app.bitmap.TextMeasureCache;
import app.core.CommonUtils;
import app.render.RenderUtils;
import app.richtext.render.AbstractMeasure;
import app.drawing.AffineMatrix;

import hwpx.model.BorderStyle;

import hwpx.shape.GroupObject;

import drawing.BannerAdEntry;
import drawing.MatrixEntry;
import hwpx.shape.RenderingInfo;

public abstract class BaseShape extends AbstractMeasure {
    /**
     * Null for a top-level shape. GroupShape.buildChildren sets it to the owning group model, and
     * its value switches sizing, positioning and visibility throughout this class.
     */
    public GroupObject parentGroup;
    public BaseShape(TextMeasureCache measurer, Object context, Object shape, int type, int ignored) {
        super(measurer, context, shape, type, ignored);
    }
    @Override
    public void prepare(TextMeasureCache measurer, Object contextObj) {
        prepare(measurer, (BannerAdEntry) contextObj);
    }
    @Override
    public final void onDraw(TextMeasureCache measurer, Object contextObj, Canvas canvas) {
        
        // This draw-time model supplies the rendering matrices and is passed on to drawContent,
        // while the sizes and offsets below are read from the model field.
        final BannerAdEntry shape = (BannerAdEntry) contextObj;

        final float totalWidth = scaledWidth();
        final float totalHeight = scaledHeight();

        // Top-level path: position is resolved in page space. Horizontally, the padded resolver
        // gets the state's horizontal inset twice and the state's x offset is added. Vertically,
        // the plain resolver gets the vertical inset.
        if (parentGroup == null) {
            
            final BannerAdEntry props = (BannerAdEntry) model;
            
            final AnnotationState s = state;
            final PageBounds contentBounds = s.bounds;
            final float pageWidth = getPageWidth();
            // Model size units times the getPageWidth() factor give drawing units, e.g. a width of
            // 1000 with a factor of 0.1 becomes 100.
            final float shapeWidth = props.size.width.longValue() * pageWidth;
            // When isFloating() is true, the attribute offsets are dropped and alignment
            // alone decides the position.
            final float offsetX = isFloating() ? 0.0F : props.attributes.horzOffset.longValue() * pageWidth;
            final float containerWidth = getBaseOffset();
            final float originX = s.horizontalInset;
            final BorderStyle horizontal = props.attributes;
            final float startX = RenderUtils.resolveOffsetWithPadding(horizontal.horzRelTo, horizontal.horzAlign, contentBounds.left,
                    contentBounds.getContentWidth(), shapeWidth, offsetX, containerWidth, originX, originX) + s.offsetX;
            final PageBounds verticalBounds = s.bounds;
            final float verticalPageWidth = getPageWidth();
            final float shapeHeight = props.size.height.longValue() * verticalPageWidth;
            final float offsetY = !isFloating() ? props.attributes.vertOffset.longValue() * verticalPageWidth : 0.0F;
            final float containerHeight = getTotalSize();
            final float originY = s.verticalInset;
            final BorderStyle vertical = props.attributes;
            final float startY = RenderUtils.resolveOffset(vertical.vertRelTo, vertical.vertAlign, verticalBounds.top,
                    verticalBounds.getContentHeight(), shapeHeight, offsetY, containerHeight, originY);
            drawContent(measurer, shape, canvas, startX, startY, totalWidth, totalHeight);
        } else {
            
            // The canvas is saved so the group transforms affect only this shape, and
            // restoreToCount below undoes them.
            final int saveCount = canvas.save();
            final RenderingInfo matrix = shape.renderingInfo;
            
            final ArrayList<AffineMatrix> matrixArray = new ArrayList<>();
            final ArrayList<MatrixEntry> entries = matrix.entries;
            // Each entry's six floats are copied into a new AffineMatrix, keeping the order of
            // renderingInfo.entries.
            for (final MatrixEntry m : entries) {
                
                float[] flatMatrix = {m.m0, m.m1, m.m2, m.m3, m.m4, m.m5};
                // each entry holds the six values of one affine transform
                matrixArray.add(new AffineMatrix(flatMatrix));
            }
            // concatenating the group's transforms onto the canvas
            CommonUtils.applyTransforms(canvas, matrixArray, getPageWidth());
            
            // Position comes from the transforms, so drawing starts at the origin; with
            // parentGroup set, totalWidth and totalHeight come from originalSize.
            drawContent(measurer, shape, canvas, 0, 0, totalWidth, totalHeight);
            canvas.restoreToCount(saveCount);
        }
    }
    /**
     * Hook for subclasses to build what they need before drawing; the default does nothing.
     */
    public void prepare(TextMeasureCache measurer, BannerAdEntry shape) {  }
    /**
     * Subclasses paint the shape with its top-left at x, y and the given size, after onDraw has
     * set up any group transform.
     */
    public abstract void drawContent(TextMeasureCache measurer, BannerAdEntry shape, Canvas canvas, float x, float y, float totalWidth, float totalHeight);

    /**
     * Returns the scaled width or height. Picture shapes are shrunk
     * to fit within the page bounds.
     *
     * @param isWidthMode  If true, returns the scaled width; otherwise, scaled height.
     * @return The computed dimension.
     */
    public final float computeScale(boolean isWidthMode) {
        if (this instanceof PictureShape) {
            final float width = scaledWidth();
            final float height = scaledHeight();
            final PageBounds bounds = state.bounds;
            final float availableWidth = bounds.getContentWidth();
            final float availableHeight = bounds.getContentHeight();

            final float scale;
            // When both sides overflow, each axis uses its own ratio: 800x600 in a 400x500 area
            // gives width 400 (0.5) and height 500 (about 0.833). If only the width overflows,
            // 800x300 uses 0.5 for both and gives 400x150.
            if (width > availableWidth && height > availableHeight) {
                
                scale = !isWidthMode ? availableHeight / height : availableWidth / width;
            } else if (width > availableWidth) {
                
                scale = availableWidth / width;
            } else if (height > availableHeight) {
                
                scale = availableHeight / height;
            } else {
                scale = 1.0f;
            }
            return isWidthMode ? width * scale : height * scale;
        } else {
            
            return isWidthMode ? scaledWidth() : scaledHeight();
        }
    }
    /**
     * Returns the width from computeScale, fitted to the page for picture shapes.
     */
    @Override
    public final float computeExtent(Object contextObj) {
        return computeScale(true);
    }
    /**
     * Returns the height from computeScale, fitted to the page for picture shapes.
     */
    @Override
    public final float computeStart(TextMeasureCache measurer, Object contextObj) {
        return computeScale(false);
    }
    

    /**
     * False for grouped shapes. Also false when treatAsChar is not TRUE but affectLineSpacing is.
     * Otherwise true for id 4 or when either offset is zero, e.g. treatAsChar TRUE, id 2 and
     * horzOffset 0 draws, while horzOffset 50 with vertOffset 30 does not. The flags are compared
     * against Boolean.TRUE, so a null flag counts as not set.
     */
    public boolean shouldDraw(TextMeasureCache measurer, BannerAdEntry style) {
        //if the model included in the group return false
        if (parentGroup != null) return false;
        BorderStyle shapeProps = style.attributes;
        boolean hasFill = shapeProps.treatAsChar == Boolean.TRUE;
        boolean hasLine = shapeProps.affectLineSpacing == Boolean.TRUE;
        boolean isLineShape = (style.id == 4);
        if (!hasFill && hasLine) return false;
        // drawn when it is a line shape or either id is zero

        return isLineShape ||
                shapeProps.horzOffset == 0L || style.attributes.vertOffset == 0L;

    }
    /**
     * Always false for grouped shapes; top-level shapes defer to RenderUtils.isBordered on their
     * attributes.
     */
    @Override
    public final boolean isEndVisible(TextMeasureCache measurer, Object styleObj) {
        final BannerAdEntry style = (BannerAdEntry) styleObj;
        if (parentGroup != null) {
            return false;
        }
        return RenderUtils.isBordered(style.attributes);
    }

    /**
     * Uses the same rule as shouldDraw, so a subclass that overrides shouldDraw changes this
     * result too.
     */
    @Override
    public boolean isStartVisible(TextMeasureCache measurer, Object styleObj) {
        return shouldDraw(measurer, (BannerAdEntry) styleObj);
    }
    /**
     * Grouped shapes size from originalSize; top-level shapes size from size.
     */
    public final float scaledHeight() {
        if (parentGroup != null) {
            BannerAdEntry obj = (BannerAdEntry) model;
            return obj.originalSize.height.longValue() * getPageWidth();
        } else {
            BannerAdEntry obj = (BannerAdEntry) model;
            return obj.size.height.longValue() * getPageWidth();
        }
    }
    /**
     * Mirrors scaledHeight: grouped shapes use originalSize.width and others use size.width, each
     * multiplied by getPageWidth().
     */
    public final float scaledWidth() {
        if (parentGroup != null) {
            BannerAdEntry obj = (BannerAdEntry) model;
            return obj.originalSize.width.longValue() * getPageWidth();
        } else {
            BannerAdEntry obj = (BannerAdEntry) model;
            return obj.size.width.longValue() * getPageWidth();
        }
    }
}
