/*
 * Element handler that reads text-art attributes and connects a nested shadow element to the
 * DrawingShadow handler. Enumerated attributes (textShape, align, fontType) are uppercased and
 * matched by name against the ordinals from LayoutMetrics.values; spacing values go through
 * MathUtils.parse; every handled name requires textArtPr to be set. onStartElement attaches a new
 * shadow object to textArtPr, whereas createChild returns a detached one; both point the
 * DrawingShadow handler at the object before passing the element back through the parser.
 */
package hwpx.parser.text;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import org.xml.sax.Attributes;

import document.model.PlainHwpxObject;

import hwpx.parser.drawing.DrawingShadowNode;

import hwpx.textart.TextArtPr;

import util.MathUtils;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import render.latex.LayoutMetrics;

public final class TextArtPrHandler extends ElementHandler {

    public TextArtPr textArtPr;

    @Override
    public final ElementType getType() {
        return ElementType.TextArtPr;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        TextArtPr textArtPr;
        String shape;
        // A null name throws NullPointerException here, before the switch.
        name.getClass();
        // i is shared by the three scanning cases; only one case runs per call, so each scan
        // starts at 0.
        int i = 0;
        switch (name) {
            // The spacing value goes through MathUtils.parse before textArtPr is checked, so
            // anything parse throws comes first.
            case "lineSpacing":
                TextArtPr lineSpacingTarget = this.textArtPr;
                MathUtils.parse(value);
                lineSpacingTarget.getClass();
                return;
            // fontStyle and fontName only require textArtPr to be set.
            case "fontStyle":
                this.textArtPr.getClass();
                return;
            case "textShape":
                textArtPr = this.textArtPr;
                // A null value skips the scan but still reaches the textArtPr check below.
                if (value != null) {
                    String upperCase = value.toUpperCase();
                    // Walks the ordinals in the order LayoutMetrics.values(55) returns them, maps
                    // each to its name and stops at the first name equal to the uppercased value:
                    // "wave1" stops at ordinal 17, WAVE1.
                    int[] values = LayoutMetrics.values(55);
                    int length = values.length;
                    while (i < length) {
                        switch (values[i]) {
                            // Ordinals 1 to 10 cover parallelograms, cascades, reductions and
                            // trapezoids, most paired with an inverted form.
                            case 1:
                                shape = "PARALLELOGRAM";
                                break;
                            case 2:
                                shape = "INVERTED_PARALLELOGRAM";
                                break;
                            case 3:
                                shape = "INVERTED_UPWARD_CASCADE";
                                break;
                            case 4:
                                shape = "INVERTED_DOWNWARD_CASCADE";
                                break;
                            case 5:
                                shape = "UPWARD_CASCADE";
                                break;
                            case 6:
                                shape = "DOWNWARD_CASCADE";
                                break;
                            case 7:
                                shape = "REDUCE_RIGHT";
                                break;
                            case 8:
                                shape = "REDUCE_LEFT";
                                break;
                            case 9:
                                shape = "ISOSCELES_TRAPEZOID";
                                break;
                            case 10:
                                shape = "INVERTED_ISOSCELES_TRAPEZOID";
                                break;
                            case 11:
                                shape = "TOP_RIBBON_RECTANGLE";
                                break;
                            case 12:
                                shape = "BOTTOM_RIBBON_RECTANGLE";
                                break;
                            case 13:
                                shape = "CHEVRON_DOWN";
                                break;
                            case 14:
                                shape = "CHEVRON";
                                break;
                            case 15:
                                shape = "";
                                break;
                            // Numbered names such as WAVE1 to WAVE4 match only a value carrying
                            // the same digit, so "wave" alone matches none of them.
                            case 16:
                                shape = "HEXAGON";
                                break;
                            case 17:
                                shape = "WAVE1";
                                break;
                            case 18:
                                shape = "WAVE2";
                                break;
                            case 19:
                                shape = "WAVE3";
                                break;
                            case 20:
                                shape = "WAVE4";
                                break;
                            case 21:
                                shape = "LEFT_TILT_CYLINDER";
                                break;
                            case 22:
                                shape = "RIGHT_TILT_CYLINDER";
                                break;
                            case 23:
                                shape = "BOTTOM_WIDE_CYLINDER";
                                break;
                            case 24:
                                shape = "TOP_WIDE_CYLINDER";
                                break;
                            // Ordinals 25 to 42 cover thin curves, fingernails, leaves and the
                            // inflate and deflate forms; 43 to 55 cover rectangles, cylinders,
                            // circles, curves and arches.
                            case 25:
                                shape = "THIN_CURVE_UP1";
                                break;
                            case 26:
                                shape = "THIN_CURVE_UP2";
                                break;
                            case 27:
                                shape = "THIN_CURVE_DOWN1";
                                break;
                            case 28:
                                shape = "THIN_CURVE_DOWN2";
                                break;
                            case 29:
                                shape = "INVERSED_FINGERNAIL";
                                break;
                            case 30:
                                shape = "FINGERNAIL";
                                break;
                            case 31:
                                shape = "GINKO_LEAF1";
                                break;
                            case 32:
                                shape = "GINKO_LEAF2";
                                break;
                            case 33:
                                shape = "INFLATE_RIGHT";
                                break;
                            case 34:
                                shape = "INFLATE_LEFT";
                                break;
                            case 35:
                                shape = "INFLATE_UP_CONVEX";
                                break;
                            case 36:
                                shape = "INFLATE_BOTTOM_CONVEX";
                                break;
                            case 37:
                                shape = "DEFLATE_TOP";
                                break;
                            case 38:
                                shape = "DEFLATE_BOTTOM";
                                break;
                            case 39:
                                shape = "DEFLATE";
                                break;
                            case 40:
                                shape = "INFLATE";
                                break;
                            case 41:
                                shape = "INFLATE_TOP";
                                break;
                            case 42:
                                shape = "INFLATE_BOTTOM";
                                break;
                            case 43:
                                shape = "RECTANGLE";
                                break;
                            case 44:
                                shape = "LEFT_CYLINDER";
                                break;
                            case 45:
                                shape = "CYLINDER";
                                break;
                            case 46:
                                shape = "RIGHT_CYLINDER";
                                break;
                            case 47:
                                shape = "CIRCLE";
                                break;
                            case 48:
                                shape = "CURVE_DOWN";
                                break;
                            case 49:
                                shape = "ARCH_UP";
                                break;
                            case 50:
                                shape = "ARCH_DOWN";
                                break;
                            case 51:
                                shape = "SINGLE_LINE_CIRCLE1";
                                break;
                            case 52:
                                shape = "SINGLE_LINE_CIRCLE2";
                                break;
                            case 53:
                                shape = "TRIPLE_LINE_CIRCLE1";
                                break;
                            case 54:
                                shape = "TRIPLE_LINE_CIRCLE2";
                                break;
                            case 55:
                                shape = "DOUBLE_LINE_CIRCLE";
                                break;
                            // An ordinal outside 1 to 55 ends the scan with a NullPointerException
                            // from throw null.
                            default:
                                throw null;
                        }
                        // A value matching no name lets i reach length, and the loop ends without
                        // error.
                        if (shape.equals(upperCase)) {
                            break;
                        }
                        i++;
                    }
                }
                // Reached whether or not the scan matched, so an unset textArtPr throws even for a
                // null value.
                textArtPr.getClass();
                return;
            case "align":
                textArtPr = this.textArtPr;
                if (value != null) {
                    String upperCase2 = value.toUpperCase();
                    // Five ordinals map to 1 LEFT, 2 RIGHT, 3 CENTER, 4 FULL and 5 TABLE; "center"
                    // uppercases to CENTER and stops at ordinal 3, while an ordinal outside 1 to 5
                    // yields a null name, and the equals call throws.
                    int[] values2 = LayoutMetrics.values(5);
                    int length2 = values2.length;
                    while (i < length2) {
                        int ordinal = values2[i];
                        String alignName = ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? ordinal != 5 ? null : "TABLE" : "FULL" : "CENTER" : "RIGHT" : "LEFT";
                        if (alignName.equals(upperCase2)) {
                            break;
                        }
                        i++;
                    }
                }
                textArtPr.getClass();
                return;
            case "fontName":
                this.textArtPr.getClass();
                return;
            case "fontType":
                textArtPr = this.textArtPr;
                if (value != null) {
                    String upperCase3 = value.toUpperCase();
                    // fontType scans the two ordinals from LayoutMetrics.values(2) in the same way
                    // as the other enumerated attributes.
                    int[] values3 = LayoutMetrics.values(2);
                    int length3 = values3.length;
                    while (i < length3) {
                        int ordinal = values3[i];
                        String fontTypeName = ordinal != 1 ? ordinal != 2 ? null : "" : "";
                        if (fontTypeName.equals(upperCase3)) {
                            break;
                        }
                        i++;
                    }
                }
                textArtPr.getClass();
                return;
            // charSpacing is handled like lineSpacing: parsed first, then textArtPr is checked.
            case "charSpacing":
                TextArtPr charSpacingTarget = this.textArtPr;
                MathUtils.parse(value);
                charSpacingTarget.getClass();
                return;
            // Unrecognized attribute names are ignored.
            default:
                return;
        }
    }

