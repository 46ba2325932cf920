/*
 * Copies the base fields, then makes values an element-by-element copy of the source list, cleared
 * first so no earlier entries remain. Each element must be a Long.
 */
package app.state;

import java.util.ArrayList;

public final class LongListSnapshot extends Snapshot
{
    public final ArrayList values = new ArrayList();

    @Override
    public final void copyFrom(Snapshot other)
    {
        super.copyFields(other);
        LongListSnapshot otherLongSnapshot = (LongListSnapshot)other;
        this.values.clear();
        ArrayList target = this.values;
        ArrayList source = otherLongSnapshot.values;
        for(int i = 0, size = source.size(); i < size; i++)
        {
            Long value = (Long)source.get(i);
            target.add(value);
        }
    }
}
