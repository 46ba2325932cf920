package app.annotation;

import annotation.AnnotationCategory;
import annotation.AnnotationRecord;
import app.handlers.MultiCallbackHolder;
import restore.PageMatchState;

// One recipe for each object id of a set; the ids are kept in a lookup that starts out as ABSENT.
public final class RecipeSet {
    public final int objectId;
    public final MultiCallbackHolder idMap;
    public final AnnotationRecord[] recipes;

    public RecipeSet(int objectId, AnnotationCategory domain, final int[] ids, AnnotationRecord[] recipes) {
        // A null recipes array or a count mismatch is rejected here; a null ids array fails with
        // NullPointerException instead.
        if (recipes == null || ids.length != recipes.length) {
            throw new IllegalArgumentException("one recipe per object id is required");
        }
        this.objectId = objectId;
        if (domain == null) {
            domain = AnnotationCategory.NONE;
        }
        this.idMap = new MultiCallbackHolder(ids, PageMatchState.ABSENT);
        // This is a shallow copy, so later changes to the caller's array do not reach this set,
        // but the records themselves are shared.
        this.recipes = recipes.clone();
    }

}
