/*
 * Handles the completion of background editor work and swipe-dismiss settling on the UI side, with
 * the integer kind choosing one of fourteen branches in run. Each branch casts target to the task
 * object it expects and payload to that kind's extra data (an error string, the loaded block list,
 * a Runnable, a caret rectangle or a view), then logs the outcome and updates the shared
 * EditState, renderer or controller. Successful persists commonly stop the renderer handle, reload
 * its layers, restart it and run the queue's idle callback. Failures mostly restore state or show
 * a toast.
 */
package pdf.editor.ui;

import android.graphics.RectF;
import android.view.View;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.behavior.SwipeDismissBehavior;

import app.model.DelegateHolder;
import app.pdf.editor.PdfTextActions;
import app.delegate.TypedDelegate;
import app.pdf.editor.ReadingLayoutHost;
import app.state.CollectionUtils;
import app.state.DialogSession;
import app.print.PdfWriteTask;
import util.MessageUtil;
import blockmodel.TextBlock;
import app.state.RectUtils;
import tasks.ControllerTask;
import tasks.SaveResultTask;
import database.RefreshRunnable;
import app.layout.LayoutFactory;
import com.google.android.material.behavior.SwipeDismissAccess;
import navigation.PageBlocks;

import java.util.ArrayList;

/**
 * Completion callback for editor operations; {@code kind} selects which result is handled.
 */
public final class ActionRunnable implements Runnable {
   /**
    * Branch selector for run; any value outside 0 to 13 falls into the swipe-dismiss settle
    * branch.
    */
   public final int kind;
   /**
    * Task or controller the branch acts on; its runtime type must match what that kind casts it
    * to, or run throws ClassCastException.
    */
   public final Object target;
   /**
    * Per-kind extra data: for most persist kinds the error text (possibly null), for kind 0 the
    * loaded block list, for kind 6 the work to run, for kind 13 a caret rectangle, for the default
    * branch the child view.
    */
   public final Object payload;
   /**
    * Outcome flag; for kind 6 it means the idle listener should be told, and for the default
    * branch that the dismiss listener should be notified.
    */
   public final boolean ok;

