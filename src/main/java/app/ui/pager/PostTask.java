package app.ui.pager;

import adjust.DispatchRunnable;
import presenter.GeometryPresenter;
import pdf.editor.ui.BlockRenderer;
import pdf.editor.ui.BlockUpdateRequest;
import pdf.editor.ui.DeferredGeometryTask;
import pdf.editor.ui.EditState;
import pdf.editor.ui.EditorController;
import pdf.editor.ui.GeometryCommitTask;
import pdf.editor.ui.HitTestTask;
import pdf.editor.ui.PersistBoundsTask;
import pdf.editor.ui.SelectionRefreshTask;

/**
 * The main-thread end of an editor job; kind says which job posted it: 4 a geometry commit
 * (DeferredGeometryTask) and 5 a bounds persist (PersistBoundsTask) whose regions were redrawn,
 * value being the render version or generation they bumped; 6 a hit test (HitTestTask), value the
 * code-point index found; 7 fonts added for a font request (DispatchRunnable), value their count.
 */
public final class PostTask implements Runnable {
    public final Object source;
    public final int value;
    public final int kind;

    public PostTask(Object source, int value, int kind) {
        this.source = source;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                GeometryPresenter pres = ((GeometryCommitTask) ((DeferredGeometryTask) source).payload).presenter;
                EditState state = (EditState) pres.state;
                // A newer commit bumped the version: its own PostTask ends the pending render.
                if (state.renderVersion == value) {
                    state.renderPending = false;
                }
                ((android.view.View) pres.view).invalidate();
                return;
            }
            case 5: {
                BlockRenderer renderer = ((PersistBoundsTask) source).source.owner;
                if (renderer.editState.generation == value) {
                    renderer.editState.layoutDirty = false;
                }
                renderer.view.invalidate();
                return;
            }
            case 6: {
                HitTestTask task = (HitTestTask) source;
                EditorController editor = task.host;
                boolean sameBlock = editor.draft.editBlock == task.textBlock;
                if (sameBlock && value >= 0) {
                    editor.moveCaretTo(EditorController.charIndexFromCodePoint(value, editor.draft.textBuffer));
                }
                // A touch that moved meanwhile is tested again; otherwise the one test in flight ends.
                if (sameBlock && (editor.touchX != task.posX || editor.touchY != task.posY)) {
                    editor.syncSelectionPoint();
                } else {
                    editor.pointSyncPending = false;
                }
                editor.view.invalidate();
                return;
            }
            default: {
                BlockUpdateRequest request = (BlockUpdateRequest) ((DispatchRunnable) source).target;
                com.facebook.appevents.ViewerHelpers.log("font files added=" + value + " action=" + request.action);
                // Editing resumes at the stored point once the fonts are in the document.
                request.host.view.post(new SelectionRefreshTask(request.host, request.block,
                        request.originX, request.originY));
            }
        }
    }
}
