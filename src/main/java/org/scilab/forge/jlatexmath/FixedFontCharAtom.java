package org.scilab.forge.jlatexmath;

public final class FixedFontCharAtom extends CharSymbol {
    public final CharFont charFont;

    public FixedFontCharAtom(CharFont charFont) {
        this.charFont = charFont;
    }

    @Override
    public final Box createBox(TeXEnvironment env) {
        // The environment's TeX font must be a DefaultTeXFont, or the cast throws ClassCastException.
        Char ci = ((DefaultTeXFont) env.getTeXFont()).getChar(charFont, env.getStyle());
        return new CharBox(ci);
    }

    @Override
    public final CharFont getCharFont(TeXFont font) {
        return charFont;
    }
}
