package org.scilab.forge.jlatexmath;

public final class z_2 extends CharSymbol {
    public final CharFont e;

    public z_2(CharFont e) {
        this.e = e;
    }

    @Override
    public final Box createBox(TeXEnvironment env) {
        // env.d must be an r_2, or the cast throws ClassCastException.
        Char ci = ((DefaultTeXFont) env.getTeXFont()).getChar(e, env.getStyle());
        return new CharBox(ci);
    }

    @Override
    public final CharFont getCharFont(TeXFont fu) {
        return e;
    }
}
