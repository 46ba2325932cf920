/*
 * Handles attributes of an auto-number format element by applying them to a FontProperty that a
 * parent handler assigns first. EndNotePrHandler and FootNotePrHandler set autoNumFormat before
 * forwarding the start event to the parser, and only then does setAttribute run. Each known
 * attribute is parsed or matched and then reaches autoNumFormat.getClass(), which throws
 * NullPointerException if the field was never assigned. getNode returns null, so the element adds
 * no node of its own. Its data lives in the property object that the parent owns.
 */
package office.hwpx.notes;

import app.sollalia.property.FontProperty;

import util.MathUtils;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import render.latex.LayoutMetrics;

public final class AutoNumFormatHandler extends ElementHandler {
    /**
     * Replaced by the parent on each new hp:autoNumFormat element. It must be non-null before any
     * recognized attribute arrives.
     */
    public FontProperty autoNumFormat;

    @Override
    public final ElementType getType() {
        return ElementType.AutoNumFormat;
    }

    @Override
    public final void setAttribute(String name, String value) {
        // Unrecognized attribute names fall through to default and have no effect, not even the
        // null check.
        switch (name) {
            case "userChar":
                this.autoNumFormat.getClass();
                return;
            case "type":
                FontProperty fontProperty = this.autoNumFormat;
                // A null type value skips the lookup but still reaches the getClass check below.
                if (value != null) {
                    // Upper-casing makes the match case-insensitive. For example, "roman_small"
                    // becomes "ROMAN_SMALL" and matches an entry of 4.
                    String toUpperCase = value.toUpperCase();
                    // Each int from LayoutMetrics.values(19) is turned into a name by the switch
                    // below and compared with the value. The loop stops at the first equal name or
                    // after the last entry.
                    int[] iArr = LayoutMetrics.values(19);
                    int length = iArr.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 < length) {
                            String enumName;
                            int i3 = iArr[i2];
                            switch (i3) {
                                    case 1:
                                        enumName = "DIGIT";
                                        break;
                                    case 2:
                                        enumName = "CIRCLED_DIGIT";
                                        break;
                                    case 3:
                                        enumName = "ROMAN_CAPITAL";
                                        break;
                                    case 4:
                                        enumName = "ROMAN_SMALL";
                                        break;
                                    case 5:
                                        enumName = "LATIN_CAPITAL";
                                        break;
                                    case 6:
                                        enumName = "LATIN_SMALL";
                                        break;
                                    case 7:
                                        enumName = "CIRCLED_LATIN_CAPTION";
                                        break;
                                    case 8:
                                        enumName = "CIRCLED_LATIN_SMALL";
                                        break;
                                    case 9:
                                        enumName = "HANGUL_SYLLABLE";
                                        break;
                                    case 10:
                                        enumName = "CIRCLED_HANGUL_SYLLABLE";
                                        break;
                                    case 11:
                                        enumName = "HANGUL_JAMO";
                                        break;
                                    case 12:
                                        enumName = "CIRCLED_HANGUL_JAMO";
                                        break;
                                    case 13:
                                        enumName = "HANGUL_PHONETIC";
                                        break;
                                    case 14:
                                        enumName = "IDEOGRAPH";
                                        break;
                                    case 15:
                                        enumName = "CIRCLED_IDEOGRAPH";
                                        break;
                                    case 16:
                                        enumName = "DECAGON_CIRCLE";
                                        break;
                                    case 17:
                                        enumName = "DECAGON_CIRCLE_HANJA";
                                        break;
                                    case 18:
                                        enumName = "SYMBOL";
                                        break;
                                    case 19:
                                        enumName = "USER_CHAR";
                                        break;
                                    default:
                                        // An entry outside 1..19 throws NullPointerException here
                                        // rather than being skipped.
                                        throw null;
                                }
                            // Breaks the inner while loop, not the outer switch. Execution
                            // continues to the getClass check whether or not a name matched.
                            if (enumName.equals(toUpperCase)) {
                                break;
                            }
                            i2++;
                        } else {
                            break;
                        }
                    }
                }
                fontProperty.getClass();
                return;
            case "suffixChar":
                this.autoNumFormat.getClass();
                return;
            case "prefixChar":
                this.autoNumFormat.getClass();
                return;
            case "supscript":
                FontProperty fontProperty2 = this.autoNumFormat;
                // The text is parsed with MathUtils.parseBoolean before the same null check on
                // autoNumFormat.
                MathUtils.parseBoolean(value);
                fontProperty2.getClass();
                return;
            default:
                return;
        }
    }

    /**
     * Returns null because the parsed values belong to the parent's property node.
     */
    @Override
    public final ContentNode getNode() {
        return null;
    }
}
