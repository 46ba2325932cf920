/*
 * Holds a text string, small short-valued holders, extra, border and fill info, and the cell
 * fields: id reference, address, span, size, margins and paragraphs. copy builds a new record,
 * making fresh holders for each non-null nested value and copying the other nested objects through
 * their own copy methods. It then applies copyFrom for the base ContentNode state; clone only
 * delegates to copy.
 */
package hwpx.model;

import content.SubList;
import hwpx.fill.FillInfo;
import hwpx.inset.Margins;
import node.ContentNode;
import hwpx.style.BorderInfo;
import hwpx.style.ExtraValue;

public class StyleRecord extends ContentNode {

    public String text;

    public SingleShortObject shortValue;

    public ShortPairObject pairValue;

    public ExtraValue extra;

    public BorderInfo border;

    public FillInfo fill;

    /** The cell's border fill id (hp:tc borderFillIDRef). */
    public String styleId;

    /** The cell's column and row in its table (hp:cellAddr). */
    public CellAddress cellAddress;

    /** How many columns and rows the cell covers (hp:cellSpan). */
    public CellSpan cellSpan;

    /** The cell's width and height (hp:cellSz). */
    public CellSize cellSize;

    /** The cell's inner margins (hp:cellMargin), or null. */
    public Margins cellMargin;

    /** The cell's text (hp:subList), or null. */
    public SubList paragraphs;

    public static final class CellAddress {
        public short colAddr;
        public short rowAddr;
    }

    /**
     * Spans default to 1, so a new cell covers one column and one row until they are set.
     */
    public static final class CellSpan {
        public Short colSpan = 1;
        public Short rowSpan = 1;
    }

    /**
     * preferredHeight is a boxed Long that starts at 0 and can be set to null; preferredWidth is a
     * primitive starting at 0.
     */
    public static final class CellSize {
        public long preferredWidth;
        public Long preferredHeight = 0L;
    }

    @Override
    public final Object clone() {
        // Gives the same result as copy, typed as Object.
        return copy();
    }

    @Override
    public final StyleRecord copy() {
        // text and styleId are copied by reference, which is enough because String is immutable.
        StyleRecord styleRecord = new StyleRecord();
        styleRecord.text = text;
        SingleShortObject shortObject = shortValue;
        // A null nested value stays null; a non-null one gets a new holder with the same Short
        // references.
        if (shortObject != null) {
            SingleShortObject shortObject2 = new SingleShortObject();
            shortObject2.value = shortObject.value;
            styleRecord.shortValue = shortObject2;
        } else {
            styleRecord.shortValue = null;
        }
        ShortPairObject pairObject = pairValue;
        if (pairObject != null) {
            ShortPairObject pairObject2 = new ShortPairObject();
            pairObject2.first = pairObject.first;
            pairObject2.second = pairObject.second;
            styleRecord.pairValue = pairObject2;
        } else {
            styleRecord.pairValue = null;
        }
        ExtraValue extraValue = extra;
        if (extraValue != null) {
            // ExtraValue is rebuilt from base, and then first and second are copied over.
            ExtraValue extraValue2 = new ExtraValue(extraValue.base);
            extraValue2.first = extraValue.first;
            extraValue2.second = extraValue.second;
            styleRecord.extra = extraValue2;
        } else {
            styleRecord.extra = null;
        }
        BorderInfo borderInfo = border;
        if (borderInfo != null) {
            // Border and fill are copied through their own copy methods.
            styleRecord.border = borderInfo.copy();
        } else {
            styleRecord.border = null;
        }
        FillInfo fillInfo = fill;
        if (fillInfo != null) {
            styleRecord.fill = fillInfo.copy();
        } else {
            styleRecord.fill = null;
        }
        styleRecord.styleId = styleId;
        // The cell fields need no else branch, because a new record already has null in
        // cellAddress, cellSpan and cellSize.
        if (cellAddress != null) {
            styleRecord.cellAddress = new CellAddress();
            styleRecord.cellAddress.colAddr = cellAddress.colAddr;
            styleRecord.cellAddress.rowAddr = cellAddress.rowAddr;
        }
        if (cellSpan != null) {
            styleRecord.cellSpan = new CellSpan();
            // Spans are copied as they are, so a null set on the original stays null instead of
            // reverting to 1.
            styleRecord.cellSpan.colSpan = cellSpan.colSpan;
            styleRecord.cellSpan.rowSpan = cellSpan.rowSpan;
        }
        if (cellSize != null) {
            styleRecord.cellSize = new CellSize();
            styleRecord.cellSize.preferredWidth = cellSize.preferredWidth;
            styleRecord.cellSize.preferredHeight = cellSize.preferredHeight;
        }
        // The casts assume each copy() returns the same type; a null margin or subList stays null.
        styleRecord.cellMargin = cellMargin != null ? (Margins) cellMargin.copy() : null;
        styleRecord.paragraphs = paragraphs != null ? (SubList) paragraphs.copy() : null;
        // Base ContentNode state is copied last, after all the record's own fields are set.
        styleRecord.copyFrom(this);
        return styleRecord;
    }
}
