package app.holder;

import java.util.Collections;
import java.util.List;

/**
 * An unmodifiable list of items together with a completion flag.
 */
public final class ItemList {

    public final List items;

    public final boolean complete;

    public ItemList(List items, boolean complete) {
        // Wraps rather than copies, so later changes to the passed list show through; a null list
        // throws.
        this.items = Collections.unmodifiableList(items);
        this.complete = complete;
    }

    /**
     * EMPTY reports complete as false.
     */
    public static final ItemList EMPTY = new ItemList(Collections.emptyList(), false);
}