   public ActionRunnable(int kind, Object target, Object payload, boolean ok) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
      this.ok = ok;
   }

   /**
    * Used for the swipe-dismiss and similar callbacks; note the argument order differs from the
    * other constructor: the runnable becomes target, elapsed becomes ok and tag becomes payload.
    */
   public ActionRunnable(Runnable runnable, boolean elapsed, Object tag, int kind) {
      this.kind = kind;
      this.target = runnable;
      this.ok = elapsed;
      this.payload = tag;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      // Only kind 7 reads this; it stays 1 only when that branch's listener took over a result for
      // a page or selection that is no longer current.
      int handled = 1;
      switch (kind) {
         // Block list loaded for a page: task.token holds the start time, so each log reports
         // elapsed milliseconds as now minus token.
         case 0:
            {
               ArrayList loaded = (ArrayList) payload;
               BlockLoadTask task = (BlockLoadTask) target;
               long startedAt = task.token;
               int page = task.pageIndex;
               PdfTextActions support = task.loader;
               // The result is applied only while editing is still enabled and the viewer is still
               // on the loaded page; otherwise only the loading flags are reset.
               if (((EditState) support.model).enabled && ((DelegateHolder) support.state).getCurrentPage() == page) {
                  if (!ok) {
                     EditState state = (EditState) support.model;
                     state.loadingBlocks = false;
                     state.cursorIndex = -1;
                     // A failed load marks this page as not editable by storing it in focusIndex,
                     // which the success path clears again.
                     state.focusIndex = page;
                     com.facebook.appevents.ViewerHelpers.log(CollectionUtils.startBuilder(page, "loadBlocks not editable page=", " ms=")
                           .append(System.currentTimeMillis() - startedAt).toString());
                     ((ReadingLayoutHost) support.view).invalidate();
                  } else {
                     EditState state = (EditState) support.model;
                     if (state.focusIndex == page) {
                        state.focusIndex = -1;
                     }
                     // Replaces the page's block list wholesale, so blocks from an earlier page or
                     // load never mix in.
                     state.dataList.clear();
                     ((EditState) support.model).dataList.addAll(loaded);
                     EditState current = (EditState) support.model;
                     RectF bounds = current.pendingSelectBounds;
                     current.anchorIndex = page;
                     current.loadingBlocks = false;
                     current.cursorIndex = -1;
                     TextBlock pending;
                     // A pending select is consumed only if one was requested (type not 0), for
                     // this page, with non-empty remembered bounds.
                     if (current.pendingSelectType != 0 && current.pendingSelectPage == page && !bounds.isEmpty()) {
                        // pick the loaded block of the requested type that best matches the remembered bounds
                        float best = Float.MAX_VALUE;
                        pending = null;
                        for (int i = 0; i < loaded.size(); i++) {
                           TextBlock candidate = (TextBlock) loaded.get(i);
                           // Maps each block onto the pending-select type codes: 2 for images, 1
                           // for text, 0 for a null entry, which never matches since a requested
                           // type is non-zero.
                           int type;
                           if (candidate == null) {
                              type = 0;
                           } else if (candidate.isImage()) {
                              type = 2;
                           } else {
                              type = 1;
                           }
                           if (type == current.pendingSelectType) {
                              float score = PdfTextActions.rectDistance(bounds, candidate.bounds);
                              // Using <= means on equal scores the later block in the list wins;
                              // with two matches scoring 4.0 and 4.0, the second is chosen.
                              if (score <= best) {
                                 best = score;
                                 pending = candidate;
                              }
                           }
                        }
                        StringBuilder builder = new StringBuilder("consumePendingSelect type=");
                        MessageUtil.appendPair(current.pendingSelectType, page, " page=", " bounds=", builder);
                        com.facebook.appevents.ViewerHelpers.log(builder.append(bounds.toShortString()).append(" selected=")
                              .append(PdfTextActions.describeBlock(pending)).append(" score=").append(best).toString());
                        // Resets the request so a later load of the same page does not select
                        // again.
                        current.pendingSelectType = 0;
                        current.pendingSelectPage = -1;
                        bounds.setEmpty();
                     } else {
                        pending = null;
                     }
                     restore: {
                        TypedDelegate callback;
                        // A matched pending block is handed to the controller's view; only when
                        // there is none, or no selection callback, is the old selection remapped
                        // onto the new blocks.
                        if (pending != null && (callback = (TypedDelegate) support.onSelected) != null) {
                           ((PageEditController) callback.getTarget()).docView.selectBlock(pending);
                        } else {
                           // carry the previous selection over to the freshly loaded blocks
                           EditState selection = (EditState) support.model;
                           ArrayList previous = selection.selectedBlocks;
                           if (selection.hasActiveSelection()) {
                              // Multi-selection: each old block is matched by right edge and
                              // duplicates are dropped, so two old blocks that map to one new
                              // block select it once.
                              if (previous.size() > 1) {
                                 ArrayList list = new ArrayList<>();
                                 int size = previous.size();
                                 int i = 0;
                                 while (i < size) {
                                    Object o = previous.get(i);
                                    i++;
                                    TextBlock match = PdfTextActions.findByRightEdge((TextBlock) o, loaded);
                                    if (match != null && !list.contains(match)) {
                                       list.add(match);
                                    }
                                 }
                                 // If none of the old blocks matched, control falls through to the
                                 // text-editing fallback below, which clears or remaps the single
                                 // selection.
                                 if (!list.isEmpty()) {
                                    selection.selectBlocks(list);
                                    break restore;
                                 }
                              } else {
                                 TextBlock selected = selection.selectedBlock;
                                 if (selected == null) {
                                    // An active selection with no single selected block is left
                                    // untouched, skipping the fallback.
                                    break restore;
                                 }
                                 TextBlock match = PdfTextActions.findByRightEdge(selected, loaded);
                                 if (match != null) {
                                    selection.selectBlock(match);
                                    break restore;
                                 }
                              }
                           }
                           EditState editing = (EditState) support.model;
                           TextBlock selected;
                           // While text editing, the edited block is remapped or, if it vanished,
                           // the selection is cleared; outside editing the selection is always
                           // cleared here.
                           if (editing.textEditing && (selected = editing.selectedBlock) != null) {
                              TextBlock match = PdfTextActions.findByRightEdge(selected, loaded);
                              if (match != null) {
                                 ((EditState) support.model).selectBlock(match);
                              } else {
                                 ((EditState) support.model).clearSelection();
                              }
                           } else {
                              editing.clearSelection();
                           }
                        }
                     }
                     com.facebook.appevents.ViewerHelpers.log(CollectionUtils.startBuilder(page, "loadBlocks done page=", " count=")
                           .append(loaded.size()).append(" pendingSelected=").append(PdfTextActions.describeBlock(pending)).append(" ms=")
                           .append(System.currentTimeMillis() - startedAt).toString());
                     EditState refreshed = (EditState) support.model;
                     // A frozen state suppresses the change notification, but the caret reset,
                     // redraw and holder refresh below still run.
                     if (!refreshed.frozen) {
                        refreshed.notifyChanged();
                     }
                     EditState caret = (EditState) support.model;
                     // Any pending caret request is dropped once blocks are reloaded, whether or
                     // not it was used.
                     caret.pendingCaretPage = -1;
                     caret.pendingCaretIndex = -1;
                     ((ReadingLayoutHost) support.view).invalidate();
                     ((RefreshRunnable) support.holder).run();
                  }
               } else {
                  EditState state = (EditState) support.model;
                  state.loadingBlocks = false;
                  state.cursorIndex = -1;
               }
               return;
            }
         // Result of persisting moved blocks: on success the edit is recorded and the idle
         // callback runs; on failure each block gets back its old rectangle.
         case 1:
            {
               StringBuilder builder = new StringBuilder();
               BlockTranslateTask task = (BlockTranslateTask) target;
               DialogSession controller = task.uiHolder;
               StringBuilder builder1 = builder.append(task.tag).append(" persist ok=");
               boolean success = ok;
               StringBuilder builder2 = builder1.append(success).append(" count=");
               ArrayList blocks = task.blocks;
               MessageUtil.appendAndLog(builder2.append(blocks.size()).append(" error="), (String) payload);
               if (success) {
                  recordEdit((TextEditController) controller.second);
                  ((TextEditController) controller.second).runIdleCallback();
               } else {
                  restore(blocks, task.oldRects, (TextEditController) controller.second);
               }
               return;
            }
         case 2:
            {
               // Result of deleting a block: the selection is cleared only when the deleted block
               // sits on the anchor page, then the renderer is reloaded between stop and start.
               StringBuilder builder = new StringBuilder("deleteSelectedBlock done ok=");
               boolean success = ok;
               StringBuilder builder1 = builder.append(success).append(" ");
               BlockEditTask task = (BlockEditTask) target;
               MessageUtil.appendAndLog(builder1.append(PdfTextActions.describeBlock(task.textBlock)).append(" error="), (String) payload);
               if (success) {
                  int page = task.textBlock.pageIndex;
                  EditState state = task.overlay.state;
                  if (page == state.anchorIndex) {
                     state.clearSelection();
                  }
                  task.overlay.describer.stop();
                  task.overlay.transformer.reloadAll();
                  task.overlay.describer.start();
                  task.overlay.executor.runIdleCallback();
               }
               return;
            }
         case 3:
            {
               // Result of reordering a block; the renderer is reloaded whether or not it worked,
               // and only a failure shows a toast.
               StringBuilder builder = new StringBuilder("reorderSelectedBlock done ok=");
               boolean success = ok;
               StringBuilder builder1 = builder.append(success).append(" front=");
               DeferredGeometryTask task = (DeferredGeometryTask) target;
               MessageUtil.appendAndLog(builder1.append(task.ok).append(" selected=").append(PdfTextActions.describeBlock((TextBlock) task.error)).append(" error="),
                     (String) payload);
               // The selection actions object arrives in the task's payload field, while its ok
               // and error fields carry the logged front flag and selected block.
               SelectionActions host = (SelectionActions) task.payload;
               host.describer.stop();
               host.transformer.reloadAll();
               host.describer.start();
               if (success) {
                  host.executor.runIdleCallback();
               } else {
                  Toast.makeText(host.view.getContext(), R.string.chrome_layers_reorder_failed, Toast.LENGTH_SHORT).show();
               }
               return;
            }
         case 4:
            {
               // Result of an idle save for one page; a failure is reported with the label
               // idleSave(page N).
               boolean success = ok;
               SaveResultTask task = (SaveResultTask) target;
               com.facebook.appevents.ViewerHelpers.log("nativeText idleSave done ok=" + success + " page=" + task.page);
               if (!success) {
                  TextEditController.reportFailure(((QuiescenceTask) task.idleSave).queue, LayoutFactory.appendAndBuild(new StringBuilder("idleSave(page "), task.page, ")"), (String) payload);
               }
               // Layers are reloaded only when the save worked and the task asked for a layer
               // refresh.
               if (success && task.refreshLayers) {
                  ((QuiescenceTask) task.idleSave).queue.renderer.reloadAll();
               }
               return;
            }
         case 5:
            {
               // Result of saving the active text session: success finishes the edit with the
               // task's third value, failure is reported with the block description.
               StringBuilder builder = new StringBuilder("nativeText save done ok=");
               boolean success = ok;
               StringBuilder builder1 = builder.append(success).append(" ");
               androidx.core.view.TextEditorTask task = (androidx.core.view.TextEditorTask) target;
               TextEditController session = (TextEditController) task.caller;
               TextBlock block = (TextBlock) task.second;
               StringBuilder builder2 = builder1.append(TextEditController.describeBlock(block)).append(" error=");
               String error = (String) payload;
               MessageUtil.appendAndLog(builder2, error);
               if (success) {
                  session.finishEdit((Startable) task.third);
               } else {
                  TextEditController.reportFailure(session, "session save(" + TextEditController.describeBlock(block) + ")", error);
               }
               return;
            }
         // Runs queued work and counts it down; the finally block decrements the pending counter
         // even if the work throws, so the count cannot stay stuck above zero.
         case 6:
            {
               boolean notify = ok;
               TextEditController session = (TextEditController) target;
               try {
                  ((Runnable) payload).run();
               } finally {
                  // the last finished task tells the idle listener
                  if (session.pending.decrementAndGet() == 0 && notify) {
                     ActionRunner listener = session.completionCallback;
                     if (listener != null) {
                        // Posting defers the listener to the view's message queue instead of
                        // calling it inside this task's run.
                        session.view.post(new GuardedRunnable(session, listener, 0));
                     }
                  }
               }
               return;
            }
         // Result of a native text operation on one block, possibly arriving after the user moved
         // on.
         case 7:
            {
               String error = (String) payload;
               boolean success = ok;
               DocumentTask op = (DocumentTask) target;
               BlockListener listener = op.mode;
               TextBlock block = op.oldBlock;
               TextEditController session = op.callback;
               int inFlight = session.queuedCount;
               // The in-flight count is decremented but never taken below zero.
               if (inFlight > 0) {
                  session.queuedCount = inFlight - 1;
               }
               com.facebook.appevents.ViewerHelpers.log("nativeText " + op.actionName + " done ok=" + success + " " + TextEditController.describeBlock(block) + " error="
                     + error);
               EditState state = session.state;
               TextBlock selected = state.selectedBlock;
               TextBlock expected = op.newBlock;
               // Selections count as the same when they are the same object, or both non-null with
               // equal page and block index; page 2 block 5 matches another page 2 block 5
               // instance.
               int sameSelection = selected != expected && (selected == null || expected == null || selected.pageIndex != expected.pageIndex || selected.blockIndex != expected.blockIndex) ? 0 : 1;
               // the result only applies to the view if the page and selection are still the ones the operation started on
               int current;
               // A refresh result also needs text editing with a visible caret; a non-refresh
               // result only needs the anchor page and selection to match.
               if (op.pageIndex == state.selectionAnchor && sameSelection != 0 && (!op.refresh || state.textEditing && state.caretVisible)) {
                  current = 1;
               } else {
                  current = 0;
               }
               // The listener's onBlockEdited is asked only for stale results; handled stays 1
               // only when it accepts one.
               if (current != 0 || listener == null || !listener.onBlockEdited(block, error, success)) {
                  handled = 0;
               }
               if (success && current != 0) {
                  EditState caretState = session.state;
                  // A pending caret aimed at exactly this block is considered satisfied and
                  // cleared.
                  if (block != null && block.hasIndex() && caretState.pendingCaretPage == block.pageIndex && caretState.pendingCaretIndex == block.blockIndex) {
                     caretState.pendingCaretPage = -1;
                     caretState.pendingCaretIndex = -1;
                  }
                  EditorHost caretTarget = op.onDone;
                  PageBlocks document = op.document;
                  int caretIndex = op.requestId;
                  ((EditorController) caretTarget).refreshBlockGeometry(document, block, caretIndex);
                  // The block bounds, selection rectangle and caret rectangle are merged into the
                  // invalid region so all three areas are redrawn.
                  RectUtils.unionInto(session.state.invalidRegion, block.bounds);
                  EditState selection = session.state;
                  RectUtils.unionInto(selection.invalidRegion, selection.selectionRect);
                  EditState caret = session.state;
                  RectUtils.unionInto(caret.invalidRegion, caret.ctrlRect);
                  int page = block.pageIndex;
                  boolean markDirty = op.forced;
                  View view = session.view;
                  ControllerTask idleSave = session.timeoutTask;
                  int idlePage = session.lastPosition;
                  // flush a pending idle save for another page before scheduling this one
                  if (idlePage >= 0 && idlePage != page) {
                     view.removeCallbacks(idleSave);
                     idleSave.run();
                  }
                  session.lastPosition = page;
                  // The dirty flag is ORed in, so a forced edit keeps it set even if later edits
                  // are not forced.
                  session.scheduled = markDirty | session.scheduled;
                  // Removing before reposting restarts the 600 ms timer on each edit; edits at 0
                  // ms and 400 ms lead to one save near 1000 ms.
                  view.removeCallbacks(idleSave);
                  view.postDelayed(idleSave, 600L);
                  session.runIdleCallback();
               } else if (success && handled == 0) {
                  session.queueRectTask(block.pageIndex, op.dirtyRect, null);
               } else if (!success && current != 0 && (listener == null || !listener.onTextRequested(error))) {
                  session.state.caretVisible = false;
               }
               if (current != 0) {
                  session.view.invalidate();
               }
               if (current != 0 && listener != null) {
                  listener.onBlockUpdated(block, error, success);
               }
               return;
            }
         case 8:
            {
               // Result of saving a detached text page: failure reports with the label detached
               // save(page N), success finishes the edit with the task's block value.
               boolean success = ok;
               PageTask task = (PageTask) target;
               com.facebook.appevents.ViewerHelpers.log("detachedText save done ok=" + success + " page=" + task.pageIndex);
               if (!success) {
                  TextEditController.reportFailure((TextEditController) task.owner, LayoutFactory.appendAndBuild(new StringBuilder("detached save(page "), task.pageIndex, ")"), (String) payload);
               } else {
                  ((TextEditController) task.owner).finishEdit((Startable) task.block);
               }
               return;
            }
         case 9:
            {
               // Result of persisting edited text; on failure only an error containing no glyph
               // for U+ shows the encoding toast, other errors are just logged.
               StringBuilder builder = new StringBuilder("persistText done ok=");
               boolean success = ok;
               StringBuilder builder1 = builder.append(success).append(" ");
               PdfWriteTask task = (PdfWriteTask) target;
               BlockRenderer host = (BlockRenderer) task.owner;
               TextBlock block = (TextBlock) task.signal;
               StringBuilder builder2 = builder1.append(BlockRenderer.describeBlock(block)).append(" error=");
               String error = (String) payload;
               MessageUtil.appendAndLog(builder2, error);
               if (success) {
                  host.startHandle.stop();
                  host.fonts.reloadAll();
                  host.startHandle.start();
                  host.renderQueue.runIdleCallback();
               } else if (error != null && error.contains("no glyph for U+")) {
                  Toast.makeText(host.view.getContext(), R.string.chrome_text_encode_rejected, Toast.LENGTH_SHORT).show();
               }
               return;
            }
         case 10:
            {
               // Result of persisting newly inserted text; success records the edit before the
               // renderer reload, and the same glyph error check picks the toast.
               StringBuilder builder = new StringBuilder("persistInsertedText done ok=");
               boolean success = ok;
               StringBuilder builder1 = builder.append(success).append(" page=");
               InsertTextRunnable task = (InsertTextRunnable) target;
               BlockRenderer host = task.host;
               int page = task.page;
               StringBuilder builder2 = builder1.append(page).append(" error=");
               String error = (String) payload;
               MessageUtil.appendAndLog(builder2, error);
               if (success) {
                  recordEdit(host.renderQueue);
                  host.startHandle.stop();
                  host.fonts.reloadAll();
                  host.startHandle.start();
                  host.renderQueue.runIdleCallback();
               } else if (error != null && error.contains("no glyph for U+")) {
                  Toast.makeText(host.view.getContext(), R.string.chrome_text_encode_rejected, Toast.LENGTH_SHORT).show();
               }
               return;
            }
         case 11:
            {
               boolean success = ok;
               InsertImageRunnable task = (InsertImageRunnable) target;
               int page = task.page;
               String imageId = task.path;
               BlockRenderer host = task.host;
               // The inserted path is cleared only if it still equals this task's path, so a path
               // stored by a later insertion is kept.
               if (imageId.equals(host.editState.insertedImagePath)) {
                  host.editState.insertedImagePath = null;
               }
               MessageUtil.appendAndLog(new StringBuilder("persistInsertedImage done ok=").append(success).append(" page=").append(page)
                     .append(" error="), (String) payload);
               if (success) {
                  recordEdit(host.renderQueue);
                  host.startHandle.stop();
                  // Unlike the text kinds, only the inserted image's region is invalidated instead
                  // of reloading every layer.
                  host.fonts.invalidateRegions(null, task.boundsA);
                  host.startHandle.start();
                  host.renderQueue.runIdleCallback();
               } else {
                  Toast.makeText(host.view.getContext(), R.string.chrome_image_insert_failed, Toast.LENGTH_SHORT).show();
               }
               // The view is redrawn on both outcomes.
               host.view.invalidate();
               return;
            }
         case 12:
            {
               // Result of applying a block style; on failure only an error mentioning family font
               // shows the toast.
               StringBuilder builder = new StringBuilder("applyBlockStyle done ok=");
               boolean success = ok;
               StringBuilder builder1 = builder.append(success).append(" ");
               BlockStyleApplyTask task = (BlockStyleApplyTask) target;
               BlockRenderer host = task.owner;
               TextBlock block = task.block;
               StringBuilder builder2 = builder1.append(BlockRenderer.describeBlock(block)).append(" error=");
               String error = (String) payload;
               MessageUtil.appendAndLog(builder2, error);
               if (success) {
                  recordEdit(host.renderQueue);
                  host.startHandle.stop();
                  host.fonts.reloadAll();
                  host.startHandle.start();
                  host.renderQueue.runIdleCallback();
               } else if (error != null && error.contains("family font")) {
                  Toast.makeText(host.view.getContext(), R.string.chrome_text_family_rejected, Toast.LENGTH_SHORT).show();
               }
               return;
            }
         case 13:
            {
               // Result of re-aiming the caret; payload is the new caret rectangle, possibly null.
               RectF caretRect = (RectF) payload;
               boolean success = ok;
               CaretUpdateTask task = (CaretUpdateTask) target;
               boolean afterTextOnly = task.allowFallback;
               int caretUtf16 = task.pageIndex;
               TextBlock block = task.textBlock;
               EditorController controller = task.docView;
               // With no pending caret request the caret is re-aimed by recomputing the block
               // geometry; otherwise only the reported rectangle is copied in.
               int immediate = controller.pendingCaret < 0 ? 1 : 0;
               if (success) {
                  EditState state = controller.draft;
                  // Applied only while the same block object is still selected, in text editing
                  // with a visible caret.
                  if (state.selectedBlock == block && state.textEditing && state.caretVisible) {
                     if (immediate != 0) {
                        com.facebook.appevents.ViewerHelpers.log("reaimActiveCaretToIndex ok=" + success + " " + PdfTextActions.describeBlock(block)
                              + " caretUtf16=" + caretUtf16 + " caretRune=" + task.caretIndex + " afterTextOnly=" + afterTextOnly);
                        // When afterTextOnly is set, the cursor keeps its state and only the
                        // geometry is refreshed.
                        if (!afterTextOnly) {
                           controller.draft.resetCursor();
                        }
                        controller.refreshBlockGeometry(task.block, block, caretUtf16);
                     } else if (caretRect != null && !caretRect.isEmpty()) {
                        controller.draft.ctrlRect.set(caretRect);
                        controller.draft.ctrlRectValid = true;
                        controller.view.invalidate();
                     }
                  }
               }
               // A queued caret request is flushed now; otherwise the overlay-pending flag is
               // cleared so a new request can be started.
               if (controller.pendingCaret >= 0) {
                  controller.flushCaretOverlay();
               } else {
                  controller.caretOverlayPending = false;
               }
               return;
            }
         default:
            {
               // Swipe-dismiss settle loop: while the drag helper keeps settling, this same
               // runnable is reposted on the next animation frame.
               View child = (View) payload;
               SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
               androidx.customview.widget.ViewDragHelper dragHelper = SwipeDismissAccess.dragHelper(behavior);
               // keep settling on the next animation frame, then notify the dismiss listener
               if (dragHelper != null && dragHelper.continueSettling(true)) {
                  child.postOnAnimation(this);
               } else if (ok) {
                  SwipeDismissBehavior.OnDismissListener listener = behavior.getListener();
                  if (listener != null) {
                     listener.onDismiss(child);
                  }
               }
               return;
            }
      }
   }
   /**
    * A persisted edit is the newest step of its page's history, which the editing engine keeps:
    * the page editor that owns the queue may undo now, and nothing is left to redo, since a new
    * edit drops the engine's redo steps. The queue's idle callback then refreshes the chrome.
    */
   public static void recordEdit(TextEditController queue) {
      // Without a completion callback no save flags change.
      ActionRunner probe = queue.completionCallback;
      if (probe != null) {
         // Marks the owner for an automatic save and clears the manual-save flag.
         probe.owner.autoSavePending = true;
         probe.owner.manualSavePending = false;
      }
   }

   /**
    * The engine refused a moved selection: each block gets back the bounds it had before the move
    * (a null entry leaves its block as it is), and the user is told.
    */
   public static void restore(ArrayList blocks, RectF[] before, TextEditController queue) {
      // The loop stops at the shorter of the two, so three blocks with two saved rectangles leave
      // the third block where it is.
      for (int i = 0; i < blocks.size() && i < before.length; i++) {
         TextBlock block = (TextBlock) blocks.get(i);
         if (block != null && before[i] != null) {
            block.bounds.set(before[i]);
         }
      }
      Toast.makeText(queue.view.getContext(), R.string.chrome_block_change_failed, Toast.LENGTH_SHORT).show();
      // Redraws the view so the blocks appear at their restored bounds.
      queue.view.invalidate();
   }
}
