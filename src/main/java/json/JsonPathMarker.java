package json;

/**
 * Markers of the JSON path that PolyHolder.getPath prints: TOMBSTONE fills the slot of a map key
 * that has not been read yet, so the path skips it.
 */
public final class JsonPathMarker {
    public static final Object TOMBSTONE = new Object();

    private JsonPathMarker() {
    }
}
