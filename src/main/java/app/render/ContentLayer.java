/*
 * Base layer for shapes that are placed on a page and drawn by a subclass's drawContent. onDraw
 * works out where to draw. A top-level shape (parent null) is positioned against the page bounds
 * from its GsoRecord header bits, size and offsets. A grouped shape is drawn at the origin after
 * the canvas takes the transforms stored with its styles. Width and height come from the record or
 * the styles, times getScale, and bitmap layers are shrunk to the page content area for start and
 * extent.
 */
package app.render;

import android.graphics.Canvas;

import app.annotation.AnnotationState;
import app.bitmap.PageBounds;
import app.bitmap.TextMeasureCache;
import app.callbacks.CallbackHub;
import app.core.CommonUtils;
import app.drawing.AffineMatrix;
import app.pdf.MultiPurposeHolder;
import app.richtext.render.AbstractMeasure;
import bitfield.BitFlags;
import chart.BodyElement;
import doc.render.RenderUtil;
import java.util.ArrayList;
import math.matrix.PairedVectors;
import records.GsoRecord;
import render.latex.LayoutMetrics;
import shape.GroupShape;
import shape.Shape;
import matrix.MatrixUtils;

public abstract class ContentLayer extends AbstractMeasure {

    /**
     * Non-null when the shape sits inside a group; this switches positioning, sizing and end
     * visibility to the grouped branch.
     */
    public GroupShape parent;

    public void onPrepare(TextMeasureCache owner, Shape shape) {
    }

    /**
     * Draws into the box with its top-left at (x, y) and size width by height. onDraw passes page
     * coordinates for top-level shapes and (0, 0) for grouped ones, whose canvas is already
     * transformed.
     */
    public abstract void drawContent(TextMeasureCache owner, Shape shape, Canvas canvas, float x, float y, float width, float height);

    @Override
    public void prepare(TextMeasureCache owner, Object content) {
        onPrepare(owner, (Shape) content);
    }

