package filter;

import entry.Entry;

/**
 * Decides whether an entry passes.
 */
public interface Filter {
    boolean accepts(Entry entry);
}
