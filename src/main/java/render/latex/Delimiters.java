package render.latex;

import java.util.HashMap;

/**
 * Delimiter names of the equation script (category 2 of MathSymbols), as they follow left and
 * right or stand alone, and their LaTeX.
 */
public final class Delimiters {
    public static final HashMap entries = new HashMap();

    static {
        String[][] names = {
                {"lbrace", "\\{"}, {"rbrace", "\\}"}, {"lbrack", "["}, {"rbrack", "]"}, {"lparen", "("},
                {"rparen", ")"}, {"langle", "\\langle"}, {"rangle", "\\rangle"}, {"lceil", "\\lceil"},
                {"rceil", "\\rceil"}, {"lfloor", "\\lfloor"}, {"rfloor", "\\rfloor"}, {"vert", "|"},
                {"Vert", "\\|"}, {"dline", "\\|"}, {"line", "|"}};
        for (String[] name : names) {
            entries.put(name[0], name[1]);
        }
    }

    private Delimiters() {
    }
}
