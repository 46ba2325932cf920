package render.latex;

import java.util.HashMap;

/**
 * Accent names of the equation script (category 5 of MathSymbols) and the LaTeX command that
 * puts each over (or under) its argument.
 */
public final class Accents {
    public static final HashMap entries = new HashMap();

    static {
        String[][] names = {
                {"hat", "\\widehat"}, {"bar", "\\overline"}, {"vec", "\\overrightarrow"}, {"dyad", "\\overleftrightarrow"},
                {"dot", "\\dot"}, {"ddot", "\\ddot"}, {"tilde", "\\widetilde"}, {"check", "\\check"},
                {"acute", "\\acute"}, {"grave", "\\grave"}, {"breve", "\\breve"}, {"arch", "\\overparen"},
                {"under", "\\underline"}, {"overline", "\\overline"}, {"underline", "\\underline"},
                {"not", "\\not"}, {"box", "\\boxed"}};
        for (String[] name : names) {
            entries.put(name[0], name[1]);
        }
    }

    private Accents() {
    }
}
