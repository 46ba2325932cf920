/*
 * Runs in-place editing of one text block on a PDF page: the block's text lives in the spannable
 * buffer of the shared EditState, and a SpanTextWatcher attached to that buffer feeds text and
 * selection changes into InputState for the IME. Keys and the input connection edit the buffer
 * locally. Caret, selection, highlight and preview geometry come from the native editor engine,
 * always through tasks submitted to the text-edit queue. The buffer counts UTF-16 chars and the
 * engine counts code points, so every index that crosses between them goes through
 * charIndexFromCodePoint or codePointIndex. beginEditAt may first install font faces or show a
 * font-assist dialog before it opens a native session. endEdit hands the text to that session or
 * persists it through the renderer's queue, then resetEditing clears the input and IME state.
 */
package pdf.editor.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.briteto.pdf.PdfCore;
import com.briteto.pdf.edit.EzPdfEditorPage;
import com.briteto.pdfreader.pdfviewer.R;

import app.callbacks.DispatchCallback;
import app.callbacks.FontAssistDialog;
import app.delegate.MultiHandler;
import app.fonts.FontFallbackPolicy;
import app.fonts.FontMatch;
import app.fonts.FontPackInstaller;
import app.fonts.FontProvider;
import app.fonts.FontResolution;
import app.internal.CursorAnchorController;
import app.listeners.MultiListener;
import app.model.DelegateHolder;
import app.model.ObjectWrapper;
import app.pdf.editor.PdfTextActions;
import app.pdf.editor.ReadingLayoutHost;
import app.pdf.MultiPurposeHolder;
import app.pdf.editor.PdfEditorSession;
import app.pdf.PageTracker;
import app.sheet.ChromeSheet;
import app.sheet.ChromeStyles;
import app.sheet.DismissReason;
import blocks.PendingBlockRunnable;
import database.RefreshRunnable;
import editor.InputState;
import textlayout.MathUtils;
import editor.SpanTextWatcher;
import app.annotation.AnnotationHistory;
import navigation.PageBlocks;
import app.pages.ThumbnailRenderTask;
import pdf.editor.engine.PdfEditorEngine;
import app.print.PdfWriteTask;
import selection.SelectionRectsTask;
import spans.SpanChangeListener;
import tasks.BlockTaskHost;
import textmodel.FontSpec;
import blockmodel.TextBlock;
import blockmodel.TextRun;
import blockmodel.TextStyle;
import util.CompositeHolder;
import app.state.RectUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Page text editing controller: caret, selection, IME connection and font checks
 * for a text block being edited on a PDF page.
 */
public final class EditorController implements EditorHost {

  /**
   * End, in code points, of the range syncSelectionRange sends to the engine; updateSelectionSpan
   * sets it together with selectionStart just before a request.
   */
  public int selectionEnd;
  /**
   * Set by loadBlockText before it queues its load task; while it stays true, further
   * loadBlockText calls return without queuing anything.
   */
  public boolean fontLoadPending;
  public TextBlock pendingBlock;
  public PdfTextActions blockHolder;
  /**
   * Font-assist dialog currently on screen; beginEditAt returns early while it is non-null, and
   * onFontAssistFinished clears it.
   */
  public FontAssistDialog fontDialog;
  /**
   * While true, beginEditAt skips the font check and goes straight to starting the edit.
   */
  public boolean commitPending;
  /**
   * Set by beginEditAt while a face install or a font dialog is under way for the tapped block; it
   * keeps the substituted-font toast from showing during that flow.
   */
  public boolean substituting;
  public boolean pointSyncPending;
  public float touchX;
  public float touchY;
  public ObjectWrapper touchDrag;
  /**
   * Coalesces selection-rect requests: updateSelectionSpan sends a request only when this is
   * false, and syncSelectionRange resets it when it cannot submit.
   */
  public boolean selectionSyncPending;
  public int selectionStart;
  public long lastEventTime = 0L;
  /**
   * Keys built by pdfFontKey ("family:weight") for fonts whose install or dialog has already been
   * started or finished, so the same font is not offered twice.
   */
  public final HashSet<String> pendingFontKeys = new HashSet<>();
  /**
   * Page whose editor page load hitTestCaret last queued, or -1 when none; it stops repeated load
   * submissions for the same page.
   */
  public int pendingPage = -1;
  public final CompositeHolder reflowRunnable = new CompositeHolder(this, 29);
  /**
   * Caret blink task; every repost first removes the pending one, so at most one blink is
   * scheduled on the main handler.
   */
  public final EditorTask caretBlinkRunnable = new EditorTask(this, 0);
  /**
   * Newest caret (char offset) waiting for flushCaretOverlay, or -1 when none; a later
   * scheduleCaretOverlay call overwrites it.
   */
  public int pendingCaret = -1;
  /**
   * Passed to the next caret update; a non-transient move sets it false, and each flush resets it
   * to true.
   */
  public boolean keepCaret = true;
  /**
   * True while a caret update from flushCaretOverlay is in flight; scheduleCaretOverlay then only
   * stores the caret instead of flushing.
   */
  public boolean caretOverlayPending = false;
  /** Set once the page editor is released (DocumentActivity); the controller is not used again. */
  public boolean released;
  /**
   * Listener handed to the native text queue when endEdit closes a native session.
   */
  public final PdfCallbackAdapter endEditListener = new PdfCallbackAdapter(this);

  public final ReadingLayoutHost view;
  public final DelegateHolder engineHost;
  /**
   * Edit state shared with the layout controller, caret anchor controller and renderer: buffer,
   * selection, compose range, rectangles and preview bitmap.
   */
  public final EditState draft;
  public final TextBoundsController textLayout;
  public final CursorAnchorController caretController;
  public final MultiPurposeHolder textMeasurer;
  public final Handler mainHandler;
  /**
   * Queue that every engine call from this controller is submitted to; submit returns false when a
   * task is not accepted.
   */
  public final TextEditController pdfNativeTextQueue;
  public final BlockRenderer pdfTextPersistence;
  public final RefreshRunnable readingInvalidator;
  public final InputState inputState;
  public final SpanTextWatcher textSpanWatcher;

