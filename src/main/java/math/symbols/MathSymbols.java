package math.symbols;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import render.latex.Accents;
import render.latex.Category;
import render.latex.Delimiters;
import render.latex.Functions;
import render.latex.Letters;
import render.latex.Operators;
import render.latex.TextRun;
import app.layout.LayoutFactory;

/**
 * Symbol table for the equation lexer. Two static lookups:
 * <ul>
 *   <li>{@link #symbols} — maps every reserved name to its
 *       {@link Category} ({@code null} for the names of
 *       {@link SymbolTable}).</li>
 *   <li>{@link #upright} — a further set of names, including all
 *       {@link Delimiters} names.</li>
 * </ul>
 * Both are filled once by the static initializer.
 * @see Category
 * @see Letters
 * @see Operators
 * @see Functions
 * @see Delimiters
 */
public abstract class MathSymbols {

    public static final HashMap symbols = new HashMap(622);
    public static final HashSet upright = new HashSet(77);

    static {
        // Registration order matters: HashMap.put overwrites, so a name registered again later
        // keeps the later category. SymbolTable names map to null, so get() cannot tell them from
        // unknown names; only containsKey() can.
        registerAll(null, SymbolTable.charsByName.keySet(), false);

        upright.add("IMAG");
        java.util.Collections.addAll(upright, "REAL", "prime", "varepsilon", "varphi");
        java.util.Collections.addAll(upright, "varpi", "varsigma", "vartheta", "varupsilon");
        upright.add("varrho");
        upright.add("Deg");
        upright.add("DEG");

        // Adds one entry for each letter from A to Z, 26 in all.
        for (char c = 'A'; c <= 'Z'; c++) upright.add(LayoutFactory.prefixed("Vec", c));

        registerAll(new Category(0), Letters.entries.keySet(), false);
        registerAll(new Category(1), Operators.entries.keySet(), false);
        // Only the Delimiters names are also added to upright.
        registerAll(new Category(2), Delimiters.entries.keySet(), true);
        register(new Category(3), "{");
        register(new Category(4), "left", "right");
        registerAll(new Category(5), Accents.entries.keySet(), false);
        registerAll(new Category(6), Functions.entries.keySet(), false);

        upright.add("lim");
        upright.add("Lim");

        // These single names come after the bulk tables, so they replace any category those tables
        // gave the same name.
        register(new Category(7), "sqrt", "root");
        register(new Category(8), "_", "^", "sub", "sup", "from", "to");
        ArrayList operatorNames = TextRun.operatorNames;
        register(new Category(9), "\"");
        register(new Category(10), "\\", "rm", "it");
        register(new Category(11), "underover", "buildrel", "rel");
    }

    /**
     * names must hold only Strings, or the loop fails with ClassCastException.
     */
    public static void registerAll(Category cat, Set names, boolean upright) {
        for (String s : (Set<String>) names) symbols.put(s, cat);
        // The parameter hides the static field, so the field needs its qualified name here.
        if (upright) MathSymbols.upright.addAll(names);  // set of Strings
    }

    public static void register(Category cat, String... names) {
        for (String s : names) symbols.put(s, cat);
    }
}
