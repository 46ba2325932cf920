/*
 * Pairs a name with an editor annotation; both references are fixed at construction.
 */
package app.annotation;

import app.holder.EditorAnnotation;

public final class AssetRef {
    public final String name;
    public final EditorAnnotation asset;

    public AssetRef(String name, EditorAnnotation asset) {
        this.name = name;
        this.asset = asset;
    }

}