  /**
   * Wires the cursor anchor controller to the view, the edit state and the layout, builds the
   * measurer, input state and span watcher over the draft buffer, and finally attaches the watcher
   * to that buffer.
   */
  public EditorController(
      ReadingLayoutHost view,
      DelegateHolder engineHost,
      EditState draft,
      TextBoundsController textLayout,
      Handler mainHandler,
      TextEditController pdfNativeTextQueue,
      BlockRenderer pdfTextPersistence,
      RefreshRunnable readingInvalidator,
      MultiHandler measureHandler) {
    MultiListener inputListener = new MultiListener(view);
    SpanChangeListener spanListener = new SpanChangeListener(this);
    this.view = view;
    this.engineHost = engineHost;
    this.draft = draft;
    this.textLayout = textLayout;
    CursorAnchorController anchor = new CursorAnchorController(0);
    anchor.source = view;
    anchor.state = draft;
    anchor.target = textLayout;
    this.caretController = anchor;
    this.textMeasurer = new MultiPurposeHolder(view.getContext(), measureHandler, 13);
    this.mainHandler = mainHandler;
    this.pdfNativeTextQueue = pdfNativeTextQueue;
    this.pdfTextPersistence = pdfTextPersistence;
    this.readingInvalidator = readingInvalidator;
    this.inputState = new InputState(inputListener);
    this.textSpanWatcher = new SpanTextWatcher(
        draft.textBuffer, spanListener, inputState);
    SpannableStringBuilder watched = textSpanWatcher.editable;
    // getSpanStart returns -1 when the watcher is not attached, so this avoids adding it twice;
    // INCLUSIVE_INCLUSIVE spans grow over text inserted at either boundary, so the watcher keeps
    // covering the whole buffer as text is typed at its start or end.
    if (watched.getSpanStart(textSpanWatcher) < 0) {
      watched.setSpan(
          textSpanWatcher,
          0,
          watched.length(),
          Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
  }

  /**
   * Turns a code-point offset into a char offset in text, clamping it to 0..codePointCount. For
   * text "a", a supplementary character, "b" (3 code points, 4 chars): value 2 gives 3, value 9 is
   * clamped to 3 and gives 4, and a negative value gives 0. Empty or null text gives 0.
   */
  public static int charIndexFromCodePoint(
      int value, CharSequence text) {
    if (text == null || text.length() == 0) {
      return 0;
    }
    int max = Character.codePointCount(text, 0, text.length());
    return Character.offsetByCodePoints(
        text, 0, Math.max(0, Math.min(value, max)));
  }

  /**
   * Finishes the font-assist flow: it records the font key so the dialog is not offered again for
   * it, drops the dialog reference, and dismisses the sheet with COMMIT only if the dialog was not
   * already committed. Then it posts a SelectionRefreshTask for the block and the original tap
   * point.
   */
  public static void onFontAssistFinished(
      EditorController controller,
      FontAssistDialog dialog,
      TextBlock block,
      String key,
      float x,
      float y) {
    controller.pendingFontKeys.add(key);
    controller.fontDialog = null;
    if (!dialog.committed) {
      dialog.committed = true;
      ChromeSheet sheet = dialog.sheet;
      if (sheet != null) {
        sheet.setOption(DismissReason.COMMIT);
      }
    }
    controller.view.post(new SelectionRefreshTask(controller, block, x, y));
  }

  /**
   * Acts only while a native session edits a block. A non-transient move clears keepCaret for the
   * next flush. The caret is clamped to the buffer length, and it is flushed at once unless an
   * earlier update is still in flight, in which case only the newest value waits in pendingCaret.
   */
  public static void scheduleCaretOverlay(
      EditorController controller, int caret, boolean transientMove) {
    EditState state = controller.draft;
    if (state.editBlock != null && state.textEditing && state.nativeSession) {
      if (!transientMove) {
        controller.keepCaret = false;
      }
      controller.pendingCaret = Math.max(0, Math.min(caret, state.textBuffer.length()));
      if (!controller.caretOverlayPending) {
        controller.flushCaretOverlay();
      }
    }
  }

  /**
   * Recognises engine error text that contains this marker; null gives false.
   */
  public static boolean isMissingGlyphMessage(String s) {
    return s != null && s.contains("no glyph for U+");
  }

  /**
   * Reverse of charIndexFromCodePoint: it clamps a char offset to 0..length and counts the code
   * points before it. For "a", a supplementary character, "b": offset 3 gives 2. Offset 2 falls
   * between the surrogate halves and also gives 2, because a lone high surrogate counts as one
   * code point.
   */
  public static int codePointIndex(int value, CharSequence text) {
    if (text == null || text.length() == 0) {
      return 0;
    }
    return Character.codePointCount(
        text, 0, Math.max(0, Math.min(value, text.length())));
  }

  /**
   * Copies engine runs with start and end converted from code points to char offsets in the
   * current buffer, keeping color, style, size and weight; this is only correct against the buffer
   * the runs were read for. Null gives an empty array, and an empty array is returned as is.
   */
  public TextRun[] remapSpans(
      TextRun[] spans) {
    if (spans == null) {
      return new TextRun[0];
    }
    if (spans.length == 0) {
      return spans;
    }
    TextRun[] out = new TextRun[spans.length];
    for (int i = 0; i < spans.length; i++) {
      TextRun span = spans[i];
      out[i] = new TextRun(
          charIndexFromCodePoint(
              span.start,
              draft.textBuffer),
          charIndexFromCodePoint(
              span.end,
              draft.textBuffer),
          span.color,
          span.style,
          span.size,
          span.weight);
    }
    return out;
  }

  /**
   * Clears the pending block, the compose range and both batch trackers, so later edits and
   * selection changes start from depth 0 with no queued changes. Only when hideKeyboard is true
   * does it also leave editing mode: it cancels the blink, hides the IME, stops cursor-anchor
   * monitoring, redraws, and runs the reading invalidator if notify is set.
   */
  public void resetEditing(boolean hideKeyboard, boolean notify) {
    pendingBlock = null;
    clearComposition();
    InputState input = inputState;
    input.batchDepth = 0;
    input.pendingFlush = false;
    input.pendingFlush = false;
    SpanTextWatcher watcher = textSpanWatcher;
    watcher.batchDepth = 0;
    watcher.changes.clear();
    watcher.selectionChanged = false;
    draft.clearInteraction();
    // With hideKeyboard false, textEditing and focus stay set, so editing continues.
    if (hideKeyboard) {
      draft.textEditing = false;
      draft.focused = false;
      mainHandler.removeCallbacks(caretBlinkRunnable);
      InputMethodManager endInputImm = (InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
      if (endInputImm != null) {
        endInputImm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
      caretController.monitoring = false;
      view.invalidate();
      if (notify) {
        readingInvalidator.run();
      }
    }
  }

  /**
   * Pulls the block's caret, bounds, runs, selection and composing rects, and preview bitmap from
   * the engine into the draft, then updates the scroll target and the cursor anchor. Pass
   * refreshCaret -1 to let the engine's caret replace the local one.
   */
  public void refreshBlockGeometry(
      PageBlocks engine, TextBlock tb, int refreshCaret) {
    PdfEditorEngine pdfEngine = (PdfEditorEngine) engine;
    int currentCaret = tb == null ? -1 : pdfEngine.getCaret(tb);
    // A requested caret that differs from the current cursor means the caller has already moved
    // the caret locally, so the engine's older caret must not overwrite it.
    boolean caretChanged = refreshCaret >= 0
        && draft.cursorIndex != refreshCaret;
    // The engine caret is a code-point index and is converted before it is run through the
    // watcher; it is applied only when there is no selection, so a selection the user made is
    // kept.
    if (currentCaret >= 0 && !draft.textState.hasSelection() && !caretChanged) {
      int value = charIndexFromCodePoint(currentCaret, draft.textBuffer);
      textSpanWatcher.runSilently(new SelectionSetTask(this, value, 0));
    }

    // Pending edits, or this block being the live page block, mean the engine's stored bounds may
    // be stale, so ctrlRect and editRect are invalidated rather than read.
    boolean live = !draft.pendingEdits.isEmpty()
        || (tb != null && tb.isText()
        && draft.livePage == tb.pageIndex
        && draft.liveBlock == tb.blockIndex);
    RectF text = !live && tb != null ? pdfEngine.getBlockBounds(tb) : null;
    if (text != null && !text.isEmpty()) {
      draft.ctrlRect.set(text);
      draft.ctrlRectValid = true;
    } else {
      draft.ctrlRectValid = false;
      draft.ctrlRect.setEmpty();
    }
    RectF visible = null;
    if (!live && tb != null) {
      // Page access is done under the engine lock, the same lock readBlockFont takes.
      synchronized (pdfEngine.lock) {
        if (tb.isText()) {
          EzPdfEditorPage page = pdfEngine.getPage(tb.pageIndex);
          visible = page == null ? null : PdfEditorEngine.toRectF(page.getActiveTextBounds());
        }
      }
    }
    if (visible != null && !visible.isEmpty()) {
      draft.editRect.set(visible);
      draft.editRectValid = true;
      textLayout.prepareLayout();
    } else {
      draft.editRectValid = false;
      draft.editRect.setEmpty();
    }
    // Runs are stored as char offsets; non-text blocks and a null block get none.
    draft.imageBlocks = remapSpans(tb != null && tb.isText()
        ? pdfEngine.getTextRuns(tb) : new TextRun[0]);
    // Selection rectangles are asked for only for a text block with a selection, using the
    // code-point range; otherwise the array is emptied.
    draft.lineRects = tb == null || !tb.isText() || !draft.textState.hasSelection()
        ? new RectF[0]
        : pdfEngine.getSelectionRects(
        tb,
        codePointIndex(draft.textState.getStart(), draft.textBuffer),
        codePointIndex(draft.textState.getEnd(), draft.textBuffer));
    draft.composingRects = tb == null || !tb.isText() || !draft.hasComposingRegion()
        ? new RectF[0]
        : pdfEngine.getSelectionRects(
        tb,
        codePointIndex(draft.composeStart, draft.textBuffer),
        codePointIndex(draft.composeEnd, draft.textBuffer));
    // A preview bitmap is rendered only in a native session on a non-live block with valid edit
    // bounds, cropped to editRect snapped to pixels at the current scale; a null bitmap only marks
    // the preview invalid.
    if (tb != null && tb.isText() && draft.nativeSession && !live && draft.editRectValid) {
      float scale = textLayout.getScale();
      RectF crop = com.facebook.appevents.EditorViewHelpers.snapToPixels(draft.editRect, scale);
      Bitmap bitmap = crop.isEmpty()
        ? null
        : pdfEngine.renderBlock(
          tb,
          crop,
          scale);
      if (bitmap != null) {
        draft.previewBitmap = bitmap;
        draft.previewBounds.set(crop);
        draft.bufferScale = scale;
        draft.previewValid = true;
      } else {
        draft.previewValid = false;
      }
    } else if (!draft.nativeSession) {
      draft.previewValid = false;
      draft.previewBitmap = null;
    }
    // Runs last so scrolling and the IME cursor anchor see the rectangles set above.
    updateCaretBounds();
    refreshCaret();
  }

  public void applyText(int value, CharSequence text) {
    textSpanWatcher.runSilently(
        new androidx.recyclerview.widget.EditorTextStep(this, text, value, 4));
  }

  /**
   * Starts or continues editing at a tap in view coordinates. For a new edit on a text block it
   * first checks the font at the tapped character and may install faces, show a dialog and return
   * early; the edit then resumes from those flows. Otherwise it opens a native session or moves
   * the existing one's caret, focuses the view and brings up the keyboard.
   */
  public void beginEditAt(float x, float y) {
    // Nothing happens unless the reading host is currently showing a page view.
    View pdfScrollView = ((ReadingLayoutHost) engineHost.target).getDisplayedView();
    if (pdfScrollView == null) {
      return;
    }

    TextBlock editingBlock = draft.editBlock;
    // A text block with editable false only shows the locked toast.
    if (editingBlock != null && editingBlock.isText() && !editingBlock.editable) {
      Toast.makeText(
          view.getContext(), R.string.chrome_text_block_locked, Toast.LENGTH_SHORT).show();
      return;
    }

    // Hit-tested before any state changes, giving a char offset into the current buffer.
    int hitCaret = hitTestCaret(x, y);
    final boolean wasEditing = draft.textEditing;
    substituting = false;
    // The font check runs only for a new edit of a text block with no commit pending, and only
    // when the engine's page for that block is loaded.
    if (!wasEditing && editingBlock != null && editingBlock.isText() && !commitPending) {
      PageBlocks editor = engineHost.getDirectEditor();
      if (editor != null) {
        PdfEditorEngine pdfEditor = (PdfEditorEngine) editor;
        if (hasEditorPage(pdfEditor, editingBlock.pageIndex)) {
          // The engine reads fonts at code-point positions.
          final int blockCaret = codePointIndex(hitCaret, draft.textBuffer);
          FontSpec sourceFont = readBlockFont(pdfEditor, editingBlock, blockCaret);
          if (sourceFont != null) {
            FontProvider assist = FontPackInstaller.assistProvider;
            String key = pdfFontKey(sourceFont);
            // If the assist provider has faces for the family (or the base font when the family is
            // empty) and the key is new, a BlockSyncTask is queued and the method returns; if the
            // queue refuses it, the key and flag are rolled back and the plan check below runs.
            List<?> repair = FontPackInstaller.facesForFamily(assist, sourceFont.family.isEmpty() ? sourceFont.baseFont : sourceFont.family);
            if (!repair.isEmpty() && !pendingFontKeys.contains(key)) {
              substituting = true;
              pendingFontKeys.add(key);
              if (pdfNativeTextQueue.submit(
                      new BlockSyncTask(this, editor, repair, editingBlock, x, y),
                      true)) {
                return;
              }
              pendingFontKeys.remove(key);
              substituting = false;
            }
            // A weight of 0 skips substitution and is treated as needing no plan.
            FontResolution plan =
                sourceFont.weight != 0
                    ? describePdfBlockSubstituteFont(sourceFont, assist)
                    : FontResolution.NONE;
            // For a key that was already handled, editing goes ahead with substituting set.
            // Otherwise an open dialog ends the call, and a new dialog ends it too, with a
            // BlockEditRequest carrying the tap point to resume. When no Activity is found,
            // editing goes ahead without a dialog.
            if (plan.policy != FontFallbackPolicy.NONE) {
              if (pendingFontKeys.contains(key)) {
                substituting = true;
              } else {
                if (fontDialog != null) {
                  return;
                }
                Activity act = ChromeStyles.findActivity(view.getContext());
                if (act != null) {
                  substituting = true;
                  BlockEditRequest request = new BlockEditRequest(
                      this, plan, assist, editor, editingBlock, key, x, y);
                  FontAssistDialog dlg = new FontAssistDialog(act, plan, request);
                  dlg.sheet = ChromeSheet.show(act, dlg, false, true,
                      new DispatchCallback(dlg, request, 0));
                  fontDialog = dlg;
                  return;
                }
              }
            }
          }
        }
      }
    }
    // The substituted-font toast shows only when a new edit starts outside a substitution flow.
    if (editingBlock != null && editingBlock.isText()
        && editingBlock.substitutedFont && !draft.textEditing && !substituting) {
      Toast.makeText(
          view.getContext(), R.string.chrome_text_font_substituted,
          Toast.LENGTH_SHORT).show();
    }

    // Continuing means editing was already on with a live native session, so that session is
    // reused and only its caret moves.
    final boolean continueExisting = wasEditing && draft.nativeSession;
    draft.textState.clear();
    draft.pendingCount = 1;
    draft.textEditing = true;
    draft.focused = true;
    // Whatever selection there was is cleared first, then the hit caret goes through the watcher.
    textSpanWatcher.runSilently(new SelectionSetTask(this, hitCaret, 2));
    if (continueExisting) {
      TextEditController queue = pdfNativeTextQueue;
      EditState state = draft;
      TextBlock strongBlock = state.editBlock;
      if (strongBlock != null && strongBlock.isText()) {
        PageBlocks engine = engineHost.getDirectEditor();
        if (engine != null) {
          final PointF pagePoint = textLayout.toLocalPoint(x, y);
          // Queued tasks mean the engine state may be behind, so the caret sync is queued after
          // them (TextEditorTask kind 5). Otherwise it syncs now and copies the engine caret back,
          // converted from code points.
          if (queue.queuedCount > 0) {
            queue.submit(new androidx.core.view.TextEditorTask(5, this, engine, strongBlock, pagePoint), true);
          } else if (syncActiveCaret(engine, strongBlock, pagePoint)) {
            int caret = ((PdfEditorEngine) engine).getCaret(strongBlock);
            if (caret >= 0) {
              int index = charIndexFromCodePoint(caret, state.textBuffer);
              textSpanWatcher.runSilently(
                  new SelectionSetTask(this, index, 1));
            }
            requestPageCaret();
          }
        }
      }
      // Editing block and engine are read again here, and geometry is refreshed with -1 so the
      // engine caret can apply.
      TextBlock currentBlock = draft.editBlock;
      PageBlocks currentEngine = engineHost.getDirectEditor();
      if (currentBlock != null && currentEngine != null) {
        refreshBlockGeometry(currentEngine, currentBlock, -1);
      }
    } else {
      // A new session starts at the current cursor, converted to code points, and the page point
      // of the tap.
      EditState state = draft;
      TextBlock strongBlock = state.editBlock;
      if (strongBlock != null && strongBlock.isText()) {
        PageBlocks engine = engineHost.getDirectEditor();
        if (engine != null) {
          PointF pagePoint = textLayout.toLocalPoint(x, y);
          int blockCaret = codePointIndex(state.cursorIndex, state.textBuffer);
          PdfEditorEngine pdfEngine = (PdfEditorEngine) engine;
          boolean started = pdfEngine.beginTextEdit(
              strongBlock,
              blockCaret,
              pagePoint.x,
              pagePoint.y);
          // Records whether the native session started; geometry is refreshed either way.
          state.nativeSession = started;
          refreshBlockGeometry(engine, strongBlock, -1);
          String nativeStartError = pdfEngine.getLastError();
          com.facebook.appevents.ViewerHelpers.log("beginNativeTextEdit ok=" + started + " "
              + PdfTextActions.describeBlock(strongBlock) + " caret=" + state.cursorIndex
              + " pageX=" + pagePoint.x + " pageY=" + pagePoint.y
              + " error=" + nativeStartError);
          // This one engine error aborts editing: flags, composition and interaction are reset and
          // the method returns before focusing or showing the keyboard.
          if (!started && nativeStartError != null
              && nativeStartError.contains("unsafe encoded text")) {
            Toast.makeText(
                view.getContext(), "Cannot edit this text block", Toast.LENGTH_SHORT).show();
            draft.textEditing = false;
            draft.focused = false;
            clearComposition();
            draft.clearInteraction();
            caretController.monitoring = false;
            view.invalidate();
            return;
          }
        }
      }
      requestPageCaret();
    }
    com.facebook.appevents.ViewerHelpers.log("beginEdit x=" + x + " y=" + y
        + " caret=" + draft.cursorIndex
        + " textLen=" + draft.textBuffer.length()
        + " hasFocusBefore=" + view.hasFocus()
        + " wasEditing=" + wasEditing
        + " page=" + pdfScrollView.getWidth() + "x" + pdfScrollView.getHeight());
    // Composition survives only when an existing session continues.
    if (!continueExisting) {
      clearComposition();
    }
    // Already editing: focus is restored if needed, the IME gets the buffer's selection and
    // compose range, and the keyboard is shown with flag 1 (SHOW_IMPLICIT).
    if (wasEditing) {
      scheduleCaretBlink();
      if (!view.hasFocus()) {
        view.requestFocusFromTouch();
        view.requestFocus();
      }
      InputMethodManager startInputImm = (InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
      if (startInputImm != null) {
        InputState input = inputState;
        // getSelectionStart and getSelectionEnd return -1 when the buffer has no selection, so
        // both are clamped to 0.
        int selStart = Math.max(0, Selection.getSelectionStart(draft.textBuffer));
        int selEnd = Math.max(0, Selection.getSelectionEnd(draft.textBuffer));
        input.selectionStart = selStart;
        input.selectionEnd = selEnd;
        input.composingStart = draft.composeStart;
        input.composingEnd = draft.composeEnd;
        input.sendUpdate();
        caretController.updateCursorAnchor();
        startInputImm.viewClicked(view);
        startInputImm.showSoftInput(view, 1);
      }
      view.invalidate();
      readingInvalidator.run();
      caretController.updateCursorAnchor();
      return;
    }
    // First start: the blink starts after 500 ms, then three EnsureFocusRunnable posts run at 0,
    // 80 and 180 ms (the last with its flag set true) and three EditorTask posts at 120, 280 and
    // 520 ms.
    mainHandler.removeCallbacks(caretBlinkRunnable);
    mainHandler.postDelayed(caretBlinkRunnable, 500L);
    view.requestFocusFromTouch();
    view.requestFocus();
    com.facebook.appevents.ViewerHelpers.log("showKeyboard schedule hasFocus="
        + view.hasFocus()
        + " windowToken=" + (view.getWindowToken() != null));
    view.postDelayed(new EnsureFocusRunnable(this, false, 0L), 0L);
    view.postDelayed(new EnsureFocusRunnable(this, false, 80L), 80L);
    view.postDelayed(new EnsureFocusRunnable(this, true, 180L), 180L);
    updateCaretBounds();
    view.postDelayed(new EditorTask(this, 1), 120L);
    view.postDelayed(new EditorTask(this, 2), 280L);
    view.postDelayed(new EditorTask(this, 3), 520L);
    view.invalidate();
    readingInvalidator.run();
    caretController.updateCursorAnchor();
  }

  /**
   * Removes composing spans from the buffer and marks the compose range empty.
   */
  public void clearComposition() {
    BaseInputConnection.removeComposingSpans(draft.textBuffer);
    // -1/-1 is the "no composing region" value, and refreshBlockGeometry then asks for no
    // composing rects.
    draft.composeStart = -1;
    draft.composeEnd = -1;
    draft.composingRects = new RectF[0];
  }

  /** The selection range whose highlight was asked for last, and whether that answer is awaited (DispatchRunnable kind 10). */
  public boolean highlightPending;
  public int highlightStart;
  public int highlightEnd;

  /**
   * Asks the engine, on the text queue, for the rectangles of the edited block's selection;
   * DispatchRunnable kind 10 takes them into draft.highlightRects.
   */
  public void requestHighlight() {
    TextBlock block = draft.editBlock;
    PageBlocks engine = engineHost.getDirectEditor();
    if (block == null || engine == null || !draft.textState.hasSelection()) {
      highlightPending = false;
      return;
    }
    // Stored in code points so the reply can be matched against the range that was asked for.
    highlightStart = codePointIndex(draft.textState.getStart(), draft.textBuffer);
    highlightEnd = codePointIndex(draft.textState.getEnd(), draft.textBuffer);
    highlightPending = true;
    pdfNativeTextQueue.submit(new ThumbnailRenderTask(this, engine, block, highlightStart, highlightEnd), false);
  }

  /**
   * Does nothing when not editing. Otherwise it picks one path: hand the block to the native
   * queue, persist inserted text, or persist edited text. resetEditing runs right after, without
   * waiting for any queued work.
   */
  public void endEdit(boolean hideKeyboard, boolean notify) {
    if (!draft.textEditing) {
      return;
    }
    com.facebook.appevents.ViewerHelpers.log("endEdit hideKb=" + hideKeyboard
        + " caret=" + draft.cursorIndex
        + " textLen=" + draft.textBuffer.length()
        + " nativeSession=" + draft.nativeSession
        + " insertedDraft=" + draft.insertedDraft);
    // A native session has applied its edits in the engine, so only the block task with
    // endEditListener is queued.
    if (draft.nativeSession) {
      pdfNativeTextQueue.queueBlockTask(
          draft.editBlock,
          endEditListener);
    } else if (draft.insertedDraft) {
      persistInsertedText(pdfTextPersistence);
    } else {
      persistEditedText(pdfTextPersistence);
    }
    // The persist methods read the buffer before this reset; calling it first would lose their
    // text.
    resetEditing(hideKeyboard, notify);
  }

  /**
   * Saves a newly inserted text box: it converts the edit bounds and paint metrics from view units
   * to document units and queues an InsertTextRunnable on the renderer's queue.
   */
  private static void persistInsertedText(BlockRenderer persistence) {
    TextBoundsController bounds = persistence.callbacks;
    DelegateHolder host = persistence.host;
    EditState state = persistence.editState;
    String text = state.textBuffer.toString();
    // Whitespace-only text is not saved.
    if (text.trim().length() == 0) {
      com.facebook.appevents.ViewerHelpers.log("persistInsertedText skip empty");
      return;
    }
    PageBlocks engine = host.getDirectEditor();
    if (engine == null) {
      com.facebook.appevents.ViewerHelpers.log("persistInsertedText no engine");
      return;
    }
    int page = host.getCurrentPage();
    RectF displayBounds = bounds.getEditBounds();
    RectF pageBounds = bounds.getTransform().toDocument(displayBounds);
    TextPaints paints = bounds.paintHelper;
    paints.applyBlockStyle(bounds.state.selectedBlock, bounds.getScale());
    Paint paint = paints.textPaint;
    // Zoom is floored at 0.001 so the divisions below cannot divide by zero.
    float scale = Math.max(0.001F, bounds.getTransform().zoom());
    float size = paint.getTextSize() / scale;
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    // Line height is the font's ascent-to-descent span plus 5%, in document units. With ascent
    // -20, descent 5 and zoom 2: 25 * 1.05 / 2 = 13.125. A zero or negative result falls back to
    // 1.2 times the size, and a text size of 24 becomes 12.
    float measured = (fontMetrics.descent - fontMetrics.ascent) * 1.05F / scale;
    float lineHeight = measured <= 0.0F ? size * 1.2F : measured;
    int color = paint.getColor();
    int alignment = 0;
    EditState boundsState = bounds.state;
    // The edit block's alignment is used only when text editing is off; otherwise it stays 0.
    if (!boundsState.textEditing) {
      TextBlock block = boundsState.editBlock;
      if (block != null) {
        TextStyle blockStyle = block.style;
        if (blockStyle != null) {
          alignment = blockStyle.alignment;
        }
      }
    }
    TextStyle style = new TextStyle(0, size, lineHeight, color, alignment, false, false, false, false);
    if (!pageBounds.isEmpty()) {
      RectF grown = new RectF(pageBounds);
      float bottom = grown.bottom;
      grown.bottom = pageBounds.height() + bottom;
    }
    int insertIndex = state.insertIndex;
    com.facebook.appevents.ViewerHelpers.log("persistInsertedText start page=" + page
        + " bounds=" + pageBounds.toShortString()
        + " size=" + style.size
        + " lineHeight=" + style.lineHeight
        + " textLen=" + text.length());
    persistence.renderQueue.submit(
        new InsertTextRunnable(persistence, engine, page, pageBounds, text, style, insertIndex),
        true);
  }

  /**
   * Saves edits to an existing text block when the buffer differs from the block's text, writing
   * it with the line breaks of the on-screen layout through a PdfWriteTask on the renderer's
   * queue.
   */
  private static void persistEditedText(BlockRenderer persistence) {
    EditState state = persistence.editState;
    TextBlock block = state.editBlock;
    if (block == null) {
      return;
    }
    RectF blockBounds = block.bounds;
    if (!block.isText()) {
      return;
    }
    String text = state.textBuffer.toString();
    String original = block.text;
    // A null original counts as empty, so clearing an empty block writes nothing.
    if (text.equals(original == null ? "" : original)) {
      com.facebook.appevents.ViewerHelpers.log("persistText skip unchanged " + BlockRenderer.describeBlock(block));
      return;
    }
    PageBlocks engine = persistence.host.getDirectEditor();
    if (engine == null) {
      com.facebook.appevents.ViewerHelpers.log("persistText no engine " + BlockRenderer.describeBlock(block));
      return;
    }
    TextBoundsController bounds = persistence.callbacks;
    EditState boundsState = bounds.state;
    // When the layout produces lines, each line's char range [page, block) is joined with '\n'. If
    // "hello world" lays out as [0,6) and [6,11), the written text is "hello \nworld".
    String wrapped = boundsState.textBuffer.toString();
    TextBlock current = boundsState.editBlock;
    if (current != null && current.isText()) {
      RectF area = bounds.getBlockRect(current);
      if (com.facebook.appevents.n.isUsable(area)) {
        bounds.paintHelper.applyBlockStyle(current, bounds.getTransform().zoom());
        bounds.layoutText(area);
        ArrayList<?> lines = (ArrayList<?>) bounds.textLines.first;
        if (!lines.isEmpty()) {
          StringBuilder builder = new StringBuilder(lines.size() + wrapped.length());
          for (int i = 0; i < lines.size(); i++) {
            BoundsHolder line = (BoundsHolder) lines.get(i);
            // Ranges are clamped to the buffer, and end is kept at or after start, so a stale
            // layout cannot throw.
            int start = Math.max(0, Math.min(line.page, wrapped.length()));
            int end = Math.max(start, Math.min(line.block, wrapped.length()));
            if (i > 0) {
              builder.append('\n');
            }
            builder.append(wrapped, start, end);
          }
          wrapped = builder.toString();
        }
      }
    }
    // The write keeps the block's original bounds and style.
    RectF target = new RectF(blockBounds);
    TextStyle style = block.style;
    com.facebook.appevents.ViewerHelpers.log("persistText start " + BlockRenderer.describeBlock(block)
        + " textLen=" + text.length() + " wrappedLen=" + wrapped.length());
    RectF dirty = new RectF(state.baseRect);
    RectUtils.unionInto(dirty, blockBounds);
    RectUtils.unionInto(dirty, state.editRect);
    persistence.renderQueue.submit(
        new PdfWriteTask(persistence, engine, block, target, wrapped, style),
        true);
  }

  /**
   * Only in edit mode while editing: it scrolls the host to the edit bounds, or to the control
   * rect in view coordinates when that is valid and non-empty.
   */
  public void updateCaretBounds() {
    if (!draft.editMode || !draft.textEditing) {
      return;
    }
    RectF target = textLayout.getEditBounds();
    if (draft.ctrlRectValid) {
      RectF actual = textLayout.toViewRect(draft.ctrlRect);
      if (!actual.isEmpty()) {
        // A negative inset grows the rect, by 32 dp on each side: at density 2 that is 64 px of
        // margin.
        float margin = -(view.getResources().getDisplayMetrics().density * 32.0F);
        actual.inset(margin, margin);
        target = actual;
      }
    }
    ((ReadingLayoutHost) engineHost.target).scrollToRect(0, target);
  }

  /**
   * Handles hardware and IME key events while editing; it returns true when the event changed or
   * moved text and false otherwise. Deletes work on the selection when there is one, otherwise one
   * code point; at a block edge with no composition they join with the neighbouring text block.
   */
  public boolean handleKeyEvent(KeyEvent event, String source) {
    if (!draft.editMode || !draft.textEditing || event == null) {
      return false;
    }
    com.facebook.appevents.ViewerHelpers.log(
        source + " action=" + event.getAction()
            + " keyCode=" + event.getKeyCode()
            + " unicode=" + event.getUnicodeChar()
            + " chars=" + com.facebook.appevents.ViewerHelpers.describe(
        event.getCharacters()));
    // ACTION_MULTIPLE carries a whole string, which is inserted as typed text.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE
        && event.getCharacters() != null) {
      insertText(event.getCharacters().toString());
      return true;
    }
    // Key-up and other actions are left to the caller.
    if (event.getAction() != KeyEvent.ACTION_DOWN) {
      return false;
    }
    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
      if (draft.textState.hasSelection()) {
        replaceSelection(draft.textState.getStart(), draft.textState.getEnd(), "");
      } else {
        int caret = Math.max(0, Math.min(draft.cursorIndex, draft.textBuffer.length()));
        // Backspace at offset 0 joins the previous adjacent block with this one.
        if (caret == 0) {
          if (!draft.hasComposingRegion()) {
            joinBlocks(com.bumptech.glide.c_2.adjacentTextBlock(draft.dataList, draft.editBlock, true), draft.editBlock);
          }
        } else {
          // Removes the whole code point before the caret: two chars for a surrogate pair, so a
          // caret at 5 after one moves to 3.
          int start = caret - Character.charCount(Character.codePointBefore(draft.textBuffer, caret));
          textLayout.prepareLayout();
          ArrayList<?> lines = (ArrayList<?>) textLayout.textLines.first;
          if (!lines.isEmpty()) {
            int lineStart = ((BoundsHolder) lines.get(MathUtils.lineIndexOf(caret, lines))).page;
          }
          clearComposition();
          draft.textBuffer.replace(start, caret, "");
          Selection.setSelection(draft.textBuffer, start);
        }
      }
      return true;
    }
    if (event.getKeyCode() == KeyEvent.KEYCODE_FORWARD_DEL) {
      if (draft.textState.hasSelection()) {
        replaceSelection(draft.textState.getStart(), draft.textState.getEnd(), "");
      } else {
        int caret = Math.max(0, Math.min(draft.cursorIndex, draft.textBuffer.length()));
        // Forward delete at the end joins this block with the next adjacent one.
        if (caret >= draft.textBuffer.length()) {
          if (!draft.hasComposingRegion()) {
            TextBlock tb = draft.editBlock;
            joinBlocks(tb, com.bumptech.glide.c_2.adjacentTextBlock(draft.dataList, tb, false));
          }
        } else {
          // Removes the whole code point after the caret; the caret stays where it was.
          int end = caret + Character.charCount(Character.codePointAt(draft.textBuffer, caret));
          textLayout.prepareLayout();
          ArrayList<?> lines = (ArrayList<?>) textLayout.textLines.first;
          if (!lines.isEmpty()) {
            int lineEnd = ((BoundsHolder) lines.get(MathUtils.lineIndexOf(caret, lines))).block;
          }
          clearComposition();
          draft.textBuffer.replace(caret, end, "");
          Selection.setSelection(draft.textBuffer, caret);
        }
      }
      return true;
    }
    // Enter inserts a newline; the edit is multi-line.
    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
      insertText("\n");
      return true;
    }
    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
      moveCaretBy(-1);
      return true;
    }
    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
      moveCaretBy(1);
      return true;
    }
    // Up and down ask the layout for the offset one line above or below the cursor.
    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
      moveCaretTo(textLayout.findTextOffset(draft.cursorIndex, -1));
      return true;
    }
    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
      moveCaretTo(textLayout.findTextOffset(draft.cursorIndex, 1));
      return true;
    }
    if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME) {
      int home = draft.cursorIndex;
      textLayout.prepareLayout();
      ArrayList<?> lines = (ArrayList<?>) textLayout.textLines.first;
      // Home goes to the start offset of the caret's line, or to 0 when there is no layout.
      moveCaretTo(lines.isEmpty() ? 0 : ((BoundsHolder) lines.get(MathUtils.lineIndexOf(home, lines))).page);
      return true;
    }
    if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_END) {
      int end = draft.cursorIndex;
      textLayout.prepareLayout();
      ArrayList<?> lines = (ArrayList<?>) textLayout.textLines.first;
      // End goes to the end offset of the caret's line, or stays put when there is no layout.
      moveCaretTo(lines.isEmpty() ? end : ((BoundsHolder) lines.get(MathUtils.lineIndexOf(end, lines))).block);
      return true;
    }
    // Any other key that maps to a character is inserted; toChars also covers supplementary code
    // points.
    int unicode = event.getUnicodeChar();
    if (unicode > 0) {
      insertText(new String(Character.toChars(unicode)));
      return true;
    }
    return false;
  }

  /**
   * Replaces the selection, or inserts at the caret clamped to the buffer, and leaves the caret
   * after the new text: a caret at 3 with "ab" ends at 5.
   */
  public void insertText(String text) {
    int start = draft.textState.hasSelection()
        ? draft.textState.getStart() : Math.max(0, Math.min(draft.cursorIndex, draft.textBuffer.length()));
    int end = draft.textState.hasSelection() ? draft.textState.getEnd() : start;
    clearComposition();
    draft.textBuffer.replace(start, end, text);
    // The min with the length keeps the caret inside the buffer.
    Selection.setSelection(draft.textBuffer, Math.min(start + text.length(), draft.textBuffer.length()));
  }

  /** Drops the block from the page's loaded blocks, ending its edit or selection first. */
  public void removeBlock(TextBlock block) {
    // The edit is ended with the keyboard hidden and no reading refresh, so the removed block's
    // text is persisted before it leaves the list.
    if (draft.editBlock == block) {
      endEdit(true, false);
    }
    if (draft.selectedBlock == block) {
      draft.clearSelection();
    }
    draft.dataList.remove(block);
  }

  /**
   * Merges right into left on the native queue. Both blocks must be distinct text blocks and an
   * engine must be present; otherwise it does nothing.
   */
  public void joinBlocks(TextBlock left, TextBlock right) {
    PageBlocks engine = engineHost.getDirectEditor();
    if (left == null || right == null || left == right
        || engine == null || !left.isText() || !right.isText()) {
      return;
    }
    // One-element arrays are mutable cells the write task fills in (offset, text, success); the
    // history entry holds the same cells plus the old buffer text, so undo sees what the write
    // produced.
    final int[] before = new int[] {0};
    final String[] after = new String[] {""};
    final boolean[] joined = new boolean[] {false};
    String old = draft.textBuffer.toString();
    BlockTaskHost write =
        new BlockTaskHost(
            12,
            left,
            right,
            joined,
            before,
            after);
    int caret = draft.cursorIndex;
    // The entry is given to queueNativeText together with the write and the current caret.
    AnnotationHistory entry = new AnnotationHistory();
    entry.appliedAnnotations = this;
    entry.geometryPresenter = joined;
    entry.pdfCore = left;
    entry.historyLock = right;
    entry.annoManager = old;
    entry.undoStack = after;
    entry.redoStack = before;
    pdfNativeTextQueue.queueNativeText(
        "joinBlocks",
        left,
        write,
        caret,
        this,
        entry,
        false);
  }

  /**
   * Moves the caret one code point; only the sign of delta matters. With a selection it collapses
   * to the start (negative) or end (positive) instead of moving.
   */
  public void moveCaretBy(int delta) {
    if (!draft.textEditing) {
      return;
    }
    if (draft.textState.hasSelection()) {
      int target = delta < 0
          ? draft.textState.getStart()
          : draft.textState.getEnd();
      draft.textState.clear();
      moveCaretTo(target);
      return;
    }
    int caret = Math.max(0, Math.min(draft.cursorIndex, draft.textBuffer.length()));
    int next = caret;
    // Moves forward only while the caret is before the end, so a caret at the end stays there;
    // backward stops at 0.
    if (delta > 0) {
      if (caret < draft.textBuffer.length()) {
        next = Character.offsetByCodePoints(draft.textBuffer, caret, 1);
      }
    } else {
      next = caret > 0 ? Character.offsetByCodePoints(draft.textBuffer, caret, -1) : 0;
    }
    moveCaretTo(next);
  }

  /**
   * Clamps to the buffer and sets a collapsed selection; it does nothing when not editing.
   */
  public void moveCaretTo(int caret) {
    if (!draft.textEditing) {
      return;
    }
    caret = Math.max(0, Math.min(caret, draft.textBuffer.length()));
    com.facebook.appevents.ViewerHelpers.log("moveCaretToIndex caret=" + caret
        + " textLen=" + draft.textBuffer.length());
    Selection.setSelection(draft.textBuffer, caret);
  }

  /**
   * Maps a view point to a char offset in the buffer. It asks the engine when the block's page is
   * loaded, and otherwise queues that page's load and falls back to measuring the local layout
   * with the block's paint.
   */
  public int hitTestCaret(float x, float y) {
    TextBoundsController bounds = textLayout;
    TextBlock tb = draft.editBlock;
    PageBlocks engine = engineHost.getDirectEditor();
    if (tb != null) {
      int pageIndex = tb.pageIndex;
      if (tb.isText() && engine != null) {
        PdfEditorEngine pdfEngine = (PdfEditorEngine) engine;
        if (hasEditorPage(pdfEngine, pageIndex)) {
          PointF point = bounds.toLocalPoint(x, y);
          // The engine hit test returns a code point index, or a negative value on a miss, which
          // falls through to the local layout.
          int caret = pdfEngine.getCharIndexAt(
              point.x,
              point.y,
              tb);
          if (caret >= 0) {
            return Math.max(0, Math.min(
                charIndexFromCodePoint(
                    caret, draft.textBuffer),
                draft.textBuffer.length()));
          }
        } else if (pageIndex >= 0
            && pendingPage != pageIndex) {
          // A load is queued at most once per page; a refused submit resets pendingPage so a later
          // tap retries.
          pendingPage = pageIndex;
          if (!pdfNativeTextQueue.submit(
              new androidx.recyclerview.widget.EditorTextStep(this, engine, pageIndex, 3),
              true)) {
            pendingPage = -1;
          }
        }
      }
    }
    RectF clip = bounds.getEditBounds();
    TextPaints paintBox = bounds.paintHelper;
    // The paint is styled from the selected block, then from the edit block when there is one, so
    // the edit block's style is the one measured.
    paintBox.applyBlockStyle(bounds.state.selectedBlock, bounds.getScale());
    Paint measure = paintBox.textPaint;
    EditState layoutState = bounds.state;
    TextBlock layoutBlock = layoutState.editBlock;
    if (layoutBlock != null) {
      paintBox.applyBlockStyle(
          layoutBlock,
          bounds.getTransform().zoom());
    }
    bounds.layoutText(clip);
    ArrayList<?> spans = (ArrayList<?>) bounds.textLines.first;
    int index;
    // Picks the first line whose bottom is at or below y, or the last line. The caret goes before
    // a character when x is left of that character's midpoint. With line.left 10 and prefix widths
    // 0 and 8, x = 13 is left of 14, so the caret lands at line.page.
    if (spans.size() != 0) {
      BoundsHolder line = (BoundsHolder) spans.get(0);
      for (int i = 0; i < spans.size(); i++) {
        line = (BoundsHolder) spans.get(i);
        if (y <= line.bottom) {
          break;
        }
      }
      if (x <= line.left) {
        index = line.page;
      } else {
        String value = layoutState.textBuffer.toString();
        index = line.page;
        while (true) {
          if (index >= line.block) {
            index = line.block;
            break;
          }
          float before = measure.measureText(
              value,
              line.page,
              index);
          float after = measure.measureText(
              value,
              line.page,
              index + 1);
          if (x < (before + after) * 0.5F + line.left) {
            break;
          }
          index++;
        }
      }
    } else {
      index = 0;
    }
    return Math.max(0, Math.min(
        index, draft.textBuffer.length()));
  }

  /**
   * The cursor anchor is pushed only while monitoring, which resetEditing switches off.
   */
  public void refreshCaret() {
    if (caretController.monitoring) {
      caretController.updateCursorAnchor();
    }
  }

  /**
   * Returns null when not editing, so the IME gets no connection. Otherwise it resets batch state,
   * describes a multi-line auto-correcting text field with the buffer's selection, and returns a
   * connection bound to this controller.
   */
  public EditorInputConnection createInputConnection(EditorInfo outAttrs) {
    if (!draft.editMode || !draft.textEditing) {
      com.facebook.appevents.ViewerHelpers.log("onCreateInputConnection=null mode=" + draft.editMode
          + " editing=" + draft.textEditing
          + " hasFocus=" + view.hasFocus());
      return null;
    }

    // A new connection starts with no open batch and no queued changes, so anything left from the
    // previous connection cannot hold back updates.
    InputState input = inputState;
    input.batchDepth = 0;
    input.pendingFlush = false;
    input.pendingFlush = false;
    SpanTextWatcher watcher = textSpanWatcher;
    watcher.batchDepth = 0;
    watcher.changes.clear();
    watcher.selectionChanged = false;
    // No extract UI and no fullscreen keep the page visible while typing.
    outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NONE;
    // -1 from an unselected buffer is reported as 0.
    outAttrs.initialSelStart = Math.max(0, Selection.getSelectionStart(draft.textBuffer));
    outAttrs.initialSelEnd = Math.max(0, Selection.getSelectionEnd(draft.textBuffer));
    // Surrounding text needs API 30 (R).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      outAttrs.setInitialSurroundingText(draft.textBuffer);
    }
    // Lets the keyboard offer image content.
    outAttrs.contentMimeTypes = new String[] { "image/*" };
    com.facebook.appevents.ViewerHelpers.log(
        "onCreateInputConnection created caret=" + draft.cursorIndex
            + " textLen=" + draft.textBuffer.length()
            + " hasFocus=" + view.hasFocus());
    return new EditorInputConnection(this);
  }

  /**
   * Queues one load of the block's text from the engine, passing the current buffer text along.
   */
  public void loadBlockText(TextBlock block) {
    if (fontLoadPending) {
      return;
    }
    PageBlocks engine = engineHost.getDirectEditor();
    if (engine == null || block == null || !block.isText()) {
      return;
    }
    // The flag is set before submitting.
    fontLoadPending = true;
    String editingText = draft.textBuffer.toString();
    pdfNativeTextQueue.submit(
        new androidx.core.view.TextEditorTask(6, this, engine, block, editingText),
        true);
  }

  /**
   * Sends the last touch point, converted to page space, with its drag object to the engine for a
   * hit test.
   */
  public void syncSelectionPoint() {
    TextBlock tb = draft.editBlock;
    PageBlocks engine = engineHost.getDirectEditor();
    if (engine != null && tb != null && tb.isText()) {
      float x = touchX;
      float y = touchY;
      ObjectWrapper drag = touchDrag;
      PointF point = textLayout.toLocalPoint(x, y);
      pdfNativeTextQueue.submit(
          new HitTestTask(this, engine, tb, point, drag, x, y),
          true);
      return;
    }
    // With nothing to hit test, the pending flag is cleared so a later request can run.
    pointSyncPending = false;
  }

  /**
   * Requests engine rectangles for selectionStart..selectionEnd (code points), or clears the
   * pending flag when there is no engine or block.
   */
  public void syncSelectionRange() {
    TextBlock tb = draft.editBlock;
    PageBlocks engine = engineHost.getDirectEditor();
    if (engine != null && tb != null) {
      pdfNativeTextQueue.submit(
          new SelectionRectsTask(this, engine, tb, selectionStart, selectionEnd),
          true);
      return;
    }
    selectionSyncPending = false;
  }

  /**
   * Queues a caret refresh for the edit block with the draft's last page index; it needs a text
   * block and an engine.
   */
  public void requestPageCaret() {
    TextBlock tb = draft.editBlock;
    if (tb == null || !tb.isText()) {
      return;
    }
    PageBlocks engine = engineHost.getDirectEditor();
    if (engine == null) {
      return;
    }
    pdfNativeTextQueue.submit(
        new CaretUpdateTask(this, engine, tb, draft.lastPageIndex),
        true);
  }

  /**
   * With a text selection and an engine, it stores the range in code points and starts a request
   * unless one is already pending. Otherwise it drops the selection rectangles and redraws.
   */
  public void updateSelectionSpan() {
    TextBlock tb = draft.editBlock;
    if (engineHost.getDirectEditor() != null && tb != null && tb.isText()
        && draft.textState.hasSelection()) {
      selectionStart = codePointIndex(draft.textState.getStart(), draft.textBuffer);
      selectionEnd = codePointIndex(draft.textState.getEnd(), draft.textBuffer);
      // While a request is pending, the new range waits in the fields.
      if (selectionSyncPending) {
        return;
      }
      selectionSyncPending = true;
      syncSelectionRange();
      return;
    }
    draft.lineRects = new RectF[0];
    view.invalidate();
  }

  /**
   * Replaces [start, end) after ordering and clamping both ends, so (5, 2) replaces 2..5. Null
   * text deletes, and the caret lands after the inserted text.
   */
  public void replaceSelection(int start, int end, String text) {
    if (!draft.textEditing) {
      return;
    }
    int length = draft.textBuffer.length();
    int s = Math.max(0, Math.min(Math.min(start, end), length));
    int e = Math.max(s, Math.min(Math.max(start, end), length));
    clearComposition();
    draft.textBuffer.replace(s, e, text == null ? "" : text);
    Selection.setSelection(draft.textBuffer, Math.min(s + (text == null ? 0 : text.length()), draft.textBuffer.length()));
  }

  /**
   * Marks the view focused and restarts the blink 500 ms from now.
   */
  public void scheduleCaretBlink() {
    draft.focused = true;
    mainHandler.removeCallbacks(caretBlinkRunnable);
    mainHandler.postDelayed(caretBlinkRunnable, 500L);
    view.invalidate();
  }

  /**
   * Makes tb the selected block; tb must not be null. Reselecting the block being edited keeps
   * interaction state. A new text block gets its text through a PendingBlockRunnable, empty runs,
   * and a queued engine refresh.
   */
  public void selectBlock(TextBlock tb) {
    boolean wasEditing = draft.editBlock == tb
        && draft.textEditing;
    draft.selectBlock(tb);
    clearComposition();
    // Interaction state is kept only when the same block is already being edited.
    if (!wasEditing) {
      draft.clearInteraction();
    }
    if (tb.isText() && !wasEditing) {
      textSpanWatcher.runSilently(
          new PendingBlockRunnable(this, tb, 9));
      draft.imageBlocks = new TextRun[0];
      PageBlocks engine = engineHost.getDirectEditor();
      if (engine != null && tb.isText()) {
        pdfNativeTextQueue.submit(
            new RefreshRunnable(10, this, engine, tb, false),
            true);
      }
    }
    com.facebook.appevents.ViewerHelpers.log("selectPageBlock " + PdfTextActions.describeBlock(tb)
        + " selectedBlock=" + draft.pendingCount
        + " textLen=" + draft.textBuffer.length());
    readingInvalidator.run();
  }

  /**
   * Sends the newest pending caret to the engine and resets pendingCaret to -1 and keepCaret to
   * true. It sends nothing, and clears the in-flight flag, when there is no caret, block or
   * engine, or no native editing session.
   */
  public void flushCaretOverlay() {
    int caret = pendingCaret;
    boolean keep = keepCaret;
    pendingCaret = -1;
    keepCaret = true;
    TextBlock tb = draft.editBlock;
    PageBlocks engine = engineHost.getDirectEditor();
    // Each early exit clears caretOverlayPending so scheduleCaretOverlay can flush again.
    if (caret < 0 || tb == null || engine == null
        || !draft.textEditing || !draft.nativeSession) {
      caretOverlayPending = false;
      return;
    }
    caretOverlayPending = true;
    int blockCaret = codePointIndex(caret, draft.textBuffer);
    RectF displayRect = textLayout.getCharRect(caret);
    PointF point = null;
    // An empty rect at the origin is taken as "no position", and the update is sent with a null
    // point.
    if (!displayRect.isEmpty()
        || displayRect.left != 0f
        || displayRect.top != 0f) {
      point = textLayout.toLocalPoint(
          displayRect.left,
          (displayRect.top + displayRect.bottom) * 0.5f);
    }
    // The task gets the caret in code points for the engine and in chars for local state.
    pdfNativeTextQueue.submit(
        new CaretUpdateTask(
            this,
            engine,
            tb,
            blockCaret,
            point,
            caret,
            keep),
        true);
  }

  /**
   * Moves the engine's active caret to a page point on the block and logs the outcome.
   */
  private boolean syncActiveCaret(
      PageBlocks engine, TextBlock block, PointF pagePoint) {
    boolean ok = ((PdfEditorEngine) engine).syncActiveCaret(pagePoint.x, pagePoint.y, block);
    com.facebook.appevents.ViewerHelpers.log("syncActiveCaret ok=" + ok
        + " " + PdfTextActions.describeBlock(block)
        + " pageX=" + pagePoint.x
        + " pageY=" + pagePoint.y
        + " trustEcho=true");
    return ok;
  }

  // The editor page is usable only while the engine is open and the page is loaded for the current document state.
  private static boolean hasEditorPage(PdfEditorEngine engine, int pageIndex) {
    if (engine.closed || pageIndex < 0) {
      return false;
    }
    PdfEditorSession document = engine.host;
    if (document == null) {
      return false;
    }
    try {
      PageTracker cache = engine.pageCache;
      PdfCore core = document.core;
      // The sum of page-change and edit counters acts as the document version the cached page must
      // match; any runtime exception reads as not loaded.
      return cache.hasEditor(pageIndex, core.pageChangeCount + core.editCount);
    } catch (RuntimeException e) {
      return false;
    }
  }

  // Reads the font attributes at the caret: family, base font, name, weight, flags, extra.
  private static FontSpec readBlockFont(
      PdfEditorEngine engine, TextBlock block, int blockCaret) {
    if (block.isText()) {
      synchronized (engine.lock) {
        EzPdfEditorPage page = engine.getPage(block.pageIndex);
        if (page != null) {
          String[] attrs = page.getFontInfoAt(block.blockIndex, blockCaret);
          // Fewer than six attributes gives no font.
          if (attrs == null || attrs.length < 6) {
            return null;
          }
          // Unparsable weight or flags fall back to 0.
          int weight = 0;
          try {
            weight = Integer.parseInt(attrs[3]);
          } catch (RuntimeException e) {
          }
          int flags = 0;
          try {
            flags = Integer.parseInt(attrs[4]);
          } catch (RuntimeException e) {
          }
          try {
            Integer.parseInt(attrs[5]);
          } catch (RuntimeException e) {
          }
          // Flag bits 1, 2, 4 and 8 become the four boolean arguments in that order.
          return new FontSpec(
              attrs[0],
              attrs[1],
              weight,
              (flags & 1) != 0,
              (flags & 2) != 0,
              (flags & 4) != 0,
              (flags & 8) != 0);
        }
      }
    }
    return null;
  }

  /**
   * Chooses how to handle a font the app may lack: no action, exact download, a bundled
   * layout-compatible face, or an automatic similar face. The family falls back to the base font,
   * then to a placeholder name.
   */
  private static FontResolution describePdfBlockSubstituteFont(
      FontSpec block, FontProvider provider) {
    String family = block.family;
    if (family.isEmpty()) {
      family = block.baseFont;
    }
    if (family.isEmpty()) {
      family = "Unknown font";
    }
    String key = FontPackInstaller.simplifyName(family);
    // Simplified keys of the standard PDF base-14 families need no substitute.
    if (key.equals("helvetica")
        || key.startsWith("helveticabold")
        || key.startsWith("helveticaoblique")
        || key.equals("times")
        || key.startsWith("timesroman")
        || key.startsWith("timesbold")
        || key.startsWith("timesitalic")
        || key.equals("courier")
        || key.startsWith("courierbold")
        || key.startsWith("courieroblique")) {
      return FontResolution.NONE;
    }
    // Faces already installed for the family need no substitute either.
    if (!FontPackInstaller.facesForFamily(
        provider,
        family).isEmpty()) {
      return FontResolution.NONE;
    }
    // A family the provider can download is fetched exactly.
    if (provider != null
        && provider.isDownloadable(family)) {
      return new FontResolution(
          FontFallbackPolicy.DOWNLOAD_EXACT,
          FontMatch.EXACT,
          family,
          family,
          null);
    }
    String compatible = null;
    // Known family substrings map to a bundled face with the same metrics.
    if (FontPackInstaller.containsAny(key, "arial", "helvetica")) {
      compatible = "Arimo";
    } else if (FontPackInstaller.containsAny(key, "calibri", "aptos")) {
      compatible = "Carlito";
    } else if (FontPackInstaller.containsAny(key, "cambria")) {
      compatible = "Caladea";
    } else if (FontPackInstaller.containsAny(key, "timesnewroman")) {
      compatible = "Tinos";
    } else if (FontPackInstaller.containsAny(
        key, "couriernew", "consolas", "monaco")) {
      compatible = "Cousine";
    }
    if (compatible != null) {
      String asset = "Arimo".equals(compatible) ? "arimo"
          : "Carlito".equals(compatible) ? "carlito"
          : "Caladea".equals(compatible) ? "caladea"
          : "Tinos".equals(compatible) ? "tinos" : "cousine";
      // The asset suffix follows weight and slant: bold italic gives -bi.ttf, bold -b.ttf, italic
      // -i.ttf, and regular -r.ttf.
      String suffix = block.bold
          ? (block.italic ? "-bi.ttf" : "-b.ttf")
          : (block.italic ? "-i.ttf" : "-r.ttf");
      return new FontResolution(
          FontFallbackPolicy.USE_BUNDLED,
          FontMatch.LAYOUT_COMPATIBLE,
          family,
          compatible,
          "fonts/" + asset + suffix);
    }
    // Everything else gets an automatic similar face: monospace first, then serif, else sans.
    String similar = block.monospace ? "Roboto Mono"
        : block.serif ? "Noto Serif" : "Noto Sans";
    return new FontResolution(
        FontFallbackPolicy.USE_AUTOMATIC,
        FontMatch.SIMILAR,
        family,
        similar,
        null);
  }

  /**
   * Builds the dedupe key for pendingFontKeys: family, or base font when the family is empty,
   * lowercased with the root locale and trimmed, then ":" and the weight. A family of " Body " at
   * weight 700 gives "body:700".
   */
  private static String pdfFontKey(FontSpec spec) {
    String family = spec.family.isEmpty() ? spec.baseFont : spec.family;
    return family.toLowerCase(Locale.ROOT).trim()
        + ":" + spec.weight;
  }

}
