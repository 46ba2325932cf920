/*
 * Supplies value conversions, chosen by an integer code, mostly between DrawingML text properties
 * read from XML beans and model values. Some cases convert units or scale numbers, some map schema
 * enums to model enums or to booleans, some ignore their input and act as null-only factories, and
 * a few wrap XMLBeans helpers or read a field from an unrelated object. apply() checks nothing
 * before its casts, so a wrong argument type surfaces as ClassCastException from the chosen
 * branch.
 */
package org.apache.poi.xddf.usermodel.text;

import com.briteto.pdfreader.pdfviewer.cloud.model.auth.Tokens;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Function;

import javax.xml.namespace.QName;

import org.apache.poi.common.usermodel.fonts.FontGroup;
import org.openxmlformats.schemas.drawingml.x2006.main.CTHyperlink;
import org.openxmlformats.schemas.drawingml.x2006.main.CTLineProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTSolidColorFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.STCoordinate;
import org.openxmlformats.schemas.drawingml.x2006.main.STPercentage;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextCapsType;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextStrikeType;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextUnderlineType;

import org.apache.poi.ooxml.util.POIXMLUnits;
import org.apache.poi.util.Units;
import org.apache.poi.xddf.usermodel.XDDFColor;
import org.apache.poi.xddf.usermodel.XDDFLineProperties;
import org.apache.poi.xddf.usermodel.XDDFSolidFillProperties;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.impl.common.QNameHelper;
import org.apache.xmlbeans.impl.values.XmlListImpl;
import org.apache.xmlbeans.impl.values.XmlObjectBase;

/**
 * Function with thirty conversions chosen by kind. Several ignore their input and accept only null.
 */
public final class KindFunction implements Function {
    // Picks which conversion apply() runs
    public final int kind;

    public KindFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return Units.toPoints((Long) obj);
            case 1:
                return Units.toPoints(((Integer) obj).intValue());
            case 2:
                // Null-only guard: any non-null input throws ClassCastException, so this case,
                // like 3, 5 to 8, 12 to 14 and 17, works only when called with null.
                if (obj != null) {
                    throw new ClassCastException();
                }
                return XDDFColor.forColorContainer(null);
            case 3:
                if (obj != null) {
                    throw new ClassCastException();
                }
                return new XDDFSolidFillProperties((CTSolidColorFillProperties) null);
            case 4:
                // Casting null succeeds, so a null strike value compares unequal to NO_STRIKE and
                // yields true; cases 10 and 20 behave the same way.
                return (STTextStrikeType.Enum) obj != STTextStrikeType.NO_STRIKE;
            case 5:
                if (obj != null) {
                    throw new ClassCastException();
                }
                // Cases 5 to 8 differ only in the FontGroup they pass.
                return new XDDFFont(FontGroup.LATIN, null);
            case 6:
                if (obj != null) {
                    throw new ClassCastException();
                }
                return new XDDFFont(FontGroup.EAST_ASIAN, null);
            case 7:
                if (obj != null) {
                    throw new ClassCastException();
                }
                return new XDDFFont(FontGroup.COMPLEX_SCRIPT, null);
            case 8:
                if (obj != null) {
                    throw new ClassCastException();
                }
                return new XDDFFont(FontGroup.SYMBOL, null);
            case 9:
                return UnderlineType.valueOf((STTextUnderlineType.Enum) obj);
            case 10:
                return (STTextUnderlineType.Enum) obj != STTextUnderlineType.NONE;
            case 11:
                return CapsType.valueOf((STTextCapsType.Enum) obj);
            case 12:
                if (obj != null) {
                    throw new ClassCastException();
                }
                return POIXMLUnits.parseLength((STCoordinate) null);
            case 13:
                if (obj != null) {
                    throw new ClassCastException();
                }
                return new XDDFLineProperties((CTLineProperties) null);
            case 14:
                if (obj != null) {
                    throw new ClassCastException();
                }
                return new XDDFHyperlink((CTHyperlink) null);
            case 15:
                return StrikeType.valueOf((STTextStrikeType.Enum) obj);
            case 16:
                // Scales a whole-number percentage to a fraction, so 250 gives about 2.5 after
                // double rounding; null fails on unboxing with NullPointerException.
                return 0.01 * (Integer) obj;
            case 17:
                if (obj != null) {
                    throw new ClassCastException();
                }
                return POIXMLUnits.parsePercent((STPercentage) null);
            case 18:
                // Cases 18 and 19 split on sign and both give false for zero: 5 is true for 18 and
                // false for 19.
                return (Integer) obj > 0;
            case 19:
                return (Integer) obj < 0;
            case 20:
                return (STTextCapsType.Enum) obj != STTextCapsType.NONE;
            case 21:
                // Parses a language tag such as en-US into a Locale; a null tag throws
                // NullPointerException.
                return Locale.forLanguageTag((String) obj);
            case 22:
                // Ignores its input and returns a fresh empty list on each call, with initial
                // capacity 1.
                return new ArrayList<>(1);
            case 23:
                return ((XmlError) obj).toString();
            case 24:
                return QNameHelper.pretty((QName) obj);
            case 25:
                return ((XmlAnySimpleType) obj).getStringValue();
            case 26:
                // Class.cast returns the same object typed as SimpleValue, throwing
                // ClassCastException if it does not implement that interface; null passes through
                // as null.
                return (SimpleValue) SimpleValue.class.cast((XmlObjectBase) obj);
            case 27:
                return ((XmlObjectBase) obj).getEnumValue();
            case 28:
                return ((Tokens) obj).getAccessToken();
            // Code 29 and every code outside 0 to 28 reach this branch.
            default:
                return ((TextInputLayout) obj).getEditText();
        }
    }
}
