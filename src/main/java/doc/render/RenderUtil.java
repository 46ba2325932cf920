/*
 * Static drawing helpers that turn document record values into Android drawing inputs. They scale
 * dash table entries by 7200/25.4, split packed colour numbers into opaque colours, and read
 * GsoRecord bit fields to decide borders and line visibility. They also turn kind and alignment
 * codes into offsets, and a line width plus a style into a DashPathEffect. Bitmap loading makes
 * two lookups over a ToolStates: first a Font2 entry matching the requested name, then a binary
 * entry whose name is built from that entry's items value. It then decodes the bytes as SVG or as
 * a raster image. Failed lookups and non-positive sizes return null rather than throwing.
 */
package doc.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;

import bitfield.BitFlags;

import chart.ChartModel;
import chart.BodyElement;
import chart.SpanElement;

import app.core.CommonUtils;

import escher.filter.PropertyPredicate;

import geometry.GeometryUtils;

import hwpvalues.HwpNumber;

import imaging.DocumentUtils;

import render.latex.LayoutMetrics;

import app.pdf.NameMatcher;

import doc.named.NamedBlob;

import matrix.MatrixUtils;

import records.GsoRecord;

import shape.Shape;

import document.style.Font2;

import app.tools.ToolStates;

public abstract class RenderUtil {
    /**
     * Sixteen dash lengths that indexToTwips picks by index; they rise from 0.1 to 5.0.
     */
    public static final float[] dashLengths = {0.1f, 0.12f, 0.15f, 0.2f, 0.25f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 1.0f, 1.5f, 2.0f, 3.0f, 4.0f, 5.0f};

    /**
     * Divides the chosen entry by 25.4 and multiplies by 7200, as if the entry were in millimetres
     * and the result had 7200 units per inch: index 10 (1.0) gives about 283.46, and index 15
     * (5.0) about 1417.32.
     */
    public static float indexToTwips(int index) {
        // Negative or too-large indexes fall back to entry 0 (0.1, about 28.35) instead of
        // throwing ArrayIndexOutOfBoundsException.
        if (index < 0 || index >= 16) {
            index = 0;
        }
        return (dashLengths[index] / 25.4f) * 7200.0f;
    }

    /**
     * Passes bit ranges 0–7, 8–15 and 16–23 to extractBits as red, green and blue; bits above 23
     * are not read, and Color.rgb makes the result fully opaque. A null number draws as black.
     */
    public static int toColor(HwpNumber color) {
        if (color == null) {
            return Color.BLACK;
        }
        short red = (short) MatrixUtils.extractBits(0, 7, color.value);
        short green = (short) MatrixUtils.extractBits(8, 15, color.value);
        short blue = (short) MatrixUtils.extractBits(16, 23, color.value);
        return Color.rgb(red, green, blue);
    }

    /** The same for a colour held as a plain number, as a fill block keeps its colours. */
    public static int toColor(long color) {
        // Wrapping the value in a fresh HwpNumber sends it through the same split, so the
        // null-to-black case cannot arise here.
        HwpNumber number = new HwpNumber();
        number.value = color;
        return toColor(number);
    }

    /**
     * True only when the element has a record and is a ChartModel, SpanElement or Shape whose
     * record, read as a GsoRecord, has bit 0 of real1 set. For those three kinds the record must
     * be a GsoRecord, or the cast throws.
     */
    public static boolean hasBorder(BodyElement element) {
        if (element.record == null) {
            return false;
        }
        if (element instanceof ChartModel) {
            return MatrixUtils.isBitSet(0, ((GsoRecord) ((ChartModel) element).record).real1.bits);
        }
        if (element instanceof SpanElement) {
            return MatrixUtils.isBitSet(0, ((GsoRecord) ((SpanElement) element).record).real1.bits);
        }
        if (element instanceof Shape) {
            return MatrixUtils.isBitSet(0, ((GsoRecord) ((Shape) element).record).real1.bits);
        }
        return false;
    }

