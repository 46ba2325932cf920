package app.presenter;

import com.briteto.pdf.PdfCore;

import java.util.ArrayDeque;
import java.util.ArrayList;

import annotation.AnnotationCategory;
import annotation.AnnotationRecord;
import annotation.IndexedFlag;
import app.annotation.RecipeSet;
import app.state.AnnotationManager;
import restore.PageMatchState;

/**
 * Undo history of batch annotation deletes. Each delete that removes annotations pushes a
 * RecipeSet of the removed ones onto queueA; undo (DispatchHolder kind 18, the dispatcher)
 * re-creates them from their recipes and moves the set to queueB, redo deletes them again.
 */
public final class GeometryPresenter {
    public final Object lock = new Object();
    /** Undo stack of RecipeSets. */
    public Object queueA;
    /** Redo stack of RecipeSets. */
    public Object queueB;
    public AnnotationManager annotations;
    public PdfCore pdfCore;
    public PdfCore core;
    /** The DispatchHolder (kind 18) that steps queueA and queueB. */
    public Object dispatcher;

    /**
     * Deletes the listed annotations of the category on the page. When any is gone afterwards,
     * their recipes are pushed as one set and the redo stack is cleared.
     */
    public IndexedFlag createAnnotation(int pageIndex, long token, AnnotationCategory category, int[] ids) {
        AnnotationRecord[] before = annotations.loadRecipeAnnotations(pageIndex, ids);
        IndexedFlag result = annotations.createAnnotation(pageIndex, token, category, ids);
        if (!result.state) {
            return result;
        }
        ArrayList<Integer> removedIds = new ArrayList<>();
        ArrayList<AnnotationRecord> removed = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            if (before[i] != null && annotations.findAnnotationById(pageIndex, ids[i]) == null) {
                removedIds.add(ids[i]);
                removed.add(before[i]);
            }
        }
        if (!removed.isEmpty()) {
            int[] setIds = new int[removedIds.size()];
            for (int i = 0; i < setIds.length; i++) {
                setIds[i] = removedIds.get(i);
            }
            synchronized (lock) {
                ((ArrayDeque<RecipeSet>) queueA).push(new RecipeSet(pageIndex, category, setIds,
                        removed.toArray(new AnnotationRecord[0])));
                ((ArrayDeque<RecipeSet>) queueB).clear();
            }
        }
        return result;
    }

    /**
     * Where the index-th annotation of the set stands in the document: ABSENT when it is not
     * there, RESTORED when this history put it back, PRESENT when it is there otherwise, and
     * AMBIGUOUS for an id that names nothing.
     */
    public PageMatchState stateAt(RecipeSet recipe, int index) {
        int id = ((int[]) recipe.idMap.target)[index];
        if (id == 0) {
            return PageMatchState.AMBIGUOUS;
        }
        if (annotations.findAnnotationById(recipe.objectId, id) == null) {
            recipe.idMap.entries[index] = PageMatchState.ABSENT;
            return PageMatchState.ABSENT;
        }
        return recipe.idMap.entries[index] == PageMatchState.RESTORED
                ? PageMatchState.RESTORED : PageMatchState.PRESENT;
    }

    /** Deletes the index-th annotation of the set again; ABSENT once it is gone. */
    public PageMatchState detach(int index, RecipeSet recipe) {
        int id = ((int[]) recipe.idMap.target)[index];
        if (annotations.deleteAnnotationById(recipe.objectId, id)
                || annotations.findAnnotationById(recipe.objectId, id) == null) {
            recipe.idMap.entries[index] = PageMatchState.ABSENT;
            return PageMatchState.ABSENT;
        }
        return (PageMatchState) recipe.idMap.entries[index];
    }

    /** Brings the index-th annotation of the set back: one still there is kept, a missing one re-created. */
    public PageMatchState restore(int index, RecipeSet recipe) {
        int id = ((int[]) recipe.idMap.target)[index];
        if (id != 0 && annotations.findAnnotationById(recipe.objectId, id) != null) {
            recipe.idMap.entries[index] = PageMatchState.RESTORED;
            return PageMatchState.RESTORED;
        }
        return reattach(recipe, index);
    }

    /**
     * Re-creates the index-th annotation from its recipe. The new annotation takes over the old
     * id, so other history records still reach it; RESTORED on success, ABSENT otherwise.
     */
    public PageMatchState reattach(RecipeSet recipe, int index) {
        int[] ids = (int[]) recipe.idMap.target;
        String name = annotations.createInkAnnotationDispatch(recipe.recipes[index]);
        if (name == null || name.isEmpty()) {
            return PageMatchState.ABSENT;
        }
        if (!annotations.renameAnnotation(ids[index], name)) {
            ids[index] = annotations.getAnnotationId(name);
        }
        recipe.idMap.entries[index] = PageMatchState.RESTORED;
        return PageMatchState.RESTORED;
    }

    /** Empties both stacks. */
    public void reset() {
        synchronized (lock) {
            ((ArrayDeque) queueA).clear();
            ((ArrayDeque) queueB).clear();
        }
    }
}
