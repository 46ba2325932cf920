package render.latex;

import java.util.HashMap;

/**
 * Big operator names of the equation script (category 1 of MathSymbols) and their LaTeX; their
 * limits follow as from/to or sub/sup scripts.
 */
public final class Operators {
    public static final HashMap entries = new HashMap();

    static {
        String[][] names = {
                {"sum", "\\sum"}, {"SUM", "\\sum"}, {"prod", "\\prod"}, {"PROD", "\\prod"}, {"coprod", "\\coprod"},
                {"COPROD", "\\coprod"}, {"int", "\\int"}, {"INT", "\\int"}, {"dint", "\\iint"}, {"tint", "\\iiint"},
                {"oint", "\\oint"}, {"OINT", "\\oint"}, {"odint", "\\oiint"}, {"otint", "\\oiiint"},
                {"union", "\\bigcup"}, {"UNION", "\\bigcup"}, {"inter", "\\bigcap"}, {"INTER", "\\bigcap"},
                {"bigcup", "\\bigcup"}, {"bigcap", "\\bigcap"}, {"bigsqcup", "\\bigsqcup"}, {"bigoplus", "\\bigoplus"},
                {"bigotimes", "\\bigotimes"}, {"bigodot", "\\bigodot"}, {"biguplus", "\\biguplus"},
                {"bigvee", "\\bigvee"}, {"bigwedge", "\\bigwedge"}};
        for (String[] name : names) {
            entries.put(name[0], name[1]);
        }
    }

    private Operators() {
    }
}