    /**
     * Decides visibility from four real1 fields: decodeKind, bits 10–12, decodeAlignment and bits
     * 5–7. Each bit range is matched against the candidates from LayoutMetrics.values(5). The
     * result is true when the kind is 1, or the kind is 2 or 3 and the first match is 2 or 3. It
     * is also true when the alignment is 1, or the alignment is 2 and the second match is 2 or 3.
     */
    public static boolean isLineVisible(GsoRecord gsoRecord) {
        int fillBits = gsoRecord.real1.decodeKind();
        BitFlags real1 = gsoRecord.real1;
        byte fillStyle = (byte) MatrixUtils.extractBits(10, 12, real1.bits);
        // Candidates are compared through CommonUtils.toZeroBasedByte, not by raw value, and the
        // loop keeps the candidate itself in fillMatch.
        int[] candidates = LayoutMetrics.values(5);
        int length = candidates.length;
        int i = 0;
        int fillMatch;
        // First candidate whose byte equals the style; 1 when none does.
        while (true) {
            if (i >= length) {
                fillMatch = 1;
                break;
            }
            fillMatch = candidates[i];
            if (CommonUtils.toZeroBasedByte(fillMatch) == fillStyle) {
                break;
            }
            i++;
        }
        // Kind 1 alone makes the line visible, while kinds 2 and 3 also need the fill match to be
        // 2 or 3. For example, kind 2 with no matching candidate leaves fillMatch at 1, so the
        // flag stays false.
        boolean isLineVal = fillBits == 1;
        if ((fillBits == 2 || fillBits == 3) && (fillMatch == 2 || fillMatch == 3)) {
            isLineVal = true;
        }
        int lineStyle = gsoRecord.real1.decodeAlignment();
        byte lineWidth = (byte) MatrixUtils.extractBits(5, 7, gsoRecord.real1.bits);
        // The same scan over bits 5–7; again, no match leaves the value at 1.
        int[] candidates2 = LayoutMetrics.values(5);
        int length2 = candidates2.length;
        int j = 0;
        int lineMatch;
        while (true) {
            if (j >= length2) {
                lineMatch = 1;
                break;
            }
            lineMatch = candidates2[j];
            if (CommonUtils.toZeroBasedByte(lineMatch) == lineWidth) {
                break;
            }
            j++;
        }
        // Alignment 1 sets the flag without returning, while alignment 2 with a line match of 2 or
        // 3 returns true at once. Otherwise the flag built from the kind is returned.
        if (lineStyle == 1) {
            isLineVal = true;
        }
        if (lineStyle == 2 && (lineMatch == 2 || lineMatch == 3)) {
            return true;
        }
        return isLineVal;
    }

    /**
     * Picks an offset by kind and by the LayoutMetrics ordinal of lineStyle. With kind 1,
     * innerLeft 10 and outerLeft 4, ordinal 1 gives 3, ordinal 2 gives 6, and any other ordinal
     * gives itemWidth. Kind 2 uses midLeft and adds itemHeight, and its ordinal 1 goes through
     * GeometryUtils.centeredOffset. Kind 3 ignores the alignment and sums itemHeight, itemWidth
     * and doubleWidth, and any other kind gives 0.
     */
    public static float computeLeft(int fillBits, int lineStyle, float innerLeft, float midLeft, float outerLeft, float itemWidth, float itemHeight, float doubleWidth) {
        switch (fillBits) {
            case 1:
                int alignment1 = LayoutMetrics.ordinal(lineStyle);
                switch (alignment1) {
                    case 1:
                        return (innerLeft - outerLeft) / 2.0f;
                    case 2:
                        return innerLeft - outerLeft;
                    default:
                        return itemWidth;
                }
            case 2:
                int alignment2 = LayoutMetrics.ordinal(lineStyle);
                switch (alignment2) {
                    case 1:
                        return GeometryUtils.centeredOffset(midLeft, outerLeft, 2.0f, itemHeight);
                    case 2:
                        return (midLeft - outerLeft) + itemHeight;
                    default:
                        return itemHeight + itemWidth;
                }
            case 3:
                return itemHeight + itemWidth + doubleWidth;
            default:
                return 0.0f;
        }
    }

    /**
     * Matches computeLeft for kinds 1 and 2. Kind 3 follows kind 2's alignment cases, but its
     * default adds img2Height: itemWidth 2, itemHeight 3 and img2Height 4 give 9. Kind 4 gives the
     * three-part sum that computeLeft gives for kind 3, and other kinds give 0.
     */
    public static float computeRight(int fillBits, int lineStyle, float innerLeft, float midLeft, float outerLeft, float itemWidth, float itemHeight, float doubleWidth, float img2Height) {
        switch (fillBits) {
            case 1:
                int alignment1 = LayoutMetrics.ordinal(lineStyle);
                switch (alignment1) {
                    case 1:
                        return (innerLeft - outerLeft) / 2.0f;
                    case 2:
                        return innerLeft - outerLeft;
                    default:
                        return itemWidth;
                }
            case 2:
                int alignment2 = LayoutMetrics.ordinal(lineStyle);
                switch (alignment2) {
                    case 1:
                        return GeometryUtils.centeredOffset(midLeft, outerLeft, 2.0f, itemHeight);
                    case 2:
                        return (midLeft - outerLeft) + itemHeight;
                    default:
                        return itemHeight + itemWidth;
                }
            case 3:
                int alignment3 = LayoutMetrics.ordinal(lineStyle);
                switch (alignment3) {
                    case 1:
                        return GeometryUtils.centeredOffset(midLeft, outerLeft, 2.0f, itemHeight);
                    case 2:
                        return (midLeft - outerLeft) + itemHeight;
                    default:
                        return itemWidth + itemHeight + img2Height;
                }
            case 4:
                return itemHeight + itemWidth + doubleWidth;
            default:
                return 0.0f;
        }
    }

