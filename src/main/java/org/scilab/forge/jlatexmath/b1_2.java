package org.scilab.forge.jlatexmath;

public class b1_2 extends Atom {

    public final int d, e;
    public int i, j, h;
    public final Atom g;

    public float f = 0;

    public b1_2(int minWidth, String alignment, Atom body) {
        // Widths below 1 are raised to 1, so d is always at least 1.
        if (minWidth < 1)
            minWidth = 1;
        this.d = minWidth;

        this.g = body;

        // A '|' counts toward h only after a letter, so leading bars are skipped. Each run sets h
        // afresh: "l|r||" gives h=2.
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
                    h = 1;

                while (i + 1 < len && alignment.charAt(i + 1) == '|') {
                    if (!first)
                        ++h;
                    ++i;
                }

                break;
            }
        }

        this.e = align;
    }

    @Override
    public Box createBox(TeXEnvironment env) {
        Box b;

        // A zero f uses the body box unwrapped. Otherwise l0 wraps it with f and alignment e. Both
        // paths set h to 12.
        if (f == 0f) {
            b = g.createBox(env);
        } else {
            b = new HorizontalBox(g.createBox(env), f, e);
        }

        b.type = 12;
        return b;
    }
}
