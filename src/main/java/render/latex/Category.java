package render.latex;

/**
 * The category of a reserved formula name, as MathSymbols.symbols maps it (symbols, accents,
 * functions, roots, scripts, quotes, font switches, over/under builders); kind tells them apart.
 */
public final class Category {
    public final int kind;

    public Category(int kind) {
        this.kind = kind;
    }
}
