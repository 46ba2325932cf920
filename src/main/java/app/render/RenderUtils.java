/*
 * Stateless helpers for laying out and drawing document objects. They convert line-width indexes
 * and millimetres to units of 1/7200 inch, resolve an object's offset against a chosen reference
 * frame, and decode an embedded image found by name. They also build dash patterns for line types,
 * find the first child of a class inside group shapes, and test a border style's reference
 * settings. The methods do not call one another, and the only state they share is the 16-entry
 * width table.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.DashPathEffect;

import app.drawing.GroupShape;
import app.drawing.LineShape;
import app.drawing.ShapeNode;
import app.delegate.TypedDelegate;
import app.model.document.DocumentState;
import app.sqimage.ImageEntry;

import imaging.DocumentUtils;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpx.model.BorderStyle;

import geometry.GeometryUtils;

import java.util.ArrayList;

import render.latex.LayoutMetrics;

import content.DocumentBody;

public abstract class RenderUtils {

    /**
     * Sixteen line widths in millimetres, indexed by a width code; indexToTwips reads entries 0 to
     * 15.
     */
    public static final float[] LINE_WIDTHS_MM = {
            0.10f, 0.12f, 0.15f, 0.20f, 0.25f, 0.30f, 0.40f, 0.50f,
            0.60f, 0.70f, 1.00f, 1.50f, 2.00f, 3.00f, 4.00f, 5.00f
    };

    public static float indexToTwips(int index) {
        // An out-of-range index falls back to entry 0 (0.10 mm) instead of throwing.
        if (index < 0 || index >= 16) {
            index = 0;
        }

        // Dividing by 25.4 gives inches and multiplying by 7200 gives 1/7200-inch units: index 3
        // (0.20 mm) gives about 56.69.
        return LINE_WIDTHS_MM[index] / 25.4f * 7200.0f;
    }

    /** A line width in millimetres in the same units as indexToTwips. */
    public static float strokeWidth(float millimetres) {
        // Uses the same formula as indexToTwips, so 1 mm gives about 283.46.
        return millimetres / 25.4f * 7200.0f;
    }

    /**
     * type selects the reference: 1 is the parent, 2 the frame plus column, 3 the sum of page,
     * column and paragraph, and any other type gives 0. For types 1 and 2, an align whose
     * LayoutMetrics ordinal is 1 centres, 2 aligns to the far edge, and any other value uses the
     * offset. For example, with type 1, parent 100 and object 20, centring gives 40, the far edge
     * gives 80, and otherwise page is returned.
     */
    public static float resolveOffset(int type, int align, float parent, float frame, float object, float page, float column, float paragraph) {
        if (type == 1) {
            int val = LayoutMetrics.ordinal(align);
            if (val == 1) return (parent - object) / 2.0f;
            if (val == 2) return parent - object;
            return page;
        } else if (type == 2) {
            int val = LayoutMetrics.ordinal(align);
            if (val == 1) return GeometryUtils.centeredOffset(frame, object, 2.0f, column);
            // Far edge within the frame, shifted by column: frame 200, object 50 and column 10
            // give 160.
            if (val == 2) return (frame - object) + column;
            return page + column;
        } else if (type == 3) {
            return page + column + paragraph;
        }

        return 0.0f;
    }

    /**
     * Matches resolveOffset for types 1 to 3. Type 4 repeats type 2's centre and far-edge cases,
     * but its fallback also adds line.
     */
    public static float resolveOffsetWithPadding(int type, int align, float parent, float frame, float object, float page, float column, float paragraph, float line) {
        if (type == 1) {
            int val = LayoutMetrics.ordinal(align);
            if (val == 1) return (parent - object) / 2.0f;
            if (val == 2) return parent - object;

            return page;
        } else if (type == 2) {
            int val = LayoutMetrics.ordinal(align);
            if (val == 1) {
                return GeometryUtils.centeredOffset(frame, object, 2.0f, column);
            }

            if (val == 2) {
                return (frame - object) + column;
            }

            return page + column;
        } else if (type == 3) {
            return page + column + paragraph;
        } else if (type == 4) {
            int val = LayoutMetrics.ordinal(align);
            if (val == 1) return GeometryUtils.centeredOffset(frame, object, 2.0f, column);
            if (val == 2) return (frame - object) + column;
            return page + column + line;
        }

        return 0.0f;
    }

    /**
     * Returns null for a non-positive size, no entry with that name, null data or empty bytes;
     * otherwise the bytes are decoded at the requested size and config.
     */
    public static Bitmap decodeEmbeddedImage(DocumentState documentState, String imageName, int imageWidth, int imageHeight, Bitmap.Config config) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return null;
        }

        ArrayList<ImageEntry> images = documentState.shapeState.resources.entries;
        ImageEntry imageEntry = null;

        for (ImageEntry current : images) {
            // The first entry with an exactly matching name is used, and later duplicates are
            // ignored.
            if (imageName.equals(current.name)) {
                imageEntry = current;
                break;
            }
        }

        if (imageEntry == null) {
            return null;
        }

        TypedDelegate data = imageEntry.data;

        if (data == null) {
            return null;
        }

        // The data's target is read as the raw image bytes.
        byte[] bytes = (byte[]) data.getTarget();

        String mimeType = imageEntry.mimeType;

        if (bytes.length == 0) {
            return null;
        }

        // The MIME type is compared with "image/SVG" ignoring case. A null or any other type goes
        // to decodeBitmap.
        if ("image/SVG".equalsIgnoreCase(mimeType)) {
            return DocumentUtils.decodeSvg(bytes, imageWidth, imageHeight, config);
        } else {
            return DocumentUtils.decodeBitmap(bytes, imageWidth, imageHeight, config);
        }
    }

    /**
     * Returns null, which means no dash effect, for line type 0 or a dash unit of 0 or below. The
     * gap length is three units.
     */
    public static DashPathEffect createDashEffect(float dashUnit, int lineTypeId) {
        if (lineTypeId == 0 || dashUnit <= 0.0f) {
            return null;
        }

        float dashLength = dashUnit * 3.0f;

        // Ordinals 2 to 11 each select a fixed pattern and any other ordinal gives null. With a
        // unit of 2 the gap is 6, so case 2 gives {2, 6}, case 3 gives {18, 6} and case 6 gives
        // {30, 6}.
        switch (LayoutMetrics.ordinal(lineTypeId)) {
            case 2:
                return new DashPathEffect(new float[]{dashUnit, dashLength}, 0.0f);
            case 3:
                return new DashPathEffect(new float[]{dashLength * 3.0f, dashLength}, 0.0f);
            case 4:
                return new DashPathEffect(new float[]{dashLength * 3.0f, dashLength, dashUnit, dashLength}, 0.0f);
            case 5:
                return new DashPathEffect(new float[]{dashLength * 3.0f, dashLength, dashUnit, dashLength, dashUnit, dashLength}, 0.0f);
            case 6:
                return new DashPathEffect(new float[]{dashLength * 5.0f, dashLength}, 0.0f);
            case 7:
                return new DashPathEffect(new float[]{dashUnit, dashLength * 2.0f}, 0.0f);
            case 8:
                // A long dash of twice the gap with a gap half as long: a unit of 2 gives {12, 3}.
                return new DashPathEffect(new float[]{dashLength * 2.0f, dashLength / 2.0f}, 0.0f);
            case 9:
                return new DashPathEffect(new float[]{dashUnit, dashLength, dashLength * 4.0f, dashLength}, 0.0f);
            case 10:
                return new DashPathEffect(new float[]{dashLength * 4.0f, dashLength, dashUnit, dashLength}, 0.0f);
            case 11:
                return new DashPathEffect(new float[]{dashUnit, dashLength, dashLength * 4.0f, dashLength, dashUnit, dashLength}, 0.0f);
            default:
                return null;
        }
    }

    /**
     * Searches groups in order. In each group it checks the curve's children before the segments'
     * children and returns the first instance of targetClass, so a curve match wins over one in
     * the same group's segments. Null groups, or no match, give null.
     */
    public static HWPXObject findChildOfType(DocumentBody documentBody, Class<? extends HWPXObject> targetClass) {
        ArrayList<GroupShape> groups = documentBody.groups;

        if (groups != null) {
            for (GroupShape group : groups) {
                ShapeNode curve = group.curve;

                if (curve != null) {
                    ArrayList<HWPXObject> children = curve.children;

                    for (HWPXObject child : children) {
                        if (targetClass.isInstance(child)) {
                            return targetClass.cast(child);
                        }
                    }
                }

                ArrayList<LineShape> segments = group.segments;

                // Unlike curve, segments are read without a null check.
                for (LineShape segment : segments) {
                    ArrayList<HWPXObject> lineChildren = segment.children;

                    for (HWPXObject child : lineChildren) {
                        if (targetClass.isInstance(child)) {
                            return targetClass.cast(child);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * A null style gives false. Otherwise the result is true if vertRelTo is 1, or vertRelTo is 2
     * or 4 with vertAlign 2 or 3, or horzRelTo is 1, or horzRelTo is 2 with horzAlign 2 or 3.
     */
    public static boolean isBordered(BorderStyle layout) {
        if (layout == null) {
            return false;
        }

        // Despite their names, these locals hold the vertical and horizontal RelTo and Align
        // values, not edges.
        int top = layout.vertRelTo;
        int bottom = layout.vertAlign;
        boolean result = false;

        if (top == 1) {
            result = true;
        }

        if ((top == 2 || top == 4) && (bottom == 2 || bottom == 3)) {
            result = true;
        }

        int left = layout.horzRelTo;
        int right = layout.horzAlign;

        if (left == 1) {
            result = true;
        }

        // All four conditions are ORed, so their order does not change the result. For example,
        // vertRelTo 2 with vertAlign 1 and horzRelTo 2 with horzAlign 3 gives true through this
        // last test.
        return (left == 2 && (right == 2 || right == 3)) || result;
    }
}
