/*
 * Paints a shape's outline path with fill, text and border, choosing the shape model by type.
 * Types 0 and 1 read the ExtendedSnapshot styles of a curve or polygon shape. Type 2 and every
 * other value read the text-box brush and geometry of a curve or polygon object. Each branch fills
 * first, then lays out text in the width-by-height box, then strokes the path, so the border lies
 * above fill and text. The constructors only store their arguments, and draw paints on the canvas
 * stored at construction.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

import app.annotation.PageBlock;
import app.drawing.Painter;
import app.holder.PolyHolder;
import app.state.ExtendedSnapshot;
import app.state.Snapshot;
import bitfield.BitFlags;
import holders.ValueHolder;
import hwpvalues.HwpNumber;
import com.facebook.appevents.ViewerHelpers;
import doc.render.RenderUtil;
import document.model.AbstractCopyableNode;
import app.util.MiscUtils;
import hwpx.shape.CurveObject;
import hwpx.shape.PolygonObject;
import render.shapes.BaseShape;
import render.shapes.ShapeRenderer;
import shape.CurveShape;
import shape.PolygonShape;
import shape.Shape;
import matrix.MatrixUtils;

public final class PathStyleDrawer implements Painter {

    /**
     * Selects the branch in draw. It must agree with the constructor used and the content's class,
     * or the casts in draw throw ClassCastException.
     */
    public final int type;

    /**
     * Supplies getScale for the stroke width and is handed to the text helpers.
     */
    public final PageBlock owner;

    public final Object content;

    public final Canvas canvas;

    /**
     * Filled and stroked as given; it is never modified here.
     */
    public final Path path;

    /**
     * With height, this sizes the box at the origin given to the text layout; the path is not
     * clipped to it.
     */
    public final float width;

    public final float height;

    /**
     * Used for types 2 and above. There owner is cast to ShapeRenderer, and content to CurveObject
     * for type 2 or PolygonObject for any other value.
     */
    public PathStyleDrawer(BaseShape owner, Canvas canvas, Path path, AbstractCopyableNode content, float width, float height, int type) {
        this.type = type;
        this.owner = owner;
        this.canvas = canvas;
        this.path = path;
        this.content = content;
        this.width = width;
        this.height = height;
    }

    /**
     * Used for types 0 and 1. There owner is cast to ShapeDrawer, and content to CurveShape for 0 or
     * PolygonShape for 1.
     */
    public PathStyleDrawer(ContentLayer owner, Shape content, Canvas canvas, Path path, float width, float height, int type) {
        this.type = type;
        this.owner = owner;
        this.content = content;
        this.canvas = canvas;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void draw(Canvas targetCanvas) {
        // Cases 0 and 1 differ only in the content cast, as do case 2 and default; keeping each
        // pair in step keeps curves and polygons rendering alike.
        switch(type) {
            case 0:
                {
                    ShapeDrawer owner = (ShapeDrawer) this.owner;
                    CurveShape content = (CurveShape) this.content;
                    Snapshot styles = content.styles;
                    // Styles that are not ExtendedSnapshot draw nothing at all, not even text.
                    if (styles instanceof ExtendedSnapshot) {
                        ExtendedSnapshot extended = (ExtendedSnapshot) styles;
                        // Bit 0 of the fill block's type bits switches the fill on.
                        boolean filled = MatrixUtils.isBitSet(0, (Long) ((ValueHolder) extended.secondary.primary).value);
                        if (filled) {
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setStyle(Paint.Style.FILL);
                            // The fill color is the first entry of the fill block's list,
                            // converted by RenderUtil.toColor.
                            paint.setColor(RenderUtil.toColor((Long) ((List) extended.secondary.secondary).get(0)));
                            canvas.drawPath(path, paint);
                        }
                        // Text goes between fill and border, in a box at the origin of the stored
                        // width and height.
                        ViewerHelpers.drawTextFrame(owner, canvas, new RectF(0.0F, 0.0F, this.width, this.height), content.outline);
                        PolyHolder border = extended.primary;
                        if (border != null) {
                            BitFlags borderFlags = (BitFlags) border.extra;
                            // A kind of 1 skips the stroke; the same kind then picks the dash
                            // pattern.
                            if (borderFlags.decodeKind() != 1) {
                                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setColor(RenderUtil.toColor((HwpNumber) border.data));
                                // border.count is converted by indexToTwips, then multiplied by
                                // the owner's scale.
                                float strokeWidth = RenderUtil.indexToTwips(border.count);
                                paint.setStrokeWidth(owner.getScale() * strokeWidth);
                                int dashKind = borderFlags.decodeKind();
                                // The dash effect is sized from the final stroke width, so it has
                                // to follow setStrokeWidth.
                                paint.setPathEffect(RenderUtil.dashEffect(paint.getStrokeWidth(), dashKind));
                                canvas.drawPath(path, paint);
                            }
                        }
                    }
                    break;
                }
            case 1:
                {
                    ShapeDrawer owner = (ShapeDrawer) this.owner;
                    // From here on the steps match type 0, with the same fill bit, color entry,
                    // text frame and border rules.
                    PolygonShape content = (PolygonShape) this.content;
                    Snapshot styles = content.styles;
                    if (styles instanceof ExtendedSnapshot) {
                        ExtendedSnapshot extended = (ExtendedSnapshot) styles;
                        boolean filled = MatrixUtils.isBitSet(0, (Long) ((ValueHolder) extended.secondary.primary).value);
                        if (filled) {
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(RenderUtil.toColor((Long) ((List) extended.secondary.secondary).get(0)));
                            canvas.drawPath(path, paint);
                        }
                        ViewerHelpers.drawTextFrame(owner, canvas, new RectF(0.0F, 0.0F, this.width, this.height), content.outline);
                        PolyHolder border = extended.primary;
                        if (border != null) {
                            BitFlags borderFlags = (BitFlags) border.extra;
                            if (borderFlags.decodeKind() != 1) {
                                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setColor(RenderUtil.toColor((HwpNumber) border.data));
                                float strokeWidth = RenderUtil.indexToTwips(border.count);
                                paint.setStrokeWidth(owner.getScale() * strokeWidth);
                                int dashKind = borderFlags.decodeKind();
                                paint.setPathEffect(RenderUtil.dashEffect(paint.getStrokeWidth(), dashKind));
                                canvas.drawPath(path, paint);
                            }
                        }
                    }
                    break;
                }
            case 2:
                {
                    ShapeRenderer owner = (ShapeRenderer) this.owner;
                    AbstractCopyableNode content = (CurveObject) this.content;
                    // A missing text box or brush skips only the fill; text and stroke still draw.
                    if (content.textBox != null && content.textBox.brush != null) {
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setStyle(Paint.Style.FILL);
                        String fillColor = content.textBox.brush.color;
                        int color = 0;
                        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known color name, so
                        // "#FF0000" gives opaque red; any other text throws, and the catch leaves
                        // color at 0.
                        try {
                            color = Color.parseColor(fillColor);
                        } catch (Exception ex) {
                            // unparsable colors fall back to transparent
                        }
                        paint.setColor(color);
                        canvas.drawPath(path, paint);
                    }
                    // Text layout runs whether or not a fill was drawn.
                    MiscUtils.drawTextLayout(owner, canvas, new RectF(0.0F, 0.0F, this.width, this.height), content.format);
                    // geometry holds the stroke: name is its color text, size the width index and
                    // index the dash kind, and an index of 1 turns the stroke off.
                    if (content.geometry != null && content.geometry.index != 1) {
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setStyle(Paint.Style.STROKE);
                        String strokeColorValue = content.geometry.name;
                        int strokeColor = 0;
                        try {
                            strokeColor = Color.parseColor(strokeColorValue);
                        } catch (Exception ex) {
                            // unparsable colors fall back to transparent
                        }
                        paint.setColor(strokeColor);
                        // As in the shape branches, the width index is converted and then
                        // multiplied by the owner's scale.
                        float strokeWidth = RenderUtils.indexToTwips(content.geometry.size);
                        paint.setStrokeWidth(owner.getScale() * strokeWidth);
                        int dashKind = content.geometry.index;
                        paint.setPathEffect(RenderUtils.createDashEffect(paint.getStrokeWidth(), dashKind));
                        canvas.drawPath(path, paint);
                    }
                    break;
                }
            default:
                {
                    ShapeRenderer owner = (ShapeRenderer) this.owner;
                    // Any type other than 0, 1 or 2 ends up here and needs PolygonObject content.
                    AbstractCopyableNode content = (PolygonObject) this.content;
                    // Same fill, text and stroke steps as type 2, applied to a PolygonObject.
                    if (content.textBox != null && content.textBox.brush != null) {
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setStyle(Paint.Style.FILL);
                        String fillColor = content.textBox.brush.color;
                        int color = 0;
                        try {
                            color = Color.parseColor(fillColor);
                        } catch (Exception ex) {
                            // unparsable colors fall back to transparent
                        }
                        paint.setColor(color);
                        canvas.drawPath(path, paint);
                    }
                    MiscUtils.drawTextLayout(owner, canvas, new RectF(0.0F, 0.0F, this.width, this.height), content.format);
                    // An index of 1 skips the stroke here too.
                    if (content.geometry != null && content.geometry.index != 1) {
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setStyle(Paint.Style.STROKE);
                        String strokeColorValue = content.geometry.name;
                        int strokeColor = 0;
                        try {
                            strokeColor = Color.parseColor(strokeColorValue);
                        } catch (Exception ex) {
                            // unparsable colors fall back to transparent
                        }
                        paint.setColor(strokeColor);
                        float strokeWidth = RenderUtils.indexToTwips(content.geometry.size);
                        paint.setStrokeWidth(owner.getScale() * strokeWidth);
                        int dashKind = content.geometry.index;
                        paint.setPathEffect(RenderUtils.createDashEffect(paint.getStrokeWidth(), dashKind));
                        canvas.drawPath(path, paint);
                    }
                    break;
                }
        }
    }
}
