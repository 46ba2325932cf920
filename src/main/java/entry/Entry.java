package entry;

/**
 * An entry that a filter.Filter tests.
 */
public interface Entry {
}
