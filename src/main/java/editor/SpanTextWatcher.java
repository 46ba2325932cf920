/*
 * Watches a SpannableStringBuilder as both TextWatcher and SpanWatcher, recording each text edit
 * as a TemplateStore (full old text, start, removed count, inserted text) and noting selection and
 * composing span events. flush turns the recorded edits into editor commands (newline, insert or
 * delete queued on pdfNativeTextQueue) or listener.replaceRange calls, copies caret, selection and
 * composing range into the editor's EditState, and pushes them to the shared InputState.
 * beginBatch and endBatch nest: flush runs on its own only at depth zero, while edits inside a
 * batch accumulate until the outermost endBatch. runSilently keeps flush from forwarding edits and
 * scrolling the caret.
 */
package editor;

import android.text.Editable;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.inputmethod.BaseInputConnection;

import actions.BlockCodePointsTask;
import actions.BlockFlagTask;
import actions.BlockTask;
import actions.NewlineResultHandler;
import app.state.TaggedDispatcher;

import blockmodel.TextBlock;

import handlers.InsertResultHandler;

import java.util.ArrayList;

import spans.SpanChangeListener;

import pdf.editor.ui.TextChangeListener;
import pdf.editor.ui.EditState;
import pdf.editor.ui.EditorController;
import pdf.editor.ui.TextEditController;

public final class SpanTextWatcher implements TextWatcher, SpanWatcher {
    public final SpannableStringBuilder editable;
    public final SpanChangeListener listener;
    public final InputState inputState;

    /**
     * Cleared at the start of a text flush; while non-empty, span events do not flush on their
     * own.
     */
    public final ArrayList changes = new ArrayList<>();
    /**
     * Snapshot of the whole text taken just before each edit, so every record's oldText is the
     * text before that particular edit.
     */
    public String previousText;
    public int beforeCount;

    /** Composing spans seen being added; removing one of them counts as a selection change. */
    public final ArrayList pendingSpans = new ArrayList<>();
    /**
     * Selection end from the last captureSelection; flush reads it before recapturing to recognise
     * a backspace and to decide whether the caret moved.
     */
    public int lastSelectionEnd = -1;

    /**
     * Set only inside runSilently.
     */
    public boolean silent;
    public int batchDepth;
    /**
     * Set by selection and composing span events; a text flush clears it because it also captures
     * the selection.
     */
    public boolean selectionChanged;
    /**
     * Set when a selection span is added; the selection-only flush then captures the selection but
     * skips caret refresh and the input method update.
     */
    public boolean selectionEndMoved;

    public SpanTextWatcher(SpannableStringBuilder editable, SpanChangeListener listener, InputState inputState) {
        this.editable = editable;
        this.listener = listener;
        this.inputState = inputState;
    }

    /**
     * Raises both depths; each call must be paired with endBatch.
     */
    public final void beginBatch() {
        batchDepth++;
        inputState.batchDepth++;
    }

