/*
 * Holds a DocumentState with an x/y offset and a scale, all set once in the constructor and never
 * changed.
 */
package doc.layout;

import doc.model.DocumentState;

public final class Placement {

    public final DocumentState source;

    public final float offsetX;
    public final float offsetY;
    public final float scale;

    public Placement(DocumentState source, float offsetX, float offsetY, float scale) {
        this.source = source;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }
}
