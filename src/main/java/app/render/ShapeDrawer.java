/*
 * Draws one primitive shape into a given rectangle, with the branch chosen by the kind fixed at
 * construction. Arc and ellipse branches fill when bit 0 of the styles' secondary value is set,
 * using the first colour in the secondary list, and these two plus the line branch stroke with
 * colour, width and dash pattern taken from the primary holder and its bit flags. Curves and
 * polygons are fitted into the width and height and handed to a PathStyleDrawer, lines get end
 * markers from drawArrowHead, and OLE objects are drawn from a binary blob found by id. For OLE,
 * computeEnd and computeSeriesOffset return zero.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.recyclerview.widget.ArcGeometry;

import com.facebook.appevents.ViewerHelpers;

import java.util.ArrayList;
import java.util.List;

import app.bitmap.TextMeasureCache;
import app.holder.PolyHolder;
import app.state.OpenAdLoadCallback;
import app.state.ExtendedSnapshot;
import app.arrow.ArrowSize;
import app.arrow.LineEnding;
import app.tools.ToolStates;
import app.util.FieldMath;
import app.privacy.ActivityUtils;
import bitfield.BitFlags;
import chart.BodyElement;
import hwpvalues.HwpNumber;
import doc.model.DocumentState;
import doc.render.RenderUtil;
import doc.named.NamedBlob;
import document.style.Font2;
import escher.filter.PropertyPredicate;
import holders.ValueHolder;
import lines.LineStyle;
import matrix.MatrixUtils;
import shape.ArcShape;
import shape.CurveShape;
import shape.EllipseShape;
import shape.LineShape;
import shape.OleShape;
import shape.PolygonShape;
import shape.Shape;

// Draws arc (kind 0), curve (1), ellipse (2), line (3), OLE (4) or polygon (any other kind) shapes
public final class ShapeDrawer extends ContentLayer {
    /**
     * Chooses the drawContent branch and the OLE overrides; set once in the constructor.
     */
    public final int kind;

    public ShapeDrawer(TextMeasureCache cache, DocumentState documentState, BodyElement shape, int index, int kind) {
        super(cache, documentState, shape, index, 0);
        this.kind = kind;
    }

    /**
     * Draws one line end with its tip at (sourceX, sourceY), oriented along the line from the
     * target to the source. Size is four stroke widths times a factor picked by the ArrowSize
     * ordinal, e.g. stroke 2 and ordinal 4 give 2 * 4 * 1.3 = 10.4. The head paint copies
     * basePaint, so colour, width and any dash effect carry over and only the style changes.
     */
    public static void drawArrowHead(Canvas canvas, LineEnding ending, ArrowSize size, boolean is_filled, float sourceX, float sourceY, float targetX, float targetY, Paint basePaint) {
        if (ending == LineEnding.None) return;

        // Direction from target to source; adding pi points back along the line toward the target,
        // which is where the wings and back points go.
        float angle = (float) Math.atan2(sourceY - targetY, sourceX - targetX);
        float scale = basePaint.getStrokeWidth() * 4.0f;

        // adjust scale based on size constant
        switch (size.ordinal()) {
            case 0: scale *= 0.7f; break;
            case 1: scale *= 0.85f; break;
            case 2: scale *= 1.0f; break;
            case 3: scale *= 1.15f; break;
            case 4: scale *= 1.3f; break;
            case 5: scale *= 1.45f; break;
            case 6: scale *= 1.6f; break;
            case 7: scale *= 1.8f; break;
            case 8: scale *= 2.0f; break;
            // Ordinals above 8 keep the base size of four stroke widths.
            default: break;
        }

        // Each wing sits 25 degrees off the line, so the head opens 50 degrees and each wing is
        // scale long.
        double headAngle = Math.toRadians(25.0);
        
        // compute points for triangle/arrow, with the tip at (sourceX, sourceY)
        double angleLeft = angle + Math.PI - headAngle;
        // Wing ends lie at distance scale from the tip, rotated by minus and plus the head angle
        // from the backward direction.
        float leftX = (float) Math.cos(angleLeft) * scale + sourceX;
        float leftY = (float) Math.sin(angleLeft) * scale + sourceY;
        
        double angleRight = angle + Math.PI + headAngle;
        float rightX = (float) Math.cos(angleRight) * scale + sourceX;
        float rightY = (float) Math.sin(angleRight) * scale + sourceY;

        Paint headPaint = new Paint(basePaint);
        headPaint.setStyle(is_filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);

        Path path = new Path();
        path.moveTo(sourceX, sourceY);
        path.lineTo(leftX, leftY);
        path.lineTo(rightX, rightY);
        path.reset();

        // Ending ordinals 1 to 3 share the wing geometry: only LineEnding.Arrow is closed into a
        // triangle, the others draw the two wings as separate segments meeting at the tip.
        // Ordinals outside 1 to 6 draw nothing.
        switch (ending.ordinal()) {
            case 1: // arrow heads
            case 2:
            case 3:
                path.moveTo(sourceX, sourceY);
                path.lineTo(leftX, leftY);
                if (ending == LineEnding.Arrow) {
                    path.lineTo(rightX, rightY);
                    path.close();
                } else {
                    path.moveTo(rightX, rightY);
                    path.lineTo(sourceX, sourceY);
                }
                canvas.drawPath(path, headPaint);
                break;

            case 4: // diamond
                // The back corner lies on the line at distance scale behind the tip, giving a
                // rhombus of tip, left wing, back corner and right wing.
                float diamondBackX = (float) Math.cos(angle + Math.PI) * scale + sourceX;
                float diamondBackY = scale * (float) Math.sin(angle + Math.PI) + sourceY;
                path.moveTo(sourceX, sourceY);
                path.lineTo(leftX, leftY);
                path.lineTo(diamondBackX, diamondBackY);
                path.lineTo(rightX, rightY);
                path.close();
                canvas.drawPath(path, headPaint);
                break;

            case 5: // dot
                // The centre is half a scale behind the tip along the line, so the circle's edge
                // touches the tip; e.g. scale 10 gives a radius 5 dot centred 5 units back.
                float radius = scale / 2.0f;
                float centerX = (float) Math.cos(angle + Math.PI) * radius + sourceX;
                float centerY = (float) Math.sin(angle + Math.PI) * radius + sourceY;
                canvas.drawCircle(centerX, centerY, radius, headPaint);
                break;

            case 6: // square
                // Centred the same way as the dot, but the square stays axis-aligned whatever the
                // line's angle.
                float half = scale / 2.0f;
                float sqCenterX = (float) Math.cos(angle + Math.PI) * half + sourceX;
                float sqCenterY = (float) Math.sin(angle + Math.PI) * half + sourceY;
                canvas.drawRect(sqCenterX - half, sqCenterY - half, sqCenterX + half, sqCenterY + half, headPaint);
                break;
                
            default:
                break;
        }
    }

    @Override
    public float computeEnd(TextMeasureCache cache, Object shapeInfo) {
        // OLE objects report zero; every other kind uses the base calculation.
        switch (this.kind) {
            case 4:
                return 0.0f;
            default:
                return super.computeEnd(cache, shapeInfo);
        }
    }

    @Override
    public float computeSeriesOffset(TextMeasureCache cache, BodyElement element) {
        switch (this.kind) {
            case 4:
                return 0.0f;
            default:
                return super.computeSeriesOffset(cache, element);
        }
    }

    @Override
    public final void drawContent(TextMeasureCache cache, Shape shape, Canvas canvas, float x, float y, float width, float height) {
        switch (this.kind) {
            case 4:
                OleShape oleShape = (OleShape) shape;
                RectF bounds = new RectF(x, y, x + width, y + height);
                
                // The cache key must be a ToolStates or the cast throws; the first entry of its
                // note tool list matching the OLE id is used.
                ToolStates states = ToolStates.class.cast(cache.key);
                NamedBlob blob = null;
                int clsId = oleShape.oleData.id;
                // look up the binary blob by id
                Font2 font = (Font2) states.noteTool.list.stream().filter(new PropertyPredicate(clsId, 1)).findFirst().orElse(null);
                // When nothing matches or findBinary returns null, drawOleObject still runs, with
                // null image data.
                if (font != null) {
                    blob = RenderUtil.findBinary(states, font);
                }
                
                byte[] imageData = blob != null ? blob.data : null;
                
                FieldMath.drawOleObject(canvas, bounds, imageData);
                break;

            case 3:
                LineShape lineShape = (LineShape) shape;
                RectF lineBounds = new RectF(x, y, x + width, y + height);

                ExtendedSnapshot styles = (ExtendedSnapshot) lineShape.styles;
                // Nothing is drawn, arrow ends included, unless the styles carry a primary stroke
                // holder.
                if (styles != null && styles.primary != null) {
                    PolyHolder primary = styles.primary;
                    BitFlags flags = (BitFlags) primary.extra;
                    float scale = getScale();
                    
                    LineStyle lineStyle = lineShape.lineStyle;
                    float x1 = lineStyle.x1;
                    float y1 = lineStyle.y1;
                    float x2 = lineStyle.x2;
                    float y2 = lineStyle.y2;

                    // Endpoints are scaled by getScale and offset from the top-left corner; e.g.
                    // x1 = 100 at scale 0.5 with left 20 gives startX = 70.
                    float startX = lineBounds.left + x1 * scale;
                    float startY = lineBounds.top + y1 * scale;
                    float endX = lineBounds.left + x2 * scale;
                    float endY = lineBounds.top + y2 * scale;

                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(RenderUtil.toColor((HwpNumber) primary.data));
                    // Width is the holder count converted by indexToTwips, then scaled; dashEffect
                    // receives this already-scaled width.
                    paint.setStrokeWidth(RenderUtil.indexToTwips(primary.count) * scale);
                    paint.setPathEffect(RenderUtil.dashEffect(paint.getStrokeWidth(), flags.decodeKind()));
                    canvas.drawLine(startX, startY, endX, endY, paint);

                    // extract head line ending arrow info and scale
                    byte headCode = (byte) (int) MatrixUtils.extractBits(10, 15, flags.bits);
                    LineEnding headEnding = LineEnding.None;
                    for (LineEnding le : LineEnding.values()) {
                        if (le.code == headCode) { headEnding = le; break; }
                    }

                    byte headSizeCode = (byte) (int) MatrixUtils.extractBits(22, 25, flags.bits);
                    ArrowSize headSize = ArrowSize.SmallSmall;
                    for (ArrowSize as : ArrowSize.values()) {
                        if (as.code == headSizeCode) { headSize = as; break; }
                    }
                    
                    boolean fillHead = MatrixUtils.isBitSet(30, flags.bits);
                    // The head sits on the start point, pointing away from the end point.
                    drawArrowHead(canvas, headEnding, headSize, fillHead, startX, startY, endX, endY, paint);

                    // extract tail line ending arrow info and scale
                    byte tailCode = (byte) (int) MatrixUtils.extractBits(16, 21, flags.bits);
                    LineEnding tailEnding = LineEnding.None;
                    for (LineEnding le : LineEnding.values()) {
                        if (le.code == tailCode) { tailEnding = le; break; }
                    }

                    byte tailSizeCode = (byte) (int) MatrixUtils.extractBits(26, 29, flags.bits);
                    ArrowSize tailSize = ArrowSize.SmallSmall;
                    for (ArrowSize as : ArrowSize.values()) {
                        if (as.code == tailSizeCode) { tailSize = as; break; }
                    }

                    boolean fillTail = MatrixUtils.isBitSet(31, flags.bits);
                    // Source and target are swapped so the tail sits on the end point.
                    drawArrowHead(canvas, tailEnding, tailSize, fillTail, endX, endY, startX, startY, paint);
                }
                break;

            case 2:
                EllipseShape ellipse = (EllipseShape) shape;
                RectF ellipseBounds = new RectF(x, y, x + width, y + height);

                ExtendedSnapshot eStyles = (ExtendedSnapshot) ellipse.styles;
                if (eStyles != null) {
                    // draw fill color
                    if (MatrixUtils.isBitSet(0, (Long) ((ValueHolder) eStyles.secondary.primary).value)) {
                        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        fillPaint.setStyle(Paint.Style.FILL);
                        fillPaint.setColor(RenderUtil.toColor((Long) ((List) eStyles.secondary.secondary).get(0)));
                        canvas.drawOval(ellipseBounds, fillPaint);
                    }

                    // Drawn after the fill and before the outline, so the outline lies over the
                    // text frame where they overlap.
                    ViewerHelpers.drawTextFrame(this, canvas, ellipseBounds, ellipse.outline);
                    
                    PolyHolder primary = eStyles.primary;
                    if (primary != null) {
                        BitFlags flags = (BitFlags) primary.extra;
                        // A decodeKind of 1 leaves out the outline; the fill and text frame are
                        // unaffected.
                        if (flags.decodeKind() != 1) {
                            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            strokePaint.setStyle(Paint.Style.STROKE);
                            strokePaint.setColor(RenderUtil.toColor((HwpNumber) primary.data));
                            strokePaint.setStrokeWidth(getScale() * RenderUtil.indexToTwips(primary.count));
                            strokePaint.setPathEffect(RenderUtil.dashEffect(strokePaint.getStrokeWidth(), flags.decodeKind()));
                            
                            // The bounds shrink by 1 on each side only here, after the fill and
                            // text frame have used the full rectangle.
                            ellipseBounds.inset(1.0f, 1.0f);
                            canvas.drawOval(ellipseBounds, strokePaint);
                        }
                    }
                }
                break;

            case 1:
                CurveShape curveShape = (CurveShape) shape;
                Path path = new Path();
                float scaleFactor = getScale();

                OpenAdLoadCallback curvePath = curveShape.path;
                ArrayList points = curvePath.points;
                ArrayList segments = curvePath.lineTypes;

                // Needs at least two points and one line-type entry per segment; otherwise the
                // path stays empty but is still passed on below.
                if (points != null && !points.isEmpty()) {
                    int pLen = points.size();
                    if (pLen >= 2 && segments.size() >= pLen - 1) {
                        float[] coords = new float[pLen * 2];
                        float minX = Float.MAX_VALUE;
                        float maxX = -Float.MAX_VALUE;
                        float minY = Float.MAX_VALUE;
                        float maxY = -Float.MAX_VALUE;

                        // Points are scaled and their bounding box tracked in one pass.
                        for (int i = 0; i < coords.length; i += 2) {
                            Point pt = (Point) points.get(i / 2);
                            float px = pt.x * scaleFactor;
                            float py = pt.y * scaleFactor;
                            coords[i] = px;
                            coords[i + 1] = py;

                            if (px < minX) minX = px;
                            if (px > maxX) maxX = px;
                            if (py < minY) minY = py;
                            if (py > maxY) maxY = py;
                        }

                        float originalWidth = maxX - minX;
                        float originalHeight = maxY - minY;

                        // A curve with zero width or height, such as a straight horizontal run, is
                        // not fitted because the scale factors would divide by zero, so its path
                        // stays empty.
                        if (originalWidth != 0 && originalHeight != 0) {
                            float scaleX = width / originalWidth;
                            float scaleY = height / originalHeight;
                            float centerX = (minX + maxX) / 2.0f;
                            float centerY = (minY + maxY) / 2.0f;
                            float offsetX = (width - originalWidth) / 2.0f;
                            float offsetY = (height - originalHeight) / 2.0f;

                            // Stretches the box to width by height while keeping its left and top
                            // edges in place: for x values 10 and 30 and width 40, centre 20,
                            // scaleX 2 and offsetX 10 map 10 to 10 and 30 to 50.
                            for (int i = 0; i < coords.length; i += 2) {
                                coords[i] = centerX + (coords[i] - centerX) * scaleX + offsetX;
                                coords[i + 1] = centerY + (coords[i + 1] - centerY) * scaleY + offsetY;
                            }

                            ActivityUtils.addCurvePath(path, coords);
                        }
                    }
                }
                // The path is built without x and y; they go to drawTranslated along with a
                // PathStyleDrawer holding the shape, path and size.
                com.bumptech.glide.c_2.drawTranslated(canvas, x, y, new PathStyleDrawer(this, curveShape, canvas, path, width, height, 0));
                break;

            case 0:
                ArcShape arcShape = (ArcShape) shape;
                RectF arcBounds = new RectF(x, y, x + width, y + height);

                ArcGeometry info = arcShape.geometry;
                ExtendedSnapshot extStyles = (ExtendedSnapshot) arcShape.styles;
                if (extStyles != null) {
                    // start and sweep angles in degrees
                    double startRad = Math.atan2((double) info.startY, (double) info.startX);
                    double endRad = Math.atan2((double) info.endY, (double) info.endX);
                    
                    float startDegrees = (float) (startRad * 180.0 / Math.PI) - 180.0f;
                    // The sweep reduces to end angle minus start angle, so it is negative when the
                    // end angle is smaller.
                    float sweepDegrees = (float) (endRad * 180.0 / Math.PI) - 180.0f - startDegrees;
                    
                    // With arcType 2, drawArc joins both ends to the oval's centre, giving a pie
                    // wedge; otherwise only the curve is stroked and a fill closes it with a
                    // chord.
                    boolean useCenter = (info.arcType == 2);

                    // draw fill color
                    if (MatrixUtils.isBitSet(0, (Long) ((ValueHolder) extStyles.secondary.primary).value)) {
                        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        fillPaint.setStyle(Paint.Style.FILL);
                        fillPaint.setColor(RenderUtil.toColor((Long) ((List) extStyles.secondary.secondary).get(0)));
                        canvas.drawArc(arcBounds, startDegrees, sweepDegrees, useCenter, fillPaint);
                    }

                    PolyHolder primary = extStyles.primary;
                    if (primary != null) {
                        BitFlags flags = (BitFlags) primary.extra;
                        // Outline is also left out for decodeKind 1 and, unlike the ellipse, is
                        // drawn on the uninset bounds.
                        if (flags.decodeKind() != 1) {
                            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            strokePaint.setStyle(Paint.Style.STROKE);
                            strokePaint.setColor(RenderUtil.toColor((HwpNumber) primary.data));
                            strokePaint.setStrokeWidth(getScale() * RenderUtil.indexToTwips(primary.count));
                            strokePaint.setPathEffect(RenderUtil.dashEffect(strokePaint.getStrokeWidth(), flags.decodeKind()));
                            canvas.drawArc(arcBounds, startDegrees, sweepDegrees, useCenter, strokePaint);
                        }
                    }
                }
                break;

            default:
                PolygonShape polygonShape = (PolygonShape) shape;
                Path shapePath = new Path();
                float scale = getScale();

                ArrayList bounds4i = polygonShape.polygonPoints.points;
                // An empty point list leaves the path empty; it is still handed to drawTranslated
                // below.
                if (bounds4i != null && !bounds4i.isEmpty()) {
                    int pLen = bounds4i.size();
                    float[] coords = new float[pLen * 2];
                    float minX = Float.MAX_VALUE;
                    float maxX = -Float.MAX_VALUE;
                    float minY = Float.MAX_VALUE;
                    float maxY = -Float.MAX_VALUE;

                    for (int i = 0; i < coords.length; i += 2) {
                        Point pt = (Point) bounds4i.get(i / 2);
                        float px = pt.x * scale;
                        float py = pt.y * scale;
                        coords[i] = px;
                        coords[i + 1] = py;

                        if (px < minX) minX = px;
                        if (px > maxX) maxX = px;
                        if (py < minY) minY = py;
                        if (py > maxY) maxY = py;
                    }

                    // Fitting follows the curve branch: the box is stretched to width by height
                    // with its left and top edges kept, and a polygon with zero width or height,
                    // such as a single point, gets no path.
                    float originalWidth = maxX - minX;
                    float originalHeight = maxY - minY;

                    if (originalWidth != 0 && originalHeight != 0) {
                        float scaleX = width / originalWidth;
                        float scaleY = height / originalHeight;
                        float centerX = (minX + maxX) / 2.0f;
                        float centerY = (minY + maxY) / 2.0f;
                        float offsetX = (width - originalWidth) / 2.0f;
                        float offsetY = (height - originalHeight) / 2.0f;

                        for (int i = 0; i < coords.length; i += 2) {
                            coords[i] = centerX + (coords[i] - centerX) * scaleX + offsetX;
                            coords[i + 1] = centerY + (coords[i + 1] - centerY) * scaleY + offsetY;
                        }

                        // The first point starts the outline, each later point adds a straight
                        // edge, and close() adds the edge back to the first point.
                        for (int i = 0; i < coords.length; i += 2) {
                            float px = coords[i];
                            float py = coords[i + 1];
                            if (i == 0) {
                                shapePath.moveTo(px, py);
                            } else {
                                shapePath.lineTo(px, py);
                            }
                        }
                        shapePath.close();
                    }
                }
                // Same hand-off as the curve branch, but with 1 instead of 0 as the last
                // PathStyleDrawer argument.
                com.bumptech.glide.c_2.drawTranslated(canvas, x, y, new PathStyleDrawer(this, polygonShape, canvas, shapePath, width, height, 1));
                break;
        }
    }


}
