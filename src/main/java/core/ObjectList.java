package core;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

/** The document's objects of one class (type), in document order. */
public final class ObjectList {
    public final Class<?> type;
    public final ArrayList items = new ArrayList();

    public ObjectList(Class<?> type) {
        this.type = type;
    }

    /** Replaces the items with copies of other's items. */
    public void copyFrom(ObjectList other) {
        items.clear();
        for (Object item : other.items) {
            items.add(((HWPXObject) item).copy());
        }
    }
}
