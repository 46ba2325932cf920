/*
 * Receives the ink items loaded for an InkController erase and installs them only while still
 * current: the owner is not released, its version equals the id captured at request, and its
 * target's page, object and category are unchanged. Null ink or ink for another page or object
 * becomes an empty list for this page. It then rebuilds the hit set and runs a commit requested
 * during loading.
 */
package app.annotation;

import annotation.AnnotationCategory;
import annotation.SizedAnnotation;
import annotation.TimedItems;
import java.util.Collections;
import pdf.editor.ui.ResultCallback;

public final class InkResultCallback implements ResultCallback {
    public final InkController owner;
    public final long id;
    public final int pageIndex;
    public final long objectNumber;
    public final AnnotationCategory mode;

    public InkResultCallback(InkController owner, long id, int pageIndex, long objectNumber, AnnotationCategory mode) {
        this.owner = owner;
        this.id = id;
        this.pageIndex = pageIndex;
        this.objectNumber = objectNumber;
        this.mode = mode;
    }

    @Override
    public final void onResult(Object result) {
        TimedItems ink = (TimedItems) result;
        InkController owner = this.owner;
        if (owner.released || owner.version != this.id) {
            return;
        }
        SizedAnnotation target = owner.target;
        if (target == null || target.page != this.pageIndex
                || target.timestamp != this.objectNumber
                || target.category != this.mode) {
            return;
        }
        owner.pending = false;
        if (ink != null && ink.page == this.pageIndex
                && ink.timestamp == this.objectNumber) {
            owner.ink = ink;
        } else {
            owner.ink = new TimedItems(
                    this.pageIndex, Collections.EMPTY_LIST,
                    this.objectNumber);
        }
        owner.rebuildHits();
        if (owner.needsCommit) {
            owner.commit();
        }
    }
}