    @Override
    public final void onDraw(TextMeasureCache owner, Object content, Canvas canvas) {
        Shape shape = (Shape) content;
        float width = getWidth();
        float height = getHeight();
        if (this.parent == null) {
            BodyElement node = (Shape) this.source;
            GsoRecord record = (GsoRecord) node.record;
            AnnotationState state = this.state;
            PageBounds pageBounds = state.bounds;
            BitFlags header = record.real1;
            float scale = getScale();
            // real4 becomes the scaled width for the horizontal placement; real3 is the scaled
            // offset passed with it, and real2 the one passed to the vertical placement.
            float recordWidth = record.real4 * scale;
            boolean centered = isFloating();
            float offset = 0.0F;
            // Centered shapes ignore the record's left offset here and its top offset below.
            float recordTop = centered ? 0.0F : record.real3 * scale;
            float startOffset = getBaseOffset();
            float pageScale = state.horizontalInset;
            int horizontalKind = header.decodeKind();
            // The header field between bit positions 10 and 12 is the code the loop below matches;
            // the first matching candidate wins, so a duplicate candidate resolves to the earliest
            // one.
            byte horizontalCode = (byte) (int) MatrixUtils.extractBits(10, 12, header.bits);
            // pick the alignment whose byte code matches the header bits, defaulting to 1
            int[] horizontalCodes = LayoutMetrics.values(5);
            int length = horizontalCodes.length;
            int index = 0;
            int horizontalAlign;
            while (true) {
                if (index >= length) {
                    horizontalAlign = 1;
                    break;
                }
                horizontalAlign = horizontalCodes[index];
                if (CommonUtils.toZeroBasedByte(horizontalAlign) == horizontalCode) {
                    break;
                }
                index++;
            }
            // computeRight takes the kind, the matched alignment, the page left edge and content
            // width, the scaled width and offset, the base offset and the horizontal inset (passed
            // twice); offsetX then shifts the result.
            float right = RenderUtil.computeRight(horizontalKind, horizontalAlign, pageBounds.left, pageBounds.getContentWidth(), recordWidth, recordTop, startOffset, pageScale, pageScale);
            float pageLeft = state.offsetX + right;
            // The vertical pass mirrors the horizontal one with real5, bits 5 to 7, the page top
            // and content height, getTotalSize and offsetY.
            GsoRecord verticalRecord = (GsoRecord) node.record;
            PageBounds verticalBounds = state.bounds;
            BitFlags verticalHeader = verticalRecord.real1;
            float verticalScale = getScale();
            float recordHeight = verticalRecord.real5 * verticalScale;
            float recordLeft = !isFloating() ? verticalRecord.real2 * verticalScale : offset;
            float endOffset = getTotalSize();
            float offsetY = state.offsetY;
            int verticalAlignment = verticalHeader.decodeAlignment();
            byte verticalCode = (byte) (int) MatrixUtils.extractBits(5, 7, verticalHeader.bits);
            int[] verticalCodes = LayoutMetrics.values(5);
            int verticalLength = verticalCodes.length;
            int verticalIndex = 0;
            int verticalAlign;
            while (true) {
                if (verticalIndex >= verticalLength) {
                    verticalAlign = 1;
                    break;
                }
                verticalAlign = verticalCodes[verticalIndex];
                if (CommonUtils.toZeroBasedByte(verticalAlign) == verticalCode) {
                    break;
                }
                verticalIndex++;
            }
            // Only the position is computed here; width and height stay the unshrunk scaled size
            // from getWidth and getHeight.
            drawContent(owner, shape, canvas, pageLeft, RenderUtil.computeLeft(verticalAlignment, verticalAlign, verticalBounds.top, verticalBounds.getContentHeight(), recordHeight, recordLeft, endOffset, offsetY), width, height);
            return;
        }
        // The saved count lets restoreToCount undo every transform for this grouped shape, even if
        // drawContent leaves extra saves behind.
        int save = canvas.save();
        MultiPurposeHolder envelopes = shape.styles.envelopes;
        ArrayList list = new ArrayList<>();
        // The primary matrix comes first, then each pair adds vectorA's matrix before vectorB's,
        // so two pairs give five matrices in that order.
        CallbackHub first = (CallbackHub) envelopes.primary;
        list.add(new AffineMatrix((double[]) first.target));
        ArrayList pairs = (ArrayList) envelopes.secondary;
        int size = pairs.size();
        int i = 0;
        while (i < size) {
            Object item = pairs.get(i);
            i++;
            PairedVectors pair = (PairedVectors) item;
            CallbackHub vectorA = pair.vectorA;
            list.add(new AffineMatrix((double[]) vectorA.target));
            CallbackHub vectorB = pair.vectorB;
            list.add(new AffineMatrix((double[]) vectorB.target));
        }
        CommonUtils.applyTransforms(canvas, list, getScale());
        drawContent(owner, shape, canvas, 0.0F, 0.0F, width, height);
        canvas.restoreToCount(save);
    }

    @Override
    public final float computeStart(TextMeasureCache owner, Object content) {
        Shape shape = (Shape) content;
        return getScaledSize(false);
    }

    @Override
    public boolean isStartVisible(TextMeasureCache owner, Object content) {
        return needsOffscreen(owner, (Shape) content);
    }

    @Override
    public final boolean isEndVisible(TextMeasureCache owner, Object content) {
        BodyElement element = (Shape) content;
        if (parent != null) {
            return false;
        }
        return RenderUtil.isLineVisible((GsoRecord) element.record);
    }

    @Override
    public final float computeExtent(Object content) {
        Shape shape = (Shape) content;
        return getScaledSize(true);
    }

