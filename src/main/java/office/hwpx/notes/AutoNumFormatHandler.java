package office.hwpx.notes;

import app.sollalia.property.FontProperty;

import util.MathUtils;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import render.latex.LayoutMetrics;

public final class AutoNumFormatHandler extends ElementHandler {
    public FontProperty autoNumFormat;

    @Override
    public final ElementType getType() {
        return ElementType.AutoNumFormat;
    }

    @Override
    public final void setAttribute(String str, String str2) {
        switch (str) {
            case "userChar":
                this.autoNumFormat.getClass();
                return;
            case "type":
                FontProperty fontProperty = this.autoNumFormat;
                if (str2 != null) {
                    String toUpperCase = str2.toUpperCase();
                    int[] iArr = LayoutMetrics.values(19);
                    int length = iArr.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 < length) {
                            String str3;
                            int i3 = iArr[i2];
                            switch (i3) {
                                    case 1:
                                        str3 = "DIGIT";
                                        break;
                                    case 2:
                                        str3 = "CIRCLED_DIGIT";
                                        break;
                                    case 3:
                                        str3 = "ROMAN_CAPITAL";
                                        break;
                                    case 4:
                                        str3 = "ROMAN_SMALL";
                                        break;
                                    case 5:
                                        str3 = "LATIN_CAPITAL";
                                        break;
                                    case 6:
                                        str3 = "LATIN_SMALL";
                                        break;
                                    case 7:
                                        str3 = "CIRCLED_LATIN_CAPTION";
                                        break;
                                    case 8:
                                        str3 = "CIRCLED_LATIN_SMALL";
                                        break;
                                    case 9:
                                        str3 = "HANGUL_SYLLABLE";
                                        break;
                                    case 10:
                                        str3 = "CIRCLED_HANGUL_SYLLABLE";
                                        break;
                                    case 11:
                                        str3 = "HANGUL_JAMO";
                                        break;
                                    case 12:
                                        str3 = "CIRCLED_HANGUL_JAMO";
                                        break;
                                    case 13:
                                        str3 = "HANGUL_PHONETIC";
                                        break;
                                    case 14:
                                        str3 = "IDEOGRAPH";
                                        break;
                                    case 15:
                                        str3 = "CIRCLED_IDEOGRAPH";
                                        break;
                                    case 16:
                                        str3 = "DECAGON_CIRCLE";
                                        break;
                                    case 17:
                                        str3 = "DECAGON_CIRCLE_HANJA";
                                        break;
                                    case 18:
                                        str3 = "SYMBOL";
                                        break;
                                    case 19:
                                        str3 = "USER_CHAR";
                                        break;
                                    default:
                                        throw null;
                                }
                            if (str3.equals(toUpperCase)) {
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
                MathUtils.parseBoolean(str2);
                fontProperty2.getClass();
                return;
            default:
                return;
        }
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }
}
