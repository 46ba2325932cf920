package app.collection;

import java.util.ArrayList;

/** A growable list of objects that keeps repeats only when allowDuplicates is set. */
public final class ObjectList extends ArrayList<Object> {

    public final boolean allowDuplicates;

    public ObjectList(int capacity, boolean allowDuplicates) {
        super(capacity);
        this.allowDuplicates = allowDuplicates;
    }

    @Override
    public boolean add(Object item) {
        if (!allowDuplicates && contains(item)) return false;
        return super.add(item);
    }
}
