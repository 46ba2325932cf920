package app.expression;

/** Named values that expressions read their variables from; names match case-insensitively unless caseSensitive. */
public final class VariableTable {

    public final boolean caseSensitive;
    public String[] names = new String[2];
    public double[] values = new double[2];
    public int size = 0;

    public VariableTable(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /** The value of the named variable; throws when it has none. */
    public double getValue(String name) {
        for (int i = 0; i < size; i++) {
            if (caseSensitive ? names[i].equals(name) : names[i].equalsIgnoreCase(name)) return values[i];
        }
        throw new IllegalArgumentException("variable not found: " + name);
    }
}