    /**
     * Always false for grouped shapes. For a top-level one, it needs bit 0 set or bit 14 clear,
     * and also a matched wrap of 2 or a zero real2 or real3.
     */
    public boolean needsOffscreen(TextMeasureCache owner, Shape shape) {
        if (parent == null) {
            GsoRecord record = (GsoRecord) shape.record;
            BitFlags header = record.real1;
            boolean filled = MatrixUtils.isBitSet(0, header.bits);
            boolean flagged = MatrixUtils.isBitSet(14, header.bits);
            byte wrapCode = (byte) (int) MatrixUtils.extractBits(21, 23, header.bits);
            // pick the wrap mode whose ordinal matches the header bits, defaulting to 1
            int[] codes = LayoutMetrics.values(4);
            int length = codes.length;
            int index = 0;
            int wrap;
            // Candidates 1 to 4 map to ordinals 0 to 3; any other candidate value ends the call
            // with a NullPointerException.
            while (true) {
                if (index >= length) {
                    wrap = 1;
                    break;
                }
                wrap = codes[index];
                int ordinal;
                if (wrap != 1) {
                    if (wrap != 2) {
                        ordinal = 3;
                        if (wrap != 3) {
                            if (wrap != 4) {
                                throw null;
                            }
                        } else {
                            ordinal = 2;
                        }
                    } else {
                        ordinal = 1;
                    }
                } else {
                    ordinal = 0;
                }
                if (ordinal == wrapCode) {
                    break;
                }
                index++;
            }
            // Example: bit 0 clear with bit 14 set gives false at once; bit 0 set with a wrap code
            // matching 2 gives true whatever real2 and real3 hold.
            return (filled || !flagged) && (wrap == 2 || record.real2 == 0L || record.real3 == 0L);
        }
        return false;
    }

    public final float getScaledSize(boolean horizontal) {
        if (!(this instanceof BitmapLayer)) {
            if (horizontal) {
                return getWidth();
            }
            return getHeight();
        }
        float width = getWidth();
        float height = getHeight();
        PageBounds pageBounds = state.bounds;
        float availWidth = pageBounds.getContentWidth();
        float availHeight = pageBounds.getContentHeight();
        // shrink bitmaps that exceed the page
        float factor;
        // When both sides overflow, each axis uses its own factor, so the aspect ratio may change:
        // 800 by 600 on a 400 by 500 area gives 400 wide and 500 high.
        if (width > availWidth && height > availHeight) {
            if (!horizontal) {
                factor = availHeight / height;
            } else {
                factor = availWidth / width;
            }
        } else if (!(width > availWidth)) {
            if (height > availHeight) {
                factor = availHeight / height;
            } else {
                factor = 1.0F;
            }
        } else {
            // Only the width overflows here, and its factor shrinks both sides: 800 by 300 on 400
            // by 500 gives 0.5, so 400 by 150.
            factor = availWidth / width;
        }
        return (!horizontal ? height : width) * factor;
    }

    /**
     * Grouped shapes take their width from styles.count and top-level ones from record.real4 (the width). Both
     * are multiplied by the layer scale.
     */
    public final float getWidth() {
        GroupShape parent = this.parent;
        Object node = this.source;
        float size;
        float scale;
        if (parent != null) {
            size = ((Shape) node).styles.count;
            scale = getScale();
        } else {
            size = ((GsoRecord) ((Shape) node).record).real4;
            scale = getScale();
        }
        return scale * size;
    }

    /**
     * Grouped shapes take their height from styles.mode and top-level ones from record.real5 (the height),
     * each multiplied by the layer scale.
     */
    public final float getHeight() {
        GroupShape parent = this.parent;
        Object node = this.source;
        float size;
        float scale;
        if (parent != null) {
            size = ((Shape) node).styles.mode;
            scale = getScale();
        } else {
            size = ((GsoRecord) ((Shape) node).record).real5;
            scale = getScale();
        }
        return scale * size;
    }

    public ContentLayer(TextMeasureCache owner, Object node, Object annotation, int start, int end) {
        super(owner, node, annotation, start, end);
    }
}
