package flexbox.layout;

import java.util.List;

import s0.g_2;

public final class ViewItems {

    public int groupIndex;
    public List groups;

    /**
     * groups must be non-null and non-empty, and element 0 must be a g_2 array, or this throws.
     */
    public g_2[] getFirstGroup() {
        return (g_2[]) groups.get(0);
    }
}
