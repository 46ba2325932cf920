package render.latex;

import java.util.HashMap;

/**
 * Function names of the equation script (category 6 of MathSymbols), set upright in LaTeX.
 */
public final class Functions {
    public static final HashMap entries = new HashMap();

    static {
        String[] names = {"sin", "cos", "tan", "cot", "sec", "csc", "arcsin", "arccos", "arctan", "sinh", "cosh",
                "tanh", "coth", "log", "ln", "lg", "exp", "det", "dim", "gcd", "hom", "ker", "lim", "liminf", "limsup",
                "max", "min", "arg", "deg", "Pr"};
        for (String name : names) {
            entries.put(name, "\\" + name);
        }
        entries.put("Lim", "\\lim");
        entries.put("mod", "\\bmod");
    }

    private Functions() {
    }
}
