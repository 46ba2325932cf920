package values;

/**
 * A value stored under a name in PolyHolder's name table (setValue: names match ignoring case,
 * an existing name has its value replaced); the table reads nothing back from it.
 */
public final class NamedValue {
}
