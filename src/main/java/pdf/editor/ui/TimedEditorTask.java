/*
 * Runs one of four deferred editor jobs, chosen by kind, with time and payload meaning different
 * things per kind. Kind 0 re-posts a wait step to the view unless its callback is already done.
 * Kind 2 sleeps time milliseconds and then hands the payload to a scheduler. Kind 1 completes an
 * underlay render started by BlockRenderer. Any other kind ends a tool-mode transition only if it
 * is still the one identified by time.
 */
package pdf.editor.ui;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;

import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.scheduler.SingleThreadCachedScheduler;

import blockmodel.TextBlock;
import app.model.DocumentModeController;
import app.model.ToolMode;
import app.task.TaskRunnable;

public final class TimedEditorTask implements Runnable {

    public final int kind;
    public final Object target;
    public final long time;
    public final Object payload;

    public TimedEditorTask(Object target, long time, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.time = time;
        this.payload = payload;
    }

    /**
     * Same fields as the other constructor, with the time and payload parameters in swapped order.
     */
    public TimedEditorTask(Object target, Object payload, long time, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.time = time;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TimedCallback handle = (TimedCallback) this.payload;
                // If the view refuses the post, the callback is finished as RELEASED, so a waiter
                // is not left pending.
                if (!handle.done.get() && !((TextEditController) this.target).view.post(new TaskRunnable(this, 7))) {
                    handle.finish(WaitOutcome.RELEASED);
                }
                break;
            }
            case 2:
                try {
                    Thread.sleep(this.time);
                } catch (InterruptedException exception) {
                    AdjustFactory.getLogger().warn("Sleep delay exception: %s", exception.getMessage());
                }
                ((SingleThreadCachedScheduler) this.target).submit((Runnable) this.payload);
                break;
            case 1:
                Bitmap bitmap = (Bitmap) this.payload;
                UnderlayRenderTask renderTask = (UnderlayRenderTask) this.target;
                BlockRenderer blockRenderer = renderTask.pageRenderer;
                // The render task's pixelWidth and pixelHeight are read here as the page and block
                // index of the request.
                int page = renderTask.pixelWidth;
                int blockIndex = renderTask.pixelHeight;
                RectF bounds = renderTask.bounds;
                RectF emptyRect = BlockRenderer.emptyRect;
                // Clears BlockRenderer's pending key only when this result answers its latest
                // request, so updateUnderlay may submit again.
                if (blockRenderer.lastPage == page && blockRenderer.lastBlock == blockIndex && blockRenderer.lastBounds.equals(bounds)) {
                    blockRenderer.lastPage = -1;
                }
                EditState state = blockRenderer.editState;
                TextBlock block = state.selectedBlock;
                int ready = 0;
                if (block != null && block.pageIndex == page && block.blockIndex == blockIndex) {
                    TextBlock renderedBlock = renderTask.block;
                    // The task's quality is compared with the current generation, so stale results
                    // are dropped. For example, a result tagged 4 arriving after generation 5 was
                    // requested is recycled instead of shown.
                    if (renderTask.quality == state.underlayGeneration && renderedBlock != null && (bitmap != null && !bitmap.isRecycled()) && !bounds.isEmpty()
                            && renderedBlock.pageIndex == state.underlayPage && renderedBlock.blockIndex == state.underlayBlock) {
                        Bitmap bitmap2 = state.fieldBitmap;
                        // The previous bitmap is recycled unless it is the very object being
                        // adopted.
                        if (bitmap2 != null && bitmap2 != bitmap && !bitmap2.isRecycled()) {
                            state.fieldBitmap.recycle();
                        }
                        state.fieldBitmap = bitmap;
                        state.underlayBounds.set(bounds);
                        state.underlayScale = renderTask.scale;
                        ready = 1;
                    }
                }
                // A bitmap that was not adopted by the edit state is released right away.
                if (ready == 0 && bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (ready != 0) {
                    // Here time holds the render's start timestamp, so the log shows elapsed
                    // milliseconds.
                    long j = this.time;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    StringBuilder sb = new StringBuilder();
                    sb.append("underlay ready block=");
                    sb.append(blockIndex);
                    sb.append(" ms=");
                    sb.append(elapsedRealtime - j);
                    com.facebook.appevents.ViewerHelpers.log(sb.toString());
                    blockRenderer.view.invalidate();
                    break;
                }
                break;
            default:
                DocumentModeController controller = (DocumentModeController) this.target;
                if (controller.transitioning) {
                    long j2 = controller.transitionId;
                    // Here time is the transition id the task was scheduled for; only a match with
                    // the same tool mode ends the transition. Bumping the id makes any other
                    // pending task for it do nothing.
                    if (this.time == j2 && ((ToolMode) controller.modeState.primary) == ((ToolMode) this.payload)) {
                        controller.transitioning = false;
                        controller.transitionId = j2 + 1;
                        controller.refreshChrome();
                        break;
                    }
                }
                break;
        }
    }
}
