package app.state;

import java.util.ArrayList;

/** List of entries; copyFrom(other) takes over the other list's entries (TaskHolder kind 4 clone). */
public final class EntryList extends ArrayList<Object> {
    public void copyFrom(EntryList other) {
        clear();
        addAll(other);
    }
}
