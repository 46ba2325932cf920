package database;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import adjust.DispatchRunnable;
import app.editor.EditController;
import app.pdf.editor.PdfPagerView;
import blockmodel.TextBlock;
import com.briteto.pdf.viewer.DocumentActivity;
import com.isseiaoki.simplecropview.CropImageView;
import java.io.InputStream;
import java.util.ArrayList;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.ui.BitmapRenderTask;
import pdf.editor.ui.EditorController;
import pdf.editor.ui.NeighborPatchApplier;
import pdf.editor.ui.ResizePreviewScheduler;

public final class RefreshRunnable implements Runnable {
    // Selects which task run() performs
    public final int kind;
    public final Object secondary;
    public final Object middle;
    public final Object primary;

    /** Takes arguments as (kind, secondary, middle, primary); the flag is unused. */
    public RefreshRunnable(int kind, Object secondary, Object middle, Object primary, boolean z) {
        this.kind = kind;
        this.secondary = secondary;
        this.middle = middle;
        this.primary = primary;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 1:
                // Keeps the user and owner passwords for the password export (request 7) and asks
                // where to write the protected copy.
                DocumentActivity documentActivity = (DocumentActivity) this.secondary;
                documentActivity.pendingUserPassword = (String) this.middle;
                documentActivity.pendingOwnerPassword = (String) this.primary;
                documentActivity.launchCreateDocument(7, DocumentActivity.suffixedFileName(documentActivity.documentTitle, "-edited"));
                return;
            case 2: {
                // Once the text queue is quiet, the released direct editor stops and its engine
                // closes; then the activity's after-release step runs.
                PdfPagerView pager = (PdfPagerView) this.secondary;
                PdfEditorEngine engine;
                synchronized (pager) {
                    engine = pager.editorEngine;
                    pager.editorEngine = null;
                    pager.editorEngineOwner = null;
                }
                ((EditController) this.middle).release();
                if (engine != null) {
                    engine.close();
                }
                ((Runnable) this.primary).run();
                return;
            }
            case 6:
                // Decodes the picked image off the main thread and hands it to the crop screen.
                CropImageView cropImageView = (CropImageView) this.secondary;
                Bitmap bitmap = null;
                try (InputStream in = cropImageView.getContext().getContentResolver().openInputStream((Uri) this.middle)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                cropImageView.post(new DispatchRunnable(this, bitmap, 0));
                return;
            case 8:
                // Applies the rendered neighbour patches on the main thread.
                NeighborPatchApplier applier = ((BitmapRenderTask) this.secondary).owner;
                applier.patchPending = false;
                applier.editorState.bitmaps.addAll((ArrayList) this.middle);
                if (this.primary != null) {
                    applier.editorState.overlayBitmap = (Bitmap) this.primary;
                }
                applier.view.invalidate();
                return;
            case 9:
                // Refreshes the resize preview and the neighbour patches after an edit.
                ((ResizePreviewScheduler) this.middle).maybeRequestPreview();
                ((NeighborPatchApplier) this.primary).applyNeighborPatch();
                return;
            case 10:
                // Reads the selected block's text runs and posts them to the editor (kind 11).
                EditorController editorController = (EditorController) this.secondary;
                editorController.mainHandler.post(new DispatchRunnable(this, ((PdfEditorEngine) this.middle).getTextRuns((TextBlock) this.primary), 11));
                return;
            default:
                return;
        }
    }
}
