package app.comment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;

import action.EngineAction;
import annotation.AnnotationCategory;
import app.callbacks.CallbackHost;
import review.ReviewListener;
import dialog.InputDialogHost;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.DocumentEngine;
import app.pdf.editor.PdfPagerView;
import input.CommentInputCallback;
import input.CommentInputRequest;
import listener.DismissListener;
import app.model.CommentItem;
import app.model.FormHost;
import app.model.ModeHost;
import app.model.ToolMode;
import ui.popup.PopupManager;
import prompt.InputPrompt;
import result.CompletionCallback;
import app.sheet.ActionPillView;
import app.sheet.BottomSheetView;
import app.sheet.DismissReason;
import app.sheet.MotionUtils;
import app.sheet.SheetDialogLayout;
import app.shapes.ShapeTool;
import app.state.TaggedHandler;

import java.util.ArrayList;

import org.apache.commons.io.PromptOrAdCallback;

/**
 * Controls the comment tool mode for the open document.
 */
public final class CommentController implements ModeHost, AnnotationToolListener {

    public FormHost host;
    public ViewGroup container;
    public AnnotationToolbar toolbar;
    public ActionPillView hintView;
    public PopupManager pendingAnchor;
    public SheetDialogLayout primaryGesture;
    public SheetDialogLayout secondaryGesture;
    public CommentSheet currentRequest;
    public Runnable cancelAction;
    public DismissReason cancelReason;
    /**
     * Advanced for each sheet opened and on detach. The value is the token given to that sheet's
     * dismiss listener.
     */
    public long generation;
    public BottomSheetView frame;
    /**
     * Advanced on every frame change and on detach. isCurrent compares it, so a replaced frame no
     * longer counts as current.
     */
    public long frameCounter;

    /**
     * True while the pager's annotation context menu is suppressed for an
     * open sheet.
     */
    public boolean contextMenuSuppressed;
    public int selectedIndex;
    /**
     * 0 means no comment is selected; submitComment and requestExit test only this field.
     */
    public int selectedPage;
    public long selectedId;
    public long lastTouchTime;

    /**
     * True while a text prompt for the selected comment is open or pending.
     */
    public boolean inFlight;
    /**
     * The waiting exit request. Always cleared before it is completed, so it completes at most
     * once.
     */
    public CompletionCallback pendingResult;

    /**
     * Tears the mode down: cancels open sheets and pending work and clears
     * both view groups.
     */
    @Override
    public final void detach(ViewGroup content, ViewGroup toolbarGroup) {
        // A waiting exit completes with false, because leaving the mode abandons the prompt.
        CompletionCallback pending = pendingResult;
        pendingResult = null;
        if (pending != null) {
            pending.complete(false);
        }
        // Queued actions are dropped so the cancels below run none of them.
        cancelAction = null;
        cancelReason = null;
        // Bumping both counters makes every earlier sheet token and frame token stale.
        generation += 1L;
        frame = null;
        frameCounter += 1L;
        SheetDialogLayout primary = primaryGesture;
        SheetDialogLayout secondary = secondaryGesture;
        // Fields are cleared before the sheets are cancelled, so those dismissals see no open
        // sheet.
        primaryGesture = null;
        secondaryGesture = null;
        currentRequest = null;
        FormHost h = this.host;
        if (h != null) {
            ((DocumentCallbacks) h).showViewMode();
        }
        if (primary != null) {
            primary.setOption(DismissReason.CANCEL);
        }
        if (secondary != null) {
            secondary.setOption(DismissReason.CANCEL);
        }
        // Leaving the mode drops the selection, so no prompt is opened for it during teardown.
        selectedPage = 0;
        restoreContextMenu();
        removeHint();
        content.removeAllViews();
        toolbarGroup.removeAllViews();
        // References are dropped last because the steps above still use host and container.
        container = null;
        pendingAnchor = null;
        this.host = null;
        toolbar = null;
    }

