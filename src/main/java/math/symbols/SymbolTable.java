/*
 * Builds two public lookup tables and a set for math characters, once, when the class is
 * initialised. charsByName maps a name or an alternative character string to a Character, and
 * latexByChar maps a Character to the LaTeX text for it. delimiterNames holds the one-character
 * strings of the characters registered as delimiters. The static block fills them through
 * addDelimiter, which delegates to addSymbol and then records the delimiter, through addSymbol
 * directly, and through direct puts and numeric loops over ranges of code points. Because
 * HashMap.put overwrites, a later registration of the same key replaces the earlier one, and
 * because the maps are raw types, callers must cast the String keys and Character values they get
 * back.
 */
package math.symbols;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Le répertoire des caractères mathématiques
 *
 */
public abstract class SymbolTable {

    // Tables permettant d'associer une charactère à un nom ou une commande LaTeX
    public static final HashMap charsByName = new HashMap(507),
            latexByChar = new HashMap(264);

    // Ensemble contenant les délimiteurs
    public static final HashSet delimiterNames = new HashSet(17);

    // Ajoute un caractère à la liste
    public static void addSymbol(Character ch, String latex, String... names) {

        // Each alias becomes a key pointing back at ch; an empty names array records no name, so
        // the character can still get a LaTeX entry below without being reachable by name.
        for (String name : names) {
            charsByName.put(name, ch);
        }

        // latex must be non-null, since equals is called on it. A LaTeX form identical to the
        // character, such as "(" for '(', is not stored, so latexByChar.get('(') returns null and
        // the map only holds characters whose output differs from themselves.
        if (!(latex.equals(ch.toString()))) {
            latexByChar.put(ch, latex);
        }
    }

    // Ajoute un délimiteur à la liste
    public static void addDelimiter(Character ch, String latex, String... names) {

        // Registers the names and the LaTeX exactly as for any other symbol first, then marks the
        // character as a delimiter.
        addSymbol(ch, latex, names);
        // The set stores the character as a one-character string, not any of its names, so a
        // membership test must use "(" rather than "lparen".
        delimiterNames.add(ch.toString());
    }

