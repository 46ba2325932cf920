package shape;

import java.util.ArrayList;

import app.sqimage.ImageEntry;

/** The binary resources (images, OLE previews) of an HWPX document, by item id. */
public final class ShapeState {
    public final Resources resources = new Resources();

    /** The package's binary items in document order. */
    public static final class Resources {
        public final ArrayList<ImageEntry> entries = new ArrayList<>();
    }

    /** Takes over the other state's items; the entries themselves are shared. */
    public void copyFrom(ShapeState other) {
        resources.entries.clear();
        resources.entries.addAll(other.resources.entries);
    }
}
