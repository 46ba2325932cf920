package pdf.editor.ui;

import android.graphics.RectF;
import android.view.View;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.behavior.SwipeDismissBehavior;

import blocks.BlockPageView;
import blocks.BlockSupport;
import callbacks.SelectionCallback;
import common.EditHistory;
import common.PersistController;
import common.Strings;
import document.PageDocument;
import app.print.PdfWriteTask;
import util.MessageUtil;
import blockmodel.TextBlock;
import pager.PageTracker;
import tasks.SaveResultTask;
import tasks.RefreshTask;
import text.LayoutFactory;

import java.util.ArrayList;

/**
 * Completion callback for editor operations; {@code kind} selects which result is handled.
 */
public final class ActionRunnable implements Runnable {
   public final int kind;
   public final Object target;
   public final Object payload;
   public final boolean ok;

   public ActionRunnable(int kind, Object target, Object payload, boolean ok) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
      this.ok = ok;
   }

   /**
    * Argument order differs from the other constructor: the runnable becomes target, the flag
    * becomes ok, the tag becomes payload and the last int becomes kind.
    */
   public ActionRunnable(Runnable runnable, boolean elapsed, Object tag, int i) {
      this.kind = i;
      this.target = runnable;
      this.ok = elapsed;
      this.payload = tag;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      int handled = 1;
      switch (kind) {
         case 0:
            {
               ArrayList loaded = (ArrayList) payload;
               LoadBlocksTask task = (LoadBlocksTask) target;
               long startedAt = task.startedAt;
               int page = task.page;
               BlockSupport support = task.support;
               // Loaded blocks are applied only if editing is still enabled and the pager still
               // shows the requested page; otherwise the result is dropped and only the loading
               // flags are reset.
               if (((EditState) support.state).enabled && ((PageTracker) support.pager).currentPage() == page) {
                  if (!ok) {
                     EditState state = (EditState) support.state;
                     state.loading = false;
                     state.loadingPage = -1;
                     // A failed load marks this page as not editable; the mark is cleared only by
                     // a later successful load of the same page.
                     state.notEditablePage = page;
                     // Logs how long the load took, in milliseconds, from the task's start time.
                     com.facebook.appevents.i_2.p(Strings.wrap(page, "loadBlocks not editable page=", " ms=")
                           .append(System.currentTimeMillis() - startedAt).toString());
                     ((BlockPageView) support.pageView).invalidate();
                  } else {
                     EditState state = (EditState) support.state;
                     if (state.notEditablePage == page) {
                        state.notEditablePage = -1;
                     }
                     // Clear and then add, so the block list is replaced by the new load rather
                     // than appended to.
                     state.dataList.clear();
                     ((EditState) support.state).dataList.addAll(loaded);
                     EditState current = (EditState) support.state;
                     RectF bounds = current.pendingSelectBounds;
                     current.loadedPage = page;
                     current.loading = false;
                     current.loadingPage = -1;
                     TextBlock pending;
                     // A pending selection is used only if one was requested (type non-zero) for
                     // this page with non-empty bounds.
                     if (current.pendingSelectType != 0 && current.pendingSelectPage == page && !bounds.isEmpty()) {
                        // pick the loaded block of the requested type that best matches the remembered bounds
                        float best = Float.MAX_VALUE;
                        pending = null;
                        for (int i = 0; i < loaded.size(); i++) {
                           TextBlock candidate = (TextBlock) loaded.get(i);
                           // Type codes: 0 for a null block, 2 for an image, 1 for anything else.
                           // A requested type is never 0, so null candidates never match.
                           int type;
                           if (candidate == null) {
                              type = 0;
                           } else if (candidate.isImage()) {
                              type = 2;
                           } else {
                              type = 1;
                           }
                           if (type == current.pendingSelectType) {
                              float score = BlockSupport.score(bounds, candidate.bounds);
                              // Using <= means that on a tie the later block in the list wins.
                              if (score <= best) {
                                 best = score;
                                 pending = candidate;
                              }
                           }
                        }
                        StringBuilder builder = new StringBuilder("consumePendingSelect type=");
                        MessageUtil.appendPair(current.pendingSelectType, page, " page=", " bounds=", builder);
                        com.facebook.appevents.i_2.p(builder.append(bounds.toShortString()).append(" selected=")
                              .append(BlockSupport.describe(pending)).append(" score=").append(best).toString());
                        // The request is cleared even when no block matched, so each pending
                        // selection is tried only once.
                        current.pendingSelectType = 0;
                        current.pendingSelectPage = -1;
                        bounds.setEmpty();
                     } else {
                        pending = null;
                     }
                     restore: {
                        SelectionCallback callback;
                        // The pending match is applied only when a selection callback is present;
                        // without one, the previous selection is carried over instead.
                        if (pending != null && (callback = (SelectionCallback) support.selectionCallback) != null) {
                           ((EditorPanel) callback.panel).selection.select(pending);
                        } else {
                           // carry the previous selection over to the freshly loaded blocks
                           EditState selection = (EditState) support.state;
                           ArrayList previous = selection.selectedBlocks;
                           if (selection.hasSelection()) {
                              // For a multi-selection, each old block is mapped to its loaded
                              // match. Duplicates are skipped because two old blocks can match the
                              // same new one. If nothing matches, control falls through to the
                              // editing fallback below.
                              if (previous.size() > 1) {
                                 ArrayList list = new ArrayList<>();
                                 int size = previous.size();
                                 int i = 0;
                                 while (i < size) {
                                    Object o = previous.get(i);
                                    i++;
                                    TextBlock match = BlockSupport.findMatch((TextBlock) o, loaded);
                                    if (match != null && !list.contains(match)) {
                                       list.add(match);
                                    }
                                 }
                                 if (!list.isEmpty()) {
                                    selection.selectBlocks(list);
                                    break restore;
                                 }
                              } else {
                                 TextBlock selected = selection.selectedBlock;
                                 // With no single selected block, the selection is left as it is
                                 // and not cleared.
                                 if (selected == null) {
                                    break restore;
                                 }
                                 TextBlock match = BlockSupport.findMatch(selected, loaded);
                                 if (match != null) {
                                    selection.selectBlock(match);
                                    break restore;
                                 }
                              }
                           }
                           // Fallback: while editing, try to keep the edited block by matching it
                           // again; in every other case the selection is cleared.
                           EditState editing = (EditState) support.state;
                           TextBlock selected;
                           if (editing.textEditing && (selected = editing.selectedBlock) != null) {
                              TextBlock match = BlockSupport.findMatch(selected, loaded);
                              if (match != null) {
                                 ((EditState) support.state).selectBlock(match);
                              } else {
                                 ((EditState) support.state).clearSelection();
                              }
                           } else {
                              editing.clearSelection();
                           }
                        }
                     }
                     com.facebook.appevents.i_2.p(Strings.wrap(page, "loadBlocks done page=", " count=")
                           .append(loaded.size()).append(" pendingSelected=").append(BlockSupport.describe(pending)).append(" ms=")
                           .append(System.currentTimeMillis() - startedAt).toString());
                     EditState refreshed = (EditState) support.state;
                     // Change listeners are not notified while the state is frozen.
                     if (!refreshed.frozen) {
                        refreshed.notifyChanged();
                     }
                     EditState caret = (EditState) support.state;
                     // A pending caret target is dropped after every successful load, whether or
                     // not it was used.
                     caret.pendingCaretPage = -1;
                     caret.pendingCaretIndex = -1;
                     ((BlockPageView) support.pageView).invalidate();
                     ((RefreshTask) support.onLoaded).run();
                  }
               } else {
                  // A stale load result still clears the loading flags, so a new load of the
                  // current page is not blocked.
                  EditState state = (EditState) support.state;
                  state.loading = false;
                  state.loadingPage = -1;
               }
               return;
            }
         case 1:
            {
               StringBuilder builder = new StringBuilder();
               PersistTask task = (PersistTask) target;
               PersistController controller = task.controller;
               StringBuilder builder1 = builder.append(task.label).append(" persist ok=");
               boolean success = ok;
               StringBuilder builder2 = builder1.append(success).append(" count=");
               ArrayList blocks = task.blocks;
               MessageUtil.appendAndLog(builder2.append(blocks.size()).append(" error="), (String) payload);
               // History is recorded only after a successful persist; a failure instead puts back
               // the original blocks and their bounds.
               if (success) {
                  ((EditHistory) controller.history).push(null, task.historyKey, task.historyEntry);
                  ((TextSession) controller.session).notifyEdited();
               } else {
                  PersistController.restore(blocks, task.page, task.originalBlocks, task.originalBounds, task.callback);
               }
               return;
            }
         case 2:
            {
               StringBuilder builder = new StringBuilder("deleteSelectedBlock done ok=");
               boolean success = ok;
               StringBuilder builder1 = builder.append(success).append(" ");
               DeleteBlockTask task = (DeleteBlockTask) target;
               MessageUtil.appendAndLog(builder1.append(BlockSupport.describe(task.block)).append(" error="), (String) payload);
               if (success) {
                  int page = task.page;
                  EditState state = task.host.state;
                  // The selection is cleared only if the deleted block's page is the one currently
                  // shown.
                  if (page == state.currentPage) {
                     state.clearSelection();
                  }
                  // The layer refresh is wrapped in begin and end calls on the batch.
                  task.host.batch.begin();
                  task.host.layers.refresh();
                  task.host.batch.end();
                  task.host.editListener.notifyEdited();
               }
               return;
            }
         case 3:
            {
               StringBuilder builder = new StringBuilder("reorderSelectedBlock done ok=");
               boolean success = ok;
               StringBuilder builder1 = builder.append(success).append(" front=");
               ReorderBlockTask task = (ReorderBlockTask) target;
               MessageUtil.appendAndLog(builder1.append(task.front).append(" selected=").append(BlockSupport.describe((TextBlock) task.block)).append(" error="),
                     (String) payload);
               BlockChrome host = (BlockChrome) task.host;
               // The layer list is reloaded even on failure, so it shows the order that actually
               // resulted.
               host.batch.begin();
               host.layerList.reload();
               host.batch.end();
               if (success) {
                  host.editListener.notifyEdited();
               } else {
                  Toast.makeText(host.view.getContext(), R.string.chrome_layers_reorder_failed, 0).show();
               }
               return;
            }
         case 4:
            {
               boolean success = ok;
               SaveResultTask task = (SaveResultTask) target;
               com.facebook.appevents.i_2.p("nativeText idleSave done ok=" + success + " page=" + task.page);
               if (!success) {
                  TextSession.reportFailure(((IdleSaveRunnable) task.idleSave).session, LayoutFactory.finish(new StringBuilder("idleSave(page "), task.page, ")"), (String) payload);
               }
               // Layers are refreshed only after a successful save that asked for it.
               if (success && task.refreshLayers) {
                  ((IdleSaveRunnable) task.idleSave).session.layers.refresh();
               }
               return;
            }
         case 5:
            {
               StringBuilder builder = new StringBuilder("nativeText save done ok=");
               boolean success = ok;
               StringBuilder builder1 = builder.append(success).append(" ");
               androidx.core.view.l1_2 task = (androidx.core.view.l1_2) target;
               TextSession session = (TextSession) task.e;
               TextBlock block = (TextBlock) task.c;
               StringBuilder builder2 = builder1.append(TextSession.describe(block)).append(" error=");
               String error = (String) payload;
               MessageUtil.appendAndLog(builder2, error);
               if (success) {
                  session.onSaved((SavedText) task.d);
               } else {
                  TextSession.reportFailure(session, "session save(" + TextSession.describe(block) + ")", error);
               }
               return;
            }
         case 6:
            {
               boolean notify = ok;
               TextSession session = (TextSession) target;
               // The finally block decrements the pending counter even if the task throws, so the
               // count cannot stay above zero.
               try {
                  ((Runnable) payload).run();
               } finally {
                  // the last finished task tells the idle listener
                  if (session.pendingTasks.decrementAndGet() == 0 && notify) {
                     IdleListener listener = session.idleListener;
                     if (listener != null) {
                        session.view.post(new SessionRunnable(session, listener, 0));
                     }
                  }
               }
               return;
            }
         case 7:
            {
               String error = (String) payload;
               boolean success = ok;
               NativeTextOp op = (NativeTextOp) target;
               NativeTextListener listener = op.listener;
               TextBlock block = op.block;
               TextSession session = op.session;
               int inFlight = session.inFlight;
               // The in-flight counter is never decremented below zero.
               if (inFlight > 0) {
                  session.inFlight = inFlight - 1;
               }
               com.facebook.appevents.i_2.p("nativeText " + op.opName + " done ok=" + success + " " + TextSession.describe(block) + " error="
                     + error);
               EditState state = session.state;
               TextBlock selected = state.selectedBlock;
               TextBlock expected = op.selectedBlock;
               // The selection counts as unchanged if it is the same object, or if both blocks are
               // non-null with equal page and index.
               int sameSelection = selected != expected && (selected == null || expected == null || selected.pageIndex != expected.pageIndex || selected.blockIndex != expected.blockIndex) ? 0 : 1;
               // the result only applies to the view if the page and selection are still the ones the operation started on
               int current;
               // When the operation needs a caret, the result also requires editing to be on and
               // the caret to be active.
               if (op.page == state.currentPage && sameSelection != 0 && (!op.needsCaret || state.textEditing && state.caretVisible)) {
                  current = 1;
               } else {
                  current = 0;
               }
               // If the result is stale, a listener that takes it through handleDetached keeps
               // handled at 1, so no reload follows.
               if (current != 0 || listener == null || !listener.handleDetached(block, error, success)) {
                  handled = 0;
               }
               if (success && current != 0) {
                  EditState caretState = session.state;
                  // A pending caret target is cleared only if it points at this block's page and
                  // index.
                  if (block != null && block.hasIndex() && caretState.pendingCaretPage == block.pageIndex && caretState.pendingCaretIndex == block.blockIndex) {
                     caretState.pendingCaretPage = -1;
                     caretState.pendingCaretIndex = -1;
                  }
                  CaretTarget caretTarget = op.caretTarget;
                  PageDocument document = op.document;
                  int caretIndex = op.caretIndex;
                  ((CaretController) caretTarget).placeCaret(document, block, caretIndex);
                  // The block bounds, selection rectangle and caret rectangle are joined into the
                  // invalid region after the caret is placed.
                  EditHistory.unionInto(session.state.invalidRegion, block.bounds);
                  EditState selection = session.state;
                  EditHistory.unionInto(selection.invalidRegion, selection.selectionRect);
                  EditState caret = session.state;
                  EditHistory.unionInto(caret.invalidRegion, caret.ctrlRect);
                  int page = block.pageIndex;
                  boolean markDirty = op.markDirty;
                  View view = session.view;
                  IdleSaveRunnable idleSave = session.idleSave;
                  int idlePage = session.idlePage;
                  // flush a pending idle save for another page before scheduling this one
                  if (idlePage >= 0 && idlePage != page) {
                     view.removeCallbacks(idleSave);
                     idleSave.run();
                  }
                  session.idlePage = page;
                  // The dirty flag is ORed in, so an earlier dirty mark survives an operation that
                  // does not mark dirty.
                  session.idleDirty = markDirty | session.idleDirty;
                  // Removing the callback before posting restarts the 600 ms delay, so repeated
                  // edits produce one save after the last edit.
                  view.removeCallbacks(idleSave);
                  view.postDelayed(idleSave, 600L);
                  session.notifyEdited();
               } else if (success && handled == 0) {
                  // A stale success that no listener handled triggers a reload of the block's
                  // page.
                  session.reload(block.pageIndex, op.reloadTarget, null);
               } else if (!success && current != 0 && (listener == null || !listener.handleError(error))) {
                  // A current failure turns off the caret unless the listener handles the error.
                  session.state.caretVisible = false;
               }
               if (current != 0) {
                  session.view.invalidate();
               }
               if (current != 0 && listener != null) {
                  listener.onCompleted(block, error, success);
               }
               return;
            }
         case 8:
            {
               boolean success = ok;
               DetachedSaveTask task = (DetachedSaveTask) target;
               com.facebook.appevents.i_2.p("detachedText save done ok=" + success + " page=" + task.page);
               if (!success) {
                  TextSession.reportFailure((TextSession) task.session, LayoutFactory.finish(new StringBuilder("detached save(page "), task.page, ")"), (String) payload);
               } else {
                  ((TextSession) task.session).onSaved((SavedText) task.saved);
               }
               return;
            }
         case 9:
            {
               StringBuilder builder = new StringBuilder("persistText done ok=");
               boolean success = ok;
               StringBuilder builder1 = builder.append(success).append(" ");
               PdfWriteTask task = (PdfWriteTask) target;
               InsertChrome host = (InsertChrome) task.owner;
               TextBlock block = (TextBlock) task.signal;
               StringBuilder builder2 = builder1.append(InsertChrome.describe(block)).append(" error=");
               String error = (String) payload;
               MessageUtil.appendAndLog(builder2, error);
               if (success) {
                  host.batch.begin();
                  host.layers.refresh();
                  host.batch.end();
                  host.editListener.notifyEdited();
               } else if (error != null && error.contains("no glyph for U+")) {
                  Toast.makeText(host.view.getContext(), R.string.chrome_text_encode_rejected, 0).show();
               }
               return;
            }
         case 10:
            {
               StringBuilder builder = new StringBuilder("persistInsertedText done ok=");
               boolean success = ok;
               StringBuilder builder1 = builder.append(success).append(" page=");
               InsertTextRunnable task = (InsertTextRunnable) target;
               InsertChrome host = task.host;
               int page = task.page;
               StringBuilder builder2 = builder1.append(page).append(" error=");
               String error = (String) payload;
               MessageUtil.appendAndLog(builder2, error);
               if (success) {
                  // Text inserts and style changes record the edit with 1; image inserts (case 11)
                  // use 2.
                  host.support.recordEdit(task.before, page, 1, task.after);
                  host.batch.begin();
                  host.layers.refresh();
                  host.batch.end();
                  host.editListener.notifyEdited();
               } else if (error != null && error.contains("no glyph for U+")) {
                  Toast.makeText(host.view.getContext(), R.string.chrome_text_encode_rejected, 0).show();
               }
               return;
            }
         case 11:
            {
               boolean success = ok;
               InsertImageTask task = (InsertImageTask) target;
               int page = task.page;
               String imageId = task.imageId;
               InsertChrome host = task.host;
               // The pending image id is cleared only if it still names this image, so a newer
               // pending insert is kept.
               if (imageId.equals(host.state.pendingImageId)) {
                  host.state.pendingImageId = null;
               }
               MessageUtil.appendAndLog(new StringBuilder("persistInsertedImage done ok=").append(success).append(" page=").append(page)
                     .append(" error="), (String) payload);
               if (success) {
                  host.support.recordEdit(task.before, page, 2, task.after);
                  host.batch.begin();
                  host.layers.refreshWith(task.inserted);
                  host.batch.end();
                  host.editListener.notifyEdited();
               } else {
                  Toast.makeText(host.view.getContext(), R.string.chrome_image_insert_failed, 0).show();
               }
               // The view is redrawn whether or not the insert succeeded.
               host.view.invalidate();
               return;
            }
         case 12:
            {
               StringBuilder builder = new StringBuilder("applyBlockStyle done ok=");
               boolean success = ok;
               StringBuilder builder1 = builder.append(success).append(" ");
               BlockStyleTask task = (BlockStyleTask) target;
               BlockChrome host = task.host;
               TextBlock block = task.block;
               StringBuilder builder2 = builder1.append(BlockChrome.describe(block)).append(" error=");
               String error = (String) payload;
               MessageUtil.appendAndLog(builder2, error);
               if (success) {
                  ((BlockSupport) host.support).recordEdit(task.before, task.page, 1, task.after);
                  host.batch.begin();
                  host.layers.refresh();
                  host.batch.end();
                  host.editListener.notifyEdited();
               } else if (error != null && error.contains("family font")) {
                  Toast.makeText(host.view.getContext(), R.string.chrome_text_family_rejected, 0).show();
               }
               return;
            }
         case 13:
            {
               RectF caretRect = (RectF) payload;
               boolean success = ok;
               CaretUpdateTask task = (CaretUpdateTask) target;
               boolean afterTextOnly = task.allowFallback;
               int caretUtf16 = task.pageIndex;
               TextBlock block = task.textBlock;
               EditorController controller = task.docView;
               // The caret is moved right away only when no other caret move is queued
               // (pendingCaret is negative).
               int immediate = controller.pendingCaret < 0 ? 1 : 0;
               if (success) {
                  EditState state = controller.draft;
                  // The result applies only if the same block object is still selected, in editing
                  // mode, with the caret active.
                  if (state.selectedBlock == block && state.textEditing && state.caretVisible) {
                     if (immediate != 0) {
                        com.facebook.appevents.i_2.p("reaimActiveCaretToIndex ok=" + success + " " + BlockSupport.describe(block)
                              + " caretUtf16=" + caretUtf16 + " caretRune=" + task.caretIndex + " afterTextOnly=" + afterTextOnly);
                        // The caret is reset before placing it unless the task is marked
                        // afterTextOnly.
                        if (!afterTextOnly) {
                           controller.resetCaret();
                        }
                        controller.refreshBlockGeometry(task.block, block, caretUtf16);
                     } else if (caretRect != null && !caretRect.isEmpty()) {
                        controller.draft.ctrlRect.set(caretRect);
                        controller.draft.ctrlRectValid = true;
                        controller.view.invalidate();
                     }
                  }
               }
               // busy stays set while queued caret moves remain; it is cleared only once the queue
               // is empty.
               if (controller.pendingCaret >= 0) {
                  controller.flushCaretOverlay();
               } else {
                  controller.caretOverlayPending = false;
               }
               return;
            }
         default:
            {
               View child = (View) payload;
               SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
               b1.e_2 dragHelper = behavior.a;
               // keep settling on the next animation frame, then notify the dismiss listener
               if (dragHelper != null && dragHelper.g(true)) {
                  // The same runnable is posted again each frame while the drag helper keeps
                  // settling. The listener is called only after settling ends, and only if ok is
                  // set.
                  child.postOnAnimation(this);
               } else if (ok) {
                  q.d_2 listener = behavior.b;
                  if (listener != null) {
                     listener.d(child);
                  }
               }
               return;
            }
      }
   }
}
