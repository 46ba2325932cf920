package org.scilab.forge.jlatexmath;

public class MulticolumnCellAtom extends Atom {

    public final int span, align;
    public int i, j, afterVlines;
    public final Atom body;

    public float width = 0;

    public MulticolumnCellAtom(int span, String alignment, Atom body) {
        // Spans below 1 are raised to 1, so span is always at least 1.
        if (span < 1)
            span = 1;
        this.span = span;

        this.body = body;

        // A '|' counts toward afterVlines only after a letter, so leading bars are skipped. Each run sets
        // afterVlines afresh: "l|r||" gives afterVlines=2.
        boolean first = true;
        // 0 = left, 1 = right, 2 = center
        int align = 2;

        // The last of l, r or c wins. Other characters are ignored.
        for (int i = 0, len = alignment.length(); i < len; i++) {
            switch (alignment.charAt(i)) {

            case 'l':
                align = 0;
                first = false;
                break;

            case 'r':
                align = 1;
                first = false;
                break;

            case 'c':
                align = 2;
                first = false;
                break;

            case '|':

                if (!first)
                    afterVlines = 1;

                while (i + 1 < len && alignment.charAt(i + 1) == '|') {
                    if (!first)
                        ++afterVlines;
                    ++i;
                }

                break;
            }
        }

        this.align = align;
    }

    @Override
    public Box createBox(TeXEnvironment env) {
        Box b;

        // A zero width uses the body box unwrapped. Otherwise a HorizontalBox wraps it with width and
        // align. Both paths set the box type to TYPE_MULTICOLUMN.
        if (width == 0f) {
            b = body.createBox(env);
        } else {
            b = new HorizontalBox(body.createBox(env), width, align);
        }

        b.type = TeXConstants.TYPE_MULTICOLUMN;
        return b;
    }
}
