package qw;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Attribute ids that RichView and RichEditText read: indexes 0 to 3 are background colour,
 * border colour, border width and radius.
 */
public final class a_2 {
    public static final int[] a = R.styleable.RichView;

    private a_2() {
    }
}
