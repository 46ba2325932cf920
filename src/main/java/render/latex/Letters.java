package render.latex;

import java.util.HashMap;

/**
 * Letter names of the equation script (category 0 of MathSymbols) and their LaTeX: the capital
 * spellings of the Greek letters and the Hebrew letters.
 */
public final class Letters {
    public static final HashMap entries = new HashMap();

    static {
        String[][] names = {
                {"ALPHA", "A"}, {"BETA", "B"}, {"GAMMA", "\\Gamma"}, {"DELTA", "\\Delta"}, {"EPSILON", "E"},
                {"ZETA", "Z"}, {"ETA", "H"}, {"THETA", "\\Theta"}, {"IOTA", "I"}, {"KAPPA", "K"},
                {"LAMBDA", "\\Lambda"}, {"MU", "M"}, {"NU", "N"}, {"XI", "\\Xi"}, {"OMICRON", "O"}, {"PI", "\\Pi"},
                {"RHO", "P"}, {"SIGMA", "\\Sigma"}, {"TAU", "T"}, {"UPSILON", "\\Upsilon"}, {"PHI", "\\Phi"},
                {"CHI", "X"}, {"PSI", "\\Psi"}, {"OMEGA", "\\Omega"},
                {"ALEPH", "\\aleph"}, {"BETH", "\\beth"}, {"GIMEL", "\\gimel"}, {"DALETH", "\\daleth"}};
        for (String[] name : names) {
            entries.put(name[0], name[1]);
        }
    }

    private Letters() {
    }
}