    /**
     * SpanWatcher: a span was added – selection and composing spans mark the selection as changed.
     */
    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
        handleSpan(what, true);
    }

    /**
     * SpanWatcher: a span was removed.
     */
    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        /* A composing span recorded when it was added is dropped from the list
         * and counts as a selection change.  Any other span goes through the
         * common handler. */
        if (pendingSpans.remove(what)) {
            selectionChanged = true;
            // Flushes at once only outside a batch with no text edits queued, since a text flush
            // captures the selection anyway.
            if (batchDepth == 0 && changes.isEmpty()) flush();
            return;
        }
        handleSpan(what, false);
    }

    /**
     * SpanWatcher: a span's range changed.
     */
    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        handleSpan(what, false);
    }

    /** Common handler for span add/change/remove events. */
    public final void handleSpan(Object what, boolean isAdd) {
        // Events about this watcher object itself are ignored.
        if (what == this) return;
        // A span still attached but flagged intermediate is skipped; getSpanStart returns -1 for a
        // span no longer in the text.
        if (editable.getSpanStart(what) >= 0
                && (editable.getSpanFlags(what) & Spanned.SPAN_INTERMEDIATE) != 0) return;
        boolean isSelection = (what == Selection.SELECTION_START || what == Selection.SELECTION_END);
        // Composing is detected only for spans still attached, so the removal of a composing span
        // not in pendingSpans is dropped at the next check.
        boolean isComposing = (editable.getSpanStart(what) >= 0
                && (editable.getSpanFlags(what) & Spanned.SPAN_COMPOSING) != 0);
        if (!isSelection && !isComposing) return;

        selectionChanged = true;
        // Only adds are recorded: a composing span goes into pendingSpans once, so its later
        // removal can be recognised after its flags are gone.
        if (isAdd) {
            if (what == Selection.SELECTION_START || what == Selection.SELECTION_END) {
                selectionEndMoved = true;
            } else if ((editable.getSpanFlags(what) & Spanned.SPAN_COMPOSING) != 0) {
                if (!pendingSpans.contains(what)) {
                    pendingSpans.add(what);
                }
            }
        }
        // Same rule as for removals: immediate flush only outside a batch and with no pending text
        // edits.
        if (batchDepth == 0 && changes.isEmpty()) {
            flush();
        }
    }

    /** Runs the given code without forwarding edits or caret scrolling to the editor. */
    public final void runSilently(Runnable runnable) {
        // The previous value is restored, even if the runnable throws, so a nested call does not
        // end an outer silent run.
        boolean wasSilent = silent;
        silent = true;
        try {
            runnable.run();
        } finally {
            silent = wasSilent;
        }
    }

    public final void endBatch() {
        // Never goes below zero; flush also runs when endBatch is called with the depth already at
        // zero.
        if (batchDepth > 0) batchDepth--;
        try {
            if (batchDepth == 0) {
                flush();
            }
        } finally {
            // Unwound in finally so InputState's depth drops even if flush throws; its deferred
            // update is sent when that depth reaches zero.
            if (inputState.batchDepth != 0) {
                inputState.batchDepth--;
                if (inputState.batchDepth == 0 && inputState.pendingFlush) {
                    inputState.pendingFlush = false;
                    inputState.flush();
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // count is the number of characters about to be replaced, and is paired with the next
        // onTextChanged call.
        previousText = s.toString();
        beforeCount = count;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "d" at the end of "abc" records old "abc", start 3, count 0, new text "d".
        changes.add(new TemplateStore(previousText, start, beforeCount, s.subSequence(start, start + count).toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Outside a batch each edit is flushed immediately; inside one, edits wait for endBatch.
        if (batchDepth == 0) flush();
    }

    /**
     * Flush all accumulated text changes, or, when there are none, a pending
     * selection change, then report the selection and composing range to the
     * input method.
     * <p>
     * Strategy for text changes:
     * 1. Exactly one change and no composing span: Enter becomes a newline
     *    command, other typed text an insert command, a single deleted code
     *    point before the caret a delete command; anything else is passed on
     *    as a range replacement.
     * 2. Two changes where the first deletes a range and the second inserts
     *    text at the same start: the insertion is applied after the deleted
     *    range, then the range is removed.
     * 3. Otherwise: LCP/LCS-diff from the old text to the current text,
     *    producing a single range replacement.
     */
    public final void flush() {
        if (!changes.isEmpty()) {
            TemplateStore[] arr = new TemplateStore[changes.size()];
            changes.toArray(arr);
            changes.clear();
            selectionChanged = false;
            selectionEndMoved = false;
            // Read before captureSelection overwrites it, since the backspace test needs the caret
            // position from before the edit.
            final int prevSelEnd = lastSelectionEnd;
            captureSelection();

            // With no selection in the editable, editor work is skipped but the input state is
            // still updated below.
            if (Selection.getSelectionStart(editable) >= 0) {
                applyChanges:
                {
                    // A silent flush forwards nothing but still refreshes the caret after this
                    // block.
                    if (!silent) {
                        EditorController editor = getEditor();
                        EditState es = editor.draft;
                        // Edits are forwarded only when the draft is dirty, being edited and
                        // focused.
                        if (es.dirty && es.editing && es.focused) {
                            boolean isComposing = BaseInputConnection.getComposingSpanStart(editable) >= 0;
                            if (arr.length == 1 && !isComposing) {
                                TemplateStore c = arr[0];
                                // selStart is the caret after the edit, taken from the selection
                                // end.
                                int selStart = Selection.getSelectionEnd(editable);
                                int cStart = c.start;
                                int cCount = c.count;
                                String cNewText = c.newText;
                                String cOldText = c.oldText;
                                int cEnd = cStart + cCount;
                                // Typing "d" into "abc" with the caret at 3 gives start 3, count
                                // 0, new text "d" and caret 4 = 3 + 1, so insertMode is true.
                                boolean insertMode = (cCount == 0
                                        && cNewText.length() > 0
                                        && selStart == cStart + cNewText.length());
                                // Backspace at the end of "abcd" gives start 3, count 1, empty new
                                // text, caret 3 and previous caret 4 = cEnd, so deleteSingle is
                                // true.
                                boolean deleteSingle = (cNewText.isEmpty()
                                        && cCount > 0
                                        && selStart == cStart
                                        && prevSelEnd == cEnd);

                                if (insertMode) {
                                    if ("\n".equals(cNewText)) {
                                        // Enter key path: sent as a newline command.
                                        TextBlock block = es.editBlock;
                                        if (block != null && block.isEditable()) {
                                            int caret = es.caret;
                                            String text = es.textBuffer.toString();
                                            // The one-element result array is handed to both the
                                            // task and the handler.
                                            String[] result = {null};
                                            TextEditController commands = editor.pdfNativeTextQueue;
                                            BlockTask action = new BlockTask(block, result, 14);
                                            NewlineResultHandler handler = new NewlineResultHandler();
                                            handler.editor = editor;
                                            handler.block = block;
                                            handler.result = result;
                                            handler.text = text;
                                            // Queued with the caret and a snapshot of the draft
                                            // text taken before the command runs.
                                            commands.queueNativeText("newline", block, action, caret, editor, handler, false);
                                        }
                                    } else {
                                        TextBlock block = es.editBlock;
                                        if (block != null && block.isEditable() && cNewText.length() != 0) {
                                            // The inserted text is passed on as code points rather
                                            // than chars.
                                            int[] codePoints = TaggedDispatcher.toCodePointArray(cNewText);
                                            int caret = es.caret;
                                            String text = es.textBuffer.toString();
                                            String[] result = {null};
                                            TextEditController commands = editor.pdfNativeTextQueue;
                                            BlockCodePointsTask action = new BlockCodePointsTask(24, block, codePoints, result);
                                            InsertResultHandler handler = new InsertResultHandler();
                                            handler.editor = editor;
                                            handler.result = result;
                                            handler.text = text;
                                            handler.block = block;
                                            commands.queueNativeText("inputUcs", block, action, caret, editor, handler, false);
                                        }
                                    }
                                } else if (deleteSingle
                                           && Character.codePointCount(cOldText, cStart, cEnd) == 1) {
                                    TextBlock block = es.editBlock;
                                    if (block != null && block.isEditable()) {
                                        int caret = es.caret;
                                        String text = es.textBuffer.toString();
                                        String[] result = {null};
                                        editor.pdfNativeTextQueue.queueNativeText("deleteChar", block,
                                                new BlockFlagTask(13, block, result, false), caret, editor,
                                                new TextChangeListener(editor, result, text, block), false);
                                    }
                                } else {
                                    // Any other single edit (a replacement, a delete not ending at
                                    // the previous caret, an insert not ending at the caret) is
                                    // sent as a range replacement.
                                    listener.replaceRange(cStart, cStart + cCount, cOldText, cNewText);
                                }
                            } else {
                                // The first record's old text is the text before the whole batch.
                                String fullOldText = arr[0].oldText;

                                // Two-change batch: [0] deletes a range, [1] inserts more than
                                // one character at the same start.  The insertion is applied
                                // right after the deleted range, then the range is removed.
                                if (arr.length == 2) {
                                    TemplateStore slotX = arr[0];
                                    TemplateStore slotY = arr[1];
                                    if (slotX.count > 0 && slotX.newText.isEmpty()
                                            && slotY.count == 0
                                            && slotY.newText.length() > 1) {
                                        int xStart = slotX.start;
                                        int yStart = slotY.start;
                                        String yInserted = slotY.newText;
                                        if (yStart == xStart) {
                                            // Old text "hello world" with "hello" (0..5) deleted
                                            // and "hi" inserted at 0: "hi" goes in at 5, then 0..5
                                            // is removed, leaving "hi world"; inserting after the
                                            // range first keeps the range offsets valid for the
                                            // second call.
                                            int insertStart = yStart + slotX.count;
                                            listener.replaceRange(insertStart, insertStart,
                                                    fullOldText, yInserted);
                                            listener.replaceRange(xStart, xStart + slotX.count, fullOldText, "");
                                            int selPos = Selection.getSelectionEnd(editable);
                                            if (selPos >= 0) {
                                                int lastPos = editor.draft.textBuffer.length();
                                                // The caret offset is clamped into the draft text's
                                                // length.
                                                EditorController.scheduleCaretOverlay(editor, Math.max(0, Math.min(selPos, lastPos)), true);
                                            }
                                            // Skips the general diff below.
                                            break applyChanges;
                                        }
                                    }
                                }

                                String currentText = editable.toString();
                                int oldLen = fullOldText.length();
                                int newLen = currentText.length();
                                int minLen = Math.min(oldLen, newLen);

                                // Old "abcd" and new "abXd" give lcp 2, remaining 2 and lcs 1, so
                                // 2..3 is replaced with "X".
                                int lcp = 0;
                                while (lcp < minLen
                                        && fullOldText.charAt(lcp) == currentText.charAt(lcp)) {
                                    lcp++;
                                }
                                // remaining keeps prefix and suffix from overlapping: "aa" to
                                // "aaa" gives lcp 2 and lcs 0, so "a" is inserted at 2.
                                int remaining = minLen - lcp;
                                int lcs = 0;
                                while (lcs < remaining
                                        && fullOldText.charAt(oldLen - 1 - lcs)
                                           == currentText.charAt(newLen - 1 - lcs)) {
                                    lcs++;
                                }
                                // If the prefix ends on a high surrogate, it is shortened by one
                                // so the replacement does not split a surrogate pair.
                                if (lcp > 0 && lcp < oldLen && lcp < newLen
                                        && Character.isHighSurrogate(fullOldText.charAt(lcp - 1))) {
                                    lcp--;
                                }
                                // Likewise the suffix is shortened when it would start on a low
                                // surrogate.
                                if (lcs > 0 && lcs < oldLen - lcp && lcs < newLen - lcp
                                        && Character.isLowSurrogate(fullOldText.charAt(oldLen - lcs))) {
                                    lcs--;
                                }
                                int replEnd = oldLen - lcs;
                                String replText = currentText.substring(lcp, newLen - lcs);
                                // Nothing is sent when the two texts are equal.
                                if (lcp != replEnd || !replText.isEmpty()) {
                                    listener.replaceRange(lcp, replEnd, fullOldText, replText);
                                    int selPos = Selection.getSelectionEnd(editable);
                                    if (selPos >= 0) {
                                        int lastPos = editor.draft.textBuffer.length();
                                        EditorController.scheduleCaretOverlay(editor, Math.max(0, Math.min(selPos, lastPos)), true);
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs whether or not edits were forwarded, as long as the editable has a
                // selection.
                EditorController editor = getEditor();
                if (editor.textLayout.state.layoutDirty) {
                    editor.updateCaretBounds();
                }
                editor.refreshCaret();
                editor.updateSelectionSpan();
                editor.view.invalidate();
                // The pending block is cleared before selectBlock, so it is selected only once.
                TextBlock pending = editor.pendingBlock;
                if (pending != null) {
                    editor.pendingBlock = null;
                    editor.selectBlock(pending);
                }
            }
            // Runs after every text flush, even when the editable has no selection.
            updateInputState();
        } else if (selectionChanged) {
            selectionChanged = false;
            boolean hadSelEndChange = selectionEndMoved;
            selectionEndMoved = false;
            final int selEnd = Selection.getSelectionEnd(editable);
            // Computed before captureSelection overwrites lastSelectionEnd, so it is true only
            // when the caret actually moved.
            final boolean shouldScroll = !this.silent
                    && getEditor().draft.dirty
                    && getEditor().draft.editing
                    && getEditor().draft.focused
                    && selEnd >= 0
                    && selEnd != lastSelectionEnd;
            captureSelection();
            if (!hadSelEndChange) {
                if (shouldScroll) {
                    int textLen = getEditor().draft.textBuffer.length();
                    int offset = Math.max(0, Math.min(selEnd, textLen));
                    EditorController.scheduleCaretOverlay(getEditor(), offset, false);
                }

                EditorController editor = getEditor();
                editor.refreshCaret();
                editor.updateSelectionSpan();
                editor.view.invalidate();
                TextBlock pending = editor.pendingBlock;
                if (pending != null) {
                    editor.pendingBlock = null;
                    editor.selectBlock(pending);
                }
                updateInputState();
            }
        }
    }

    /**
     * Push the current compose/selection state to {@link InputState}
     * so the next IMM update carries compose spans.
     */
    public final void updateInputState() {
        EditorController editor = getEditor();
        EditState es = editor.draft;
        // Nothing is sent unless the draft is dirty and being edited.
        if (!es.dirty || !es.editing) return;
        int composingStart = BaseInputConnection.getComposingSpanStart(editable);
        // The composing end is -1 whenever there is no composing span.
        int composingEnd = composingStart >= 0 ? BaseInputConnection.getComposingSpanEnd(editable) : -1;
        int selectStart = Selection.getSelectionStart(editable);
        int selectEnd = Selection.getSelectionEnd(editable);
        inputState.selectionStart = selectStart;
        inputState.selectionEnd = selectEnd;
        inputState.composingStart = composingStart;
        inputState.composingEnd = composingEnd;
        // Inside a batch the update is deferred; endBatch sends it when InputState's depth reaches
        // zero.
        if (inputState.batchDepth > 0) {
            inputState.pendingFlush = true;
        } else {
            inputState.flush();
        }
    }

    /**
     * Copy the editable's caret, selection and composing range into the editor state.
     */
    public final void captureSelection() {
        int selectStart = Selection.getSelectionStart(editable);
        int selectEnd = Selection.getSelectionEnd(editable);
        int composingStart = BaseInputConnection.getComposingSpanStart(editable);
        int composingEnd = BaseInputConnection.getComposingSpanEnd(editable);

        // Stored as read, so it may be -1.
        lastSelectionEnd = selectEnd;
        int safeOffset = selectEnd < 0 ? 0 : selectEnd;
        int composeStart = composingStart;
        int composeEnd = composingStart < 0 ? -1 : composingEnd;

        EditorController editor = getEditor();
        EditState es = editor.draft;

        // The caret is clamped to 0..textBuffer length; a missing selection (-1) becomes 0.
        es.caret = Math.max(0, Math.min(safeOffset, es.textBuffer.length()));

        // Only a non-empty selection is kept, ordered so that start is at most end even when the
        // selection runs backwards.
        if (selectStart >= 0 && selectEnd >= 0 && selectStart != selectEnd) {
            es.textState.start = Math.min(selectStart, selectEnd);
            es.textState.end = Math.max(selectStart, selectEnd);
        } else {
            es.textState.clear();
        }

        es.composeStart = composeStart;
        es.composeEnd = composeEnd;
    }

    private EditorController getEditor() {
        return listener.editor;
    }
}
