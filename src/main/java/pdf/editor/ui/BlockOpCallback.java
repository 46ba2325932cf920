/*
 * Runnable that carries one of two results, chosen by constructor: a finished block duplication
 * (kind 0) or a relationship-validation result for a Custom Tabs callback (kind 1). The shared
 * fields hold different types per kind, with owner a BlockEditTask or CallbackHolder, bounds a
 * RectF or Uri, and extra an error String or Bundle. run casts each field back to match the kind.
 * For a duplication it logs a summary, updates or clears the selection, restarts the describer and
 * then either triggers the idle callback or shows a failure toast.
 */
package pdf.editor.ui;

import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import app.pdf.editor.PdfTextActions;
import blockmodel.TextBlock;
import callbacks.CallbackHolder;
import androidx.browser.customtabs.CustomTabsCallback;
import com.briteto.pdfreader.pdfviewer.R;
import util.MessageUtil;

public final class BlockOpCallback implements Runnable {
    public final int kind;
    public final Object owner;
    public final boolean ok;
    public final int index;
    public final Parcelable bounds;
    public final Object extra;

    public BlockOpCallback(BlockEditTask task, boolean ok, int index, RectF rect, String error) {
        this.kind = 0;
        this.owner = task;
        this.ok = ok;
        this.index = index;
        this.bounds = rect;
        this.extra = error;
    }

    public BlockOpCallback(CallbackHolder holder, int index, Uri uri, boolean ok, Bundle state) {
        this.kind = 1;
        this.owner = holder;
        this.index = index;
        this.bounds = uri;
        this.ok = ok;
        this.extra = state;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                StringBuilder builder = new StringBuilder("duplicateSelectedBlock done ok=");
                boolean success = this.ok;
                StringBuilder line = builder.append(success).append(" ");

                BlockEditTask task = (BlockEditTask) this.owner;

                // task.index is the source block's index. Comparing it with the cursor index tells
                // whether the selection was on that block.
                int oldIndex = task.index;
                SelectionActions actions = task.overlay;
                TextBlock target = task.textBlock;

                StringBuilder details = line.append(PdfTextActions.describeBlock(target))
                        .append(" new=").append(this.index)
                        .append(" copyBounds=");
                RectF copyRect = (RectF) this.bounds;
                StringBuilder body = details.append(copyRect)
                        .append(" error=");

                // A logged line looks like "duplicateSelectedBlock done ok=true <block> new=5
                // copyBounds=RectF(...) error=" followed by the error text that appendAndLog adds.
                MessageUtil.appendAndLog(body, (String) this.extra);
                if (success) {
                    if (copyRect != null) {
                        // With the copy's rectangle known, updateBounds gets the source index, its
                        // page, 1 and that rectangle. Without it, the selection is dropped only if
                        // the cursor was on the source block.
                        actions.describer.updateBounds(oldIndex, target.pageIndex, 1, copyRect);
                    } else if (oldIndex == actions.state.cursorIndex) {
                        actions.state.clearSelection();
                    }
                    // The describer is stopped and started again on both paths. On success the
                    // transformer's text state is reset in between, and the idle callback is
                    // triggered afterwards.
                    actions.describer.stop();
                    actions.transformer.resetTextState();
                    actions.describer.start();
                    actions.executor.runIdleCallback();
                } else {
                    if (oldIndex == actions.state.cursorIndex) {
                        actions.state.clearSelection();
                    }
                    actions.describer.stop();
                    actions.describer.start();
                    // On failure the selection is cleared only when it was on the source block,
                    // before the short toast is shown and the view is invalidated.
                    Toast.makeText(actions.view.getContext(), R.string.chrome_block_change_failed, Toast.LENGTH_SHORT).show();
                    actions.view.invalidate();
                }
                return;
            default:
                CustomTabsCallback callback = ((CallbackHolder) this.owner).callback;
                Uri uri = (Uri) this.bounds;
                Bundle state = (Bundle) this.extra;

                // Hands the stored index, Uri, flag and Bundle to the Custom Tabs callback as they
                // are.
                callback.onRelationshipValidationResult(this.index, uri, this.ok, state);
        }
    }
}