    /**
     * Binds the host and views and shows the comment tool palette.
     */
    @Override
    public void attach(
            DocumentCallbacks documentCallbacks,
            ViewGroup tool,
            ViewGroup legacyTool,
            PopupManager popupManager) {
        this.host = documentCallbacks;
        this.container = tool;
        this.pendingAnchor = popupManager;
        // Both groups are emptied so the palette is their only child.
        tool.removeAllViews();
        legacyTool.removeAllViews();
        documentCallbacks.activity.setAnnotateMode(true);
        // Limit the pager to comment annotations.
        PdfPagerView pager = documentCallbacks.activity.pagerView;
        if (pager != null) {
            pager.setAnnotationDomain(AnnotationCategory.COMMENT);
        }
        AnnotationToolbar bar = new AnnotationToolbar(legacyTool.getContext(), null);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.addTool(AnnotationTool.COMMENTS, R.drawable.chrome_ic_comment, R.string.chrome_comment_tool_comments);
        bar.addTool(AnnotationTool.NOTE, R.drawable.chrome_ic_sticky, R.string.chrome_comment_sticky_note);
        bar.addTool(AnnotationTool.STAMP, R.drawable.chrome_ic_stamp, R.string.chrome_comment_stamp);
        toolbar = bar;
        bar.setListener(this);
        bar.setActiveTool(null);
        legacyTool.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MotionUtils.animateIn(bar);
    }

    /**
     * Push the toolbar back to the no-active-tool state.
     */
    public void clearActiveTool() {
        AnnotationToolbar bar = this.toolbar;
        if (bar != null) {
            bar.setActiveTool(null);
        }
    }

    /**
     * Closes the open sheet with the supplied reason and runs {@code then}
     * once it is gone. Without an open sheet, a {@code CANCEL} also leaves
     * view mode and removes the hint.
     */
    public void finishTool(DismissReason reason, Runnable then) {
        // Stored first; onSheetDismissed reads and clears them when the sheet closes.
        cancelAction = then;
        cancelReason = reason;
        // Only one sheet is closed per call, and the secondary one takes precedence.
        SheetDialogLayout secondary = secondaryGesture;
        if (secondary != null) {
            secondary.setOption(reason);
            return;
        }
        SheetDialogLayout primary = primaryGesture;
        if (primary != null) {
            primary.setOption(reason);
            return;
        }
        // With no sheet open nothing will consume the queue, so it is cleared and the cleanup runs
        // here.
        cancelAction = null;
        cancelReason = null;
        if (reason == DismissReason.CANCEL) {
            restoreContextMenu();
            FormHost h = this.host;
            if (h != null) {
                ((DocumentCallbacks) h).showViewMode();
            }
            removeHint();
            clearActiveTool();
        }
        if (then != null) {
            then.run();
        }
    }

    @Override
    public void requestExit(CompletionCallback pal) {
        if (selectedPage == 0) {
            // No comment selected: leave, asking first to save what was placed.
            ShapeTool.askToSave(host, pal);
            return;
        }
        // An exit is already waiting; this request is dropped and never completed.
        if (pendingResult != null) {
            return;
        }
        pendingResult = pal;
        // Close any open sheet first, then open the text prompt.
        if (secondaryGesture != null || primaryGesture != null || cancelReason != null) {
            finishTool(DismissReason.CANCEL, new ActionRunnable(this, 0));
            return;
        }
        // A prompt that could not open completes the exit with false.
        if (!submitComment()) {
            CompletionCallback p = pendingResult;
            pendingResult = null;
            if (p != null) {
                p.complete(false);
            }
        }
    }

    /**
     * Removes the hint pill, if any.
     */
    public void removeHint() {
        if (hintView != null && container != null) {
            container.removeView(hintView);
        }
        hintView = null;
    }

    /**
     * Completes a sheet dismissal. A queued action overrides the reason it
     * was requested with; returns whether such an action ran.
     */
    public boolean onSheetDismissed(DismissReason reason) {
        Runnable runnable = cancelAction;
        DismissReason effective = cancelReason;
        if (effective != null) {
            reason = effective;
        }
        cancelAction = null;
        cancelReason = null;
        // A COMMIT with a queued action leaves all cleanup to that action. Any other dismissal
        // restores the menu first.
        boolean committedWithAction = runnable != null && reason == DismissReason.COMMIT;
        if (!committedWithAction) {
            restoreContextMenu();
            if (reason == DismissReason.CANCEL) {
                FormHost h = this.host;
                if (h != null) {
                    ((DocumentCallbacks) h).showViewMode();
                }
                removeHint();
                clearActiveTool();
            }
        }
        if (runnable != null) {
            runnable.run();
        }
        return runnable != null;
    }