    // Chargement des tables
    static {

        // Délimiteurs
        addDelimiter('(', "(", "（", "lparen", "\ue044");
        addDelimiter(')', ")", "）", "rparen", "\ue045");
        addDelimiter('[', "[", "［", "lbrack", "\ue049");
        addDelimiter(']', "]", "］", "rbrack", "\ue04a");
        // The brace needs the escaped form "\\{", so unlike '(' it gets a latexByChar entry; the
        // bare "{" is also registered as a name of itself.
        addDelimiter('{', "\\{", "{", "｛", "lbrace", "\ue04b");
        addDelimiter('}', "\\}", "｝", "rbrace", "\ue04c");
        // The angle brackets have no ASCII form, so they are reachable by name only and always
        // emit a LaTeX command.
        addDelimiter('\u27e8', "\\langle", "langle");
        addDelimiter('\u27e9', "\\rangle", "rangle");
        // '<' and '>' are registered as delimiters too, so they appear in delimiterNames alongside
        // the brackets.
        addDelimiter('<', "<", "＜", "\ue055");
        addDelimiter('>', ">", "＞", "\ue056");
        // Several vertical-bar look-alikes are folded onto the ASCII '|' through their names.
        addDelimiter('|', "|", "vert", "line", "∣", "｜", "\ue04d");
        addDelimiter('‖', "\\|", "Vert", "dline", "parallel", "ǁ", "∥");
        addDelimiter('⌈', "\\lceil", "lceil", "\ue100");
        addDelimiter('⌉', "\\rceil", "rceil", "\ue102");
        addDelimiter('⌊', "\\lfloor", "lfloor", "\ue103");
        addDelimiter('⌋', "\\rfloor", "rfloor", "\ue104");
        // The backslash is its own name, so looking up the one-backslash string yields '\\', while
        // its output is "\\backslash" rather than the raw character.
        addDelimiter('\\', "\\backslash", "\\", "backslash");

        // Caractères
        int i;

        // Each pass fills four 26-entry ranges, one slot per letter. For i = 0, code point 57344
        // maps to 'A', 57573 maps to 'a', 57370 emits "\\mathrm a", and 57547 emits "\\mathbb A"
        // under the name "VecA". For i = 25 the same sums give 'Z', 'z', "\\mathrm z" and
        // "\\mathbb Z".
        for (i = 0; i < 26; i++) {
            charsByName.put(Character.toString((char) (57344 + i)), (char) (65 + i));
            charsByName.put(Character.toString((char) (57573 + i)), (char) (97 + i));
            // Only a LaTeX entry is added here and no name, so these code points can be rendered
            // but not looked up.
            latexByChar.put((char) (57370 + i), "\\mathrm " + (char) (97 + i));
            // addSymbol is used so that the generated name, "Vec" plus the capital letter, is
            // recorded too; the LaTeX always differs from the character, so it is always stored.
            addSymbol((char) (57547 + i), "\\mathbb " + (char) (65 + i), "Vec" + (char) (65 + i));
        }

        charsByName.put("ℂ", '\ue0cd');
        charsByName.put("ℍ", '\ue0d2');
        charsByName.put("ℕ", '\ue0d8');
        charsByName.put("ℙ", '\ue0da');
        charsByName.put("ℚ", '\ue0db');
        charsByName.put("ℝ", '\ue0dc');
        charsByName.put("ℤ", '\ue0e4');

        // Ten code points starting at 57396, directly after the 26 taken from 57370, map to digits
        // with zero last. For i = 0, (0 + 1) % 10 = 1 gives '1'; i = 8 gives '9'; i = 9 gives 10 %
        // 10 = 0, so '0'.
        for (i = 0; i < 10; i++) {
            charsByName.put(Character.toString((char) (57396 + i)), (char) (48 + (i + 1) % 10));
        }

        // These names go straight into charsByName without addSymbol, so none of these characters
        // receives a LaTeX entry.
        charsByName.put("att", '※');
        charsByName.put("hcross", '┼');
        charsByName.put("hdown", '┬');
        charsByName.put("hleft", '┤');
        charsByName.put("hright", '├');
        charsByName.put("hund", '‰');
        charsByName.put("hup", '┴');
        charsByName.put("phor", '═');
        charsByName.put("pver", '║');
        charsByName.put("thou", '‱');

        // Courtes commandes LaTeX
        latexByChar.put('`', "\\,");
        // '□' gets a LaTeX command but no name, so it can be translated but not found by name.
        latexByChar.put('□', "\\square");

        // Grecques
        addSymbol('Α', "A", "Alpha", "\ue085");
        // Greek capitals that look like Latin ones emit the Latin letter; since the Greek
        // character differs from that string, the entry is still stored.
        addSymbol('Β', "B", "Beta", "\ue086");
        // Greek capitals with a distinct shape use their LaTeX command instead.
        addSymbol('Γ', "\\Gamma", "Gamma", "\ue087");
        addSymbol('Δ', "\\Delta", "Delta", "\ue088");
        addSymbol('Ε', "E", "Epsilon", "\ue089");
        addSymbol('Ζ', "Z", "Zeta", "\ue08a");
        addSymbol('Η', "H", "Eta", "\ue08b");
        addSymbol('Θ', "\\Theta", "Theta", "\ue08c");
        addSymbol('Ι', "I", "Iota", "\ue08d");
        addSymbol('Κ', "K", "Kappa", "\ue08e");
        addSymbol('Λ', "\\Lambda", "Lambda", "\ue08f");
        addSymbol('Μ', "M", "Mu", "\ue090");
        addSymbol('Ν', "N", "Nu", "\ue091");
        addSymbol('Ξ', "\\Xi", "Xi", "\ue092");
        addSymbol('Ο', "O", "Omicron", "\ue093");
        addSymbol('Π', "\\Pi", "Pi", "\ue094");
        addSymbol('Ρ', "P", "Rho", "\ue095");
        addSymbol('Σ', "\\Sigma", "Sigma", "\ue096");
        addSymbol('Τ', "T", "Tau", "\ue097");
        addSymbol('Υ', "\\Upsilon", "Upsilon", "\ue098");
        addSymbol('Φ', "\\Phi", "Phi", "\ue099");
        addSymbol('Χ', "X", "Chi", "\ue09a");
        addSymbol('Ψ', "\\Psi", "Psi", "\ue09b");
        addSymbol('Ω', "\\Omega", "Omega", "\ue09c");
        addSymbol('α', "\\alpha", "alpha", "\ue09d");
        addSymbol('β', "\\beta", "beta", "\ue09e");
        addSymbol('γ', "\\gamma", "gamma", "\ue09f");
        addSymbol('δ', "\\delta", "delta", "\ue0a0");
        // The name "epsilon" maps to the lunate 'ϵ' for "\\epsilon", while 'ε' further down is
        // tied to "\\varepsilon".
        addSymbol('ϵ', "\\epsilon", "epsilon", "\ue0a1");
        addSymbol('ζ', "\\zeta", "zeta", "\ue0a2");
        addSymbol('η', "\\eta", "eta", "\ue0a3");
        addSymbol('θ', "\\theta", "theta", "\ue0a4");
        addSymbol('ι', "\\iota", "iota", "\ue0a5");
        addSymbol('κ', "\\kappa", "kappa", "\ue0a6");
        addSymbol('λ', "\\lambda", "lambda", "\ue0a7");
        addSymbol('μ', "\\mu", "mu", "\ue0a8");
        addSymbol('ν', "\\nu", "nu", "\ue0a9");
        addSymbol('ξ', "\\xi", "xi", "\ue0aa");
        addSymbol('ο', "\\omicron", "omicron", "\ue0ab");
        addSymbol('π', "\\pi", "pi", "\ue0ac");
        addSymbol('ρ', "\\rho", "rho", "\ue0ad");
        addSymbol('σ', "\\sigma", "sigma", "\ue0ae");
        addSymbol('τ', "\\tau", "tau", "\ue0af");
        addSymbol('υ', "\\upsilon", "upsilon", "\ue0b0");
        // As with epsilon, "phi" is bound to 'ϕ' and "varphi" to 'φ'.
        addSymbol('ϕ', "\\phi", "phi", "\ue0b1");
        addSymbol('χ', "\\chi", "chi", "\ue0b2");
        addSymbol('ψ', "\\psi", "psi", "\ue0b3");
        addSymbol('ω', "\\omega", "omega", "\ue0b4");
        addSymbol('ε', "\\varepsilon", "varepsilon", "\ue10e");
        addSymbol('ϑ', "\\vartheta", "vartheta", "\ue0be");
        addSymbol('ϖ', "\\varpi", "varpi", "\ue0bf");
        // 'ϱ' has a single name and no private-use alias.
        addSymbol('ϱ', "\\varrho", "varrho");
        addSymbol('ς', "\\varsigma", "varsigma", "\ue0c0");
        // Here the key character is itself a private-use code point, registered under the name
        // "varupsilon".
        addSymbol('\ue0c1', "\\varUpsilon", "varupsilon");
        addSymbol('φ', "\\varphi", "varphi", "\ue0c2");
        // The arrows follow the Greek letters; some of them accept ASCII spellings such as "->"
        // and "<-" as names.
        addSymbol('⇓', "\\Downarrow", "Downarrow");
        addSymbol('⇐', "\\Leftarrow", "Larrow", "Leftarrow");
        addSymbol('⇔', "\\Leftrightarrow", "Lrarrow");
        addSymbol('⇒', "\\Rightarrow", "Rarrow", "Rightarrow");
        addSymbol('⇕', "\\Updownarrow", "Udarrow");
        addSymbol('⇑', "\\Uparrow", "Uparrow");
        addSymbol('↑', "\\uparrow", "uparrow");
        addSymbol('↕', "\\updownarrow", "udarrow");
        addSymbol('→', "\\rightarrow", "rarrow", "rightarrow", "->");
        addSymbol('↔', "\\leftrightarrow", "lrarrow", "<->");
        addSymbol('←', "\\leftarrow", "larrow", "leftarrow", "<-");
        addSymbol('↓', "\\downarrow", "downarrow");

        // Les Autres Caractères
        addSymbol('!', "!", "！", "\ue03e");
        // For '!' and similar ASCII signs the LaTeX equals the character, so only the full-width
        // and private-use names are recorded.
        addSymbol('@', "@", "＠", "\ue03f");
        addSymbol('*', "*", "＊", "\ue043");
        addSymbol('-', "-", "－", "\ue046");
        addSymbol('=', "=", "＝", "\ue047");
        addSymbol('+', "+", "＋", "\ue048");
        addSymbol(';', ";", "；", "\ue04e");
        addSymbol(':', ":", "：", "\ue04f");
        // The first name is the plain quote itself, so "\"" maps to '"'.
        addSymbol('"', "\"", "\"", "＂", "\ue051");
        addSymbol(',', ",", "，", "\ue052");
        addSymbol('.', ".", "．", "\ue053");
        addSymbol('?', "?", "？", "\ue057");
        // Characters that are special in LaTeX are escaped, so they do get latexByChar entries.
        addSymbol('#', "\\#", "＃", "\ue040");
        addSymbol('&', "\\&", "＆");
        addSymbol('$', "\\$", "＄", "\ue041");
        addSymbol('%', "\\%", "％", "\ue042");
        addSymbol('_', "\\_", "_", "＿");
        // '^' emits "\\hat{}" rather than the raw caret, and "^" is also its own name.
        addSymbol('^', "\\hat{}", "^", "＾");
        // ASCII operator spellings such as "!=", "<=" and "+-" are names that resolve to a single
        // Unicode operator.
        addSymbol('≠', "\\neq", "!=", "ne", "neq");
        addSymbol('≡', "\\equiv", "==", "equiv");
        addSymbol('±', "\\pm", "+-", "plusminus");
        addSymbol('∓', "\\mp", "-+", "minusplus");
        // '≦' is folded onto '≤' as a name, so looking up "≦" gives '≤'.
        addSymbol('≤', "\\leq", "<=", "le", "leq", "≦");
        addSymbol('≪', "\\ll", "<<");
        addSymbol('⋘', "\\lll", "<<<", "lll");
        addSymbol('≥', "\\geq", ">=", "ge", "geq", "≧");
        addSymbol('≫', "\\gg", ">>");
        addSymbol('⋙', "\\ggg", ">>>", "ggg");
        addSymbol('ℵ', "\\aleph", "aleph", "\ue0b5");
        addSymbol('⨿', "\\amalg", "amalg");
        addSymbol('∠', "\\angle", "angle");
        addSymbol('\u212b', "\\angstrom", "angstrom");
        addSymbol('≈', "\\approx", "approx");
        addSymbol('∗', "\\ast", "ast");
        addSymbol('≍', "\\asymp", "asymp");
        addSymbol('⌂', "\\house", "base");
        addSymbol('∵', "\\because", "because");
        addSymbol('\u232c', "\\varhexagonlrbonds", "benzene");
        addSymbol('◯', "\\bigcirc", "bigcirc");
        addSymbol('⊥', "\\bot", "bot", "prep");
        addSymbol('∙', "\\bullet", "bullet");
        addSymbol('∩', "\\cap", "cap", "smallinter");
        addSymbol('⋅', "\\cdot", "cdot", "․", "ㆍ", "·", "‧");
        addSymbol('⋯', "\\cdots", "cdots", "dotsaxis");
        // The degree-unit signs emit a superscript circle followed by the letter instead of a
        // single command.
        addSymbol('℃', "^{\\circ}C", "centigrade");
        addSymbol('∘', "\\circ", "circ");
        addSymbol('≅', "\\cong", "cong");
        addSymbol('∪', "\\cup", "cup", "smallunion");
        addSymbol('†', "\\dagger", "dagger", "\ue0c9");
        addSymbol('⊣', "\\dashv", "dashv", "massert");
        addSymbol('‡', "\\ddagger", "ddagger", "\ue0ca");
        addSymbol('⋱', "\\ddots", "ddots", "dotsdiag");
        // '°' has names in two capitalisations, "Deg" and "DEG", since the keys are
        // case-sensitive.
        addSymbol('°', "^\\circ", "Deg", "DEG", "\ue0c8");
        addSymbol('⋄', "\\diamond", "diamond");
        addSymbol('÷', "\\div", "div", "divide");
        addSymbol('≐', "\\doteq", "doteq");
        addSymbol('∔', "\\dotplus", "dsum");
        // 'ℓ' has two private-use aliases besides "ell" and "liter".
        addSymbol('ℓ', "\\ell", "ell", "liter", "\ue0ba", "\ue0bb");
        addSymbol('∅', "\\emptyset", "emptyset");
        addSymbol('⇄', "\\rightleftarrows", "exarrow");
        addSymbol('∃', "\\exists", "exist", "exists");
        addSymbol('℉', "^{\\circ}F", "fahrenheit");
        addSymbol('∀', "\\forall", "forall");
        addSymbol('ℏ', "\\hbar", "hbar", "\ue0b6");
        addSymbol('↩', "\\hookleftarrow", "hookleft");
        addSymbol('↪', "\\hookrightarrow", "hookright");
        // The LaTeX string contains the character itself after "\\mathop "; it still differs from
        // the bare character, so it is stored.
        addSymbol('∷', "\\mathop ∷", "identical");
        addSymbol('ℑ', "\\Im", "IMAG", "\ue0bd");
        addSymbol('≒', "\\fallingdotseq", "image");
        addSymbol('ı', "\\imath", "imath", "\ue0b7");
        addSymbol('∈', "\\in", "in");
        addSymbol('∞', "\\infty", "inf", "infinity", "infty");
        addSymbol('≎', "\\Bumpeq", "iso");
        addSymbol('ȷ', "\\jmath", "jmath", "\ue0b8");
        addSymbol('ℒ', "\\mathcal{L}", "laplace");
        addSymbol('…', "\\ldots", "ldots", "dotslow");
        addSymbol('⇋', "\\leftrightharpoons", "lrharpoons");
        addSymbol('╱', "\\diagup", "lslant");
        addSymbol('↦', "\\mapsto", "mapsto");
        addSymbol('℧', "\\mho", "mho", "\ue0b9");
        addSymbol('⊨', "\\models", "models");
        addSymbol('∡', "\\measuredangle", "msangle");
        addSymbol('∇', "\\nabla", "nabla", "del");
        addSymbol('↗', "\\nearrow", "nearrow");
        addSymbol('¬', "\\neg", "neg", "lnot", "\ue0c5");
        addSymbol('≢', "\\nequiv", "nequiv");
        // '∍' is folded onto '∋' as an alias name.
        addSymbol('∋', "\\owns", "ni", "owns", "∍");
        addSymbol('∉', "\\notin", "nin", "notin");
        // Negated relations without a single LaTeX command are built from "\\not" followed by the
        // base command.
        addSymbol('∌', "\\not\\owns", "nowns");
        addSymbol('⊄', "\\not\\subset", "nsubset");
        addSymbol('⊈', "\\nsubseteq", "nsubseteq");
        addSymbol('⊅', "\\not\\supset", "nsupset");
        addSymbol('⊉', "\\nsupseteq", "nsupseteq");
        addSymbol('↖', "\\nwarrow", "nwarrow");
        addSymbol('⊘', "\\oslash", "odiv", "oslash");
        addSymbol('⊙', "\\odot", "odot");
        addSymbol('⊖', "\\ominus", "ominus");
        addSymbol('⊕', "\\oplus", "oplus");
        addSymbol('⊗', "\\otimes", "otimes");
        addSymbol('≺', "\\prec", "prec");
        // The apostrophe's LaTeX equals itself, so only "prime" and the private-use alias are
        // stored.
        addSymbol('\'', "'", "prime", "\ue050");
        addSymbol('∝', "\\propto", "propto");
        addSymbol('ℜ', "\\Re", "REAL");
        addSymbol('≓', "\\risingdotseq", "reimage");
        addSymbol('⇌', "\\rightleftharpoons", "rlharpoons");
        addSymbol('∂', "\\partial", "round", "partial", "\ue0c4");
        addSymbol('╲', "\\diagdown", "rslant");
        addSymbol('⊾', "\\measuredrightangle", "rtangle");
        addSymbol('∢', "\\sphericalangle", "sangle");
        addSymbol('⋰', "\\iddots", "sdots");
        addSymbol('↘', "\\searrow", "searrow");
        addSymbol('∼', "\\sim", "sim");
        addSymbol('≃', "\\simeq", "simeq");
        addSymbol('/', "/", "slash", "／", "\ue054");
        // '∫' has two private-use aliases, so both codes resolve to the same integral sign.
        addSymbol('∫', "\\smallint", "smallint", "\ue05b", "\ue072");
        addSymbol('∮', "\\smalloint", "smalloint", "\ue075");
        addSymbol('∏', "\\prod", "smallprod");
        addSymbol('∑', "\\sum", "smallsum");
        addSymbol('∐', "\\coprod", "smcoprod");
        addSymbol('⊓', "\\sqcap", "sqcap");
        addSymbol('⊔', "\\sqcup", "sqcup");
        addSymbol('⊏', "\\sqsubset", "sqsubset");
        addSymbol('⊑', "\\sqsubseteq", "sqsubseteq");
        addSymbol('⊐', "\\sqsupset", "sqsupset");
        addSymbol('⊒', "\\sqsupseteq", "sqsupseteq");
        addSymbol('★', "\\bigstar", "star");
        addSymbol('⊂', "\\subset", "subset");
        addSymbol('⊆', "\\subseteq", "subseteq");
        addSymbol('≻', "\\succ", "succ");
        addSymbol('⊃', "\\supset", "supset", "superset");
        addSymbol('⊇', "\\supseteq", "supseteq");
        addSymbol('↙', "\\swarrow", "swarrow");
        addSymbol('∴', "\\therefore", "therefore");
        addSymbol('×', "\\times", "times");
        addSymbol('⊤', "\\top", "top");
        addSymbol('△', "\\triangle", "triangle");
        addSymbol('▽', "\\triangledown", "triangled");
        // The open triangles '◁' and '▷' are names that resolve to the small triangles.
        addSymbol('◃', "\\triangleleft", "trianglel", "◁");
        addSymbol('▹', "\\triangleright", "triangler", "▷");
        addSymbol('⊎', "\\uplus", "uplus");
        addSymbol('⊢', "\\vdash", "vdash", "assert", "⊦");
        addSymbol('⋮', "\\vdots", "vdots", "dotsvert");
        addSymbol('∨', "\\vee", "vee", "lor");
        addSymbol('∧', "\\wedge", "wedge", "land");
        addSymbol('⌗', "\\viewdata", "well");
        addSymbol('℘', "\\wp", "wp", "\ue0bc");
        // Last entry of the block; a new symbol can be added with a call anywhere here, but a
        // later call that reuses a name replaces the earlier mapping.
        addSymbol('⊻', "\\veebar", "xor");
    }
}
