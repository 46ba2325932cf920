package com.dorritec.richtext;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Attribute ids that RichView and RichEditText read: indexes 0 to 3 are background colour,
 * border colour, border width and radius.
 */
public final class RichViewStyleable {
    public static final int[] attrs = R.styleable.RichView;

    private RichViewStyleable() {
    }
}
