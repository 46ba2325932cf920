package zq;

import java.util.ArrayList;

/** List of entries; a(other) takes over the other list's entries (TaskHolder kind 4 clone). */
public final class b extends ArrayList<Object> {
    public void a(b other) {
        clear();
        addAll(other);
    }
}