    /**
     * A zero style or a width of 0 or less returns null, as do ordinals outside 2–11. Every
     * pattern is built from lineWidth and space, which is three widths. With width 2, space is 6,
     * so ordinal 2 gives {18, 6}, ordinal 3 gives {2, 6} and ordinal 4 gives {18, 6, 2, 6}. Every
     * interval array has the even length DashPathEffect requires, and phase 0 starts each pattern
     * on its first entry.
     */
    public static DashPathEffect dashEffect(float lineWidth, int dashStyle) {
        if (dashStyle == 0 || lineWidth <= 0.0f) {
            return null;
        }
        float space = lineWidth * 3.0f;
        int dashIndex = LayoutMetrics.ordinal(dashStyle);
        switch (dashIndex) {
            case 2:
                return new DashPathEffect(new float[]{3.0f * space, space}, 0.0f);
            case 3:
                return new DashPathEffect(new float[]{lineWidth, space}, 0.0f);
            case 4:
                return new DashPathEffect(new float[]{3.0f * space, space, lineWidth, space}, 0.0f);
            case 5:
                return new DashPathEffect(new float[]{3.0f * space, space, lineWidth, space, lineWidth, space}, 0.0f);
            case 6:
                return new DashPathEffect(new float[]{5.0f * space, space}, 0.0f);
            case 7:
                return new DashPathEffect(new float[]{lineWidth, space * 2.0f}, 0.0f);
            case 8:
                return new DashPathEffect(new float[]{space * 2.0f, space / 2.0f}, 0.0f);
            case 9:
                return new DashPathEffect(new float[]{lineWidth, space, 4.0f * space, space}, 0.0f);
            case 10:
                return new DashPathEffect(new float[]{4.0f * space, space, lineWidth, space}, 0.0f);
            case 11:
                return new DashPathEffect(new float[]{lineWidth, space, 4.0f * space, space, lineWidth, space}, 0.0f);
            default:
                return null;
        }
    }

    /**
     * Returns null for non-positive sizes, when no entry in noteTool matches the name, when no
     * binary is found, or when the bytes are empty. The entry's latin field acts as the extension:
     * "svg" in any case goes to decodeSvg, and anything else goes to decodeBitmap, both with the
     * requested size and config.
     */
    public static Bitmap loadBitmap(ToolStates loadStates, int name, int requestWidth, int requestHeight, Bitmap.Config config) {
        if (requestWidth <= 0 || requestHeight <= 0) {
            return null;
        }
        // Takes the first entry accepted by PropertyPredicate(name, 1), or null; a match that is
        // not a Font2 makes the cast throw.
        Font2 font = (Font2) loadStates.noteTool.list.stream().filter(new PropertyPredicate(name, 1)).findFirst().orElse(null);
        if (font == null) {
            return null;
        }
        NamedBlob loadBlob = findBinary(loadStates, font);
        if (loadBlob == null) {
            return null;
        }
        byte[] bytes = loadBlob.data;
        String extension = font.latin;
        if (bytes.length == 0) {
            return null;
        }
        if ("svg".equalsIgnoreCase(extension)) {
            return DocumentUtils.decodeSvg(bytes, requestWidth, requestHeight, config);
        }
        return DocumentUtils.decodeBitmap(bytes, requestWidth, requestHeight, config);
    }

    /**
     * Builds the name as BIN plus items.value in at least four uppercase hex digits, so 26 becomes
     * BIN001A and 0x12345 becomes BIN12345. It then returns the first penTool entry that
     * NameMatcher accepts, or null.
     */
    public static NamedBlob findBinary(ToolStates nodes, Font2 font) {
        String name = String.format("%s%04X", "BIN", Integer.valueOf(font.items.value));
        return (NamedBlob) nodes.penTool.entries.stream().filter(new NameMatcher(name, 1)).findFirst().orElse(null);
    }
}