    @Override
    public final void onStartElement(String name, Attributes attributes) {
        name.getClass();
        // Only the hp:shadow child is handled; every other start element is ignored.
        if (!name.equals("hp:shadow")) {
            return;
        }
        TextArtPr textArtPr = this.textArtPr;
        textArtPr.getClass();
        // Each hp:shadow start puts a fresh object on textArtPr, replacing any earlier shadow.
        textArtPr.shadow = new PlainHwpxObject();
        PlainHwpxObject plainHwpxObject = this.textArtPr.shadow;
        // The DrawingShadow handler must point at the new object before startElement runs again,
        // so the shadow's attributes land in textArtPr's shadow.
        DrawingShadowNode drawingShadowNode = (DrawingShadowNode) this.parser.getHandler(ElementType.DrawingShadow);
        drawingShadowNode.shadow = plainHwpxObject;
        this.parser.startElement(null, null, name, attributes);
    }

    /**
     * Same wiring as onStartElement, but the shadow object is returned to the caller instead of
     * being stored on textArtPr, and unmatched names return null.
     */
    @Override
    public final HWPXObject createChild(String name, Attributes attributes) {
        name.getClass();
        if (!name.equals("hp:shadow")) {
            return null;
        }
        PlainHwpxObject plainHwpxObject = new PlainHwpxObject();
        DrawingShadowNode drawingShadowNode = (DrawingShadowNode) this.parser.getHandler(ElementType.DrawingShadow);
        drawingShadowNode.shadow = plainHwpxObject;
        this.parser.startElement(null, null, name, attributes);
        return plainHwpxObject;
    }
}