    @Override
    public boolean handleBack() {
        SheetDialogLayout secondary = secondaryGesture;
        if (secondary != null) {
            // The secondary sheet alone decides whether back is consumed.
            return secondary.runFrameAction();
        }
        SheetDialogLayout primary = primaryGesture;
        if (primary != null) {
            if (primary.runFrameAction()) {
                return true;
            }
            // Back not handled by the frame closes the primary sheet.
            primaryGesture.setOption(DismissReason.CANCEL);
            return true;
        }
        // With only the hint showing, back leaves placement and returns to view mode.
        if (hintView != null) {
            FormHost h = this.host;
            if (h != null) {
                ((DocumentCallbacks) h).showViewMode();
            }
            removeHint();
            clearActiveTool();
            return true;
        }
        // False lets the caller handle back.
        return false;
    }

    /**
     * Whether the given dialog, frame and frame token are still the live
     * ones of this controller.
     */
    public boolean isCurrent(
            SheetDialogLayout dialog,
            CommentSheet expectedFrame,
            long expectedFrameGeneration) {
        return host != null
                && container != null
                && primaryGesture == dialog
                && dialog != null
                && dialog.isAttachedToWindow()
                && frame == expectedFrame
                && frameCounter == expectedFrameGeneration;
    }

    /**
     * Shows the sheet listing the document's comments.
     */
    public void showPopup() {
        if (container != null && host != null) {
            CommentSheet sheet = new CommentSheet(
                    container.getContext(),
                    ((DocumentCallbacks) host).getAnnotationLinks(),
                    new ReviewListener(this));
            currentRequest = sheet;
            // With no sheet open a new one is shown; otherwise only the frame of the open sheet is
            // swapped.
            if (primaryGesture == null) {
                attachFrame(sheet);
                return;
            }
            updateFrame(sheet);
        }
    }

    /**
     * Shows the sheet for one comment together with its replies.
     */
    public void showGroup(CommentItem anchor) {
        if (host == null || container == null || pendingAnchor == null) {
            return;
        }
        // Replies point at the anchor; an item with the anchor's id
        // replaces it as the current version.
        ArrayList<CommentItem> links = new ArrayList<>();
        ArrayList<CommentItem> source = ((DocumentCallbacks) host).getAnnotationLinks();
        CommentItem replacementAnchor = anchor;
        for (int i = 0, n = source.size(); i < n; i++) {
            CommentItem candidate = source.get(i);
            // Items whose id equals the anchor's id replace it, and the last such item wins. The
            // handler still receives the original anchor.
            if (candidate.parentId == anchor.id) {
                links.add(candidate);
            } else if (candidate.id == anchor.id) {
                replacementAnchor = candidate;
            }
        }
        CommentSheet newFormInfo = new CommentSheet(
                container.getContext(),
                replacementAnchor,
                links,
                new TaggedHandler(23, this, anchor, false));
        if (primaryGesture == null) {
            attachFrame(newFormInfo);
        } else {
            updateFrame(newFormInfo);
        }
    }

    /**
     * {@code true} when {@code (rootIndex, pageIndex, id)} matches the
     * currently selected comment.
     */
    public boolean matchesSelection(int rootIndex, int pageIndex, long id) {
        return selectedIndex == rootIndex
                && selectedPage == pageIndex
                && selectedId == id;
    }

