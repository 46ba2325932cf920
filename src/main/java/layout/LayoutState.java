package layout;

import docinfo.DocInfoData;

/**
 * The start numbers (hh:beginNum: page, footnote, endnote, picture, table, equation) and the
 * document options (hh:docOption) of an HWPX header.
 */
public final class LayoutState {
    public IntValues beginNumbers = new IntValues();
    public DocInfoData documentOptions;

    /** Takes copies of the other header's start numbers and options. */
    public void copyFrom(LayoutState other) {
        beginNumbers = other.beginNumbers.copy();
        documentOptions = other.documentOptions == null ? null : (DocInfoData) other.documentOptions.copy();
    }
}