    /**
     * Opens the text prompt for the selected comment.
     *
     * @return {@code true} when a prompt is open or was opened;
     *     {@code false} when nothing is selected or it could not be shown.
     */
    public boolean submitComment() {
        int pageIndex = selectedPage;
        // A prompt already in flight counts as success while something is selected; with no
        // selection the result is false.
        if (pageIndex == 0 || inFlight) {
            return pageIndex != 0;
        }
        FormHost h = host;
        if (h == null) {
            return false;
        }
        int rootIndex = selectedIndex;
        long id = selectedId;
        // Set before showing so a second call cannot open a second prompt.
        inFlight = true;
        TextCommitCallback commit = new TextCommitCallback(this, rootIndex, pageIndex, id);
        DocumentActivity activity = ((DocumentCallbacks) h).activity;
        DocumentEngine engine = activity.document;
        InputPrompt prompt;
        boolean submitted;
        if (engine != null && (prompt = activity.inputPrompt) != null) {
            EngineAction action = new EngineAction(engine, 25);
            CommentInputCallback inputCallback = new CommentInputCallback(activity, engine, rootIndex, commit, 1);
            submitted = ((InputDialogHost) prompt.host).show(
                    new CommentInputRequest(action, rootIndex, pageIndex),
                    new PromptOrAdCallback(inputCallback, 17));
        } else {
            submitted = false;
        }
        // Reset only if the selection is unchanged, because the commit callback may already have
        // cleared it.
        if (!submitted && matchesSelection(rootIndex, pageIndex, id)) {
            // The prompt was not shown; allow a retry.
            inFlight = false;
        }
        return submitted;
    }

    @Override
    public ToolMode mode() {
        return ToolMode.COMMENT;
    }

    /**
     * Re-enable the annotation context menu. A call without a prior
     * suppression is a no-op.
     */
    public void restoreContextMenu() {
        if (!contextMenuSuppressed) {
            return;
        }
        contextMenuSuppressed = false;
        FormHost h = host;
        if (h != null) {
            PdfPagerView pagerView = ((DocumentCallbacks) h).activity.pagerView;
            if (pagerView != null) {
                pagerView.setAnnotationContextMenuSuppressed(false);
            }
        }
    }

    /**
     * Replaces the frame of the open sheet. Returns the new frame token, or
     * {@code -1} when no sheet is open.
     */
    public long updateFrame(BottomSheetView newFormInfo) {
        SheetDialogLayout popup = primaryGesture;
        if (popup == null) {
            return -1L;
        }
        frame = newFormInfo;
        // Pre-increment, so the returned token equals the new frameCounter.
        long token = ++frameCounter;
        popup.setFrame(newFormInfo);
        return token;
    }

    /**
     * Shows a top-centred hint pill with the given message, replacing any
     * previous one. No-op without a container.
     */
    public void showHint(int stringResource) {
        if (container == null) {
            return;
        }
        removeHint();
        hintView = new ActionPillView(container.getContext());
        hintView.setText(container.getContext().getString(stringResource));
        hintView.setListener(new CallbackHost(this));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        View popup = container;
        // The top margin is 14 dp, for example 28 px at density 2.0.
        int topMargin = popup == null
                ? 0
                : Math.round(popup.getResources()
                        .getDisplayMetrics().density * 14f);
        lp.topMargin = topMargin;
        container.addView(hintView, lp);
        MotionUtils.animateIn(hintView);
    }

    /**
     * Opens a sheet showing {@code frame}.
     */
    public void attachFrame(BottomSheetView frame) {
        // Without a popup manager no sheet can be shown.
        if (pendingAnchor == null) {
            return;
        }
        // Suppress the annotation context menu while a sheet is shown.
        if (!contextMenuSuppressed && host != null) {
            // The flag keeps repeat calls from suppressing again and lets restoreContextMenu undo
            // it exactly once.
            contextMenuSuppressed = true;
            PdfPagerView pagerView = ((DocumentCallbacks) host).activity.pagerView;
            if (pagerView != null) {
                pagerView.setAnnotationContextMenuSuppressed(true);
            }
        }
        // This token identifies this sheet to its dismiss listener.
        long token = ++generation;
        primaryGesture = pendingAnchor.showPopup(frame, new DismissListener(this, token, 2));
        this.frame = frame;
        // Advanced as in updateFrame, so earlier frame tokens stop matching.
        frameCounter++;
    }
}
