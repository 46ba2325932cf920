/*
 * Builds and wires up the editing session for a page view. The constructor creates a work queue
 * (TextEditController), text actions, history, two SelectionActions, a touch tool handler and a
 * layer reorder coordinator, all sharing one EditState and that queue. Commits, mode changes and
 * pending images end by invalidating the view and running the chrome and done callbacks. Saves are
 * queued as UndoRedoWorkTask jobs only when the queue has no pending work and the matching save
 * flag is set. The queue reports back through three ActionRunner callbacks that read this
 * controller's fields, and buildToolbarState describes the current selection as a SelectionState2.
 */
package pdf.editor.ui;

import android.os.Handler;
import android.os.Looper;

import app.annotation.SelectionState2;
import app.annotation.SelectionKind;
import app.annotation.ToolAction;
import app.delegate.MultiHandler;
import app.delegate.TypedDelegate;
import app.dispatch.DelegateHandler;
import app.dispatch.EzTaskHost;
import app.editor.EditAction;
import app.fonts.EditorFontCatalog;
import app.fonts.EditorFontEntry;
import app.model.DelegateHolder;
import app.model.DocumentModeController;
import app.pdf.editor.DocumentActionRunnable;
import app.pdf.editor.PdfTextActions;
import app.pdf.editor.ReadingLayoutHost;
import app.state.TaggedDispatcher;
import app.task.TaskRunnable;
import blockmodel.TextBlock;
import blockmodel.TextStyle;
import database.RefreshRunnable;
import history.PageHistory;
import navigation.PageBlocks;
import reorder.LayerOrderCoordinator;

public final class PageEditController {
    public final ReadingLayoutHost view;
    public final DelegateHolder host;
    public final EditState state;
    public final TextBoundsController layout;
    public final TextEditController queue;
    public final PdfTextActions actions;
    public final SelectionActions pointer;
    public final EditorController docView;
    public final SelectionActions overlay;
    public final PageHistory history;
    public final EzTaskHost pageTools;
    public final DelegateHolder holder = new DelegateHolder(this);
    public final TouchToolHandler exec;
    /** What a layer drag-and-drop reorder of this session works with (ReorderCallback). */
    public final LayerOrderCoordinator layerOrder = new LayerOrderCoordinator();

    /**
     * While busy is true, the queue's completion callback (ActionRunner kind 2) does nothing.
     */
    public boolean busy;

    /**
     * All three hooks are optional and null-checked before use. onDone runs from runCallbacks and
     * runAfterEdit, while onSaved runs only from the idle callback, after onDone.
     */
    public DocumentModeController pendingJob;
    public DocumentActionRunnable onDone;
    public DocumentActionRunnable onSaved;

    /**
     * Save flags that requestSave reads. The completion callback clears both when it has no page
     * to refresh.
     */
    public boolean manualSavePending;
    public boolean autoSavePending;

    public PageEditController(ReadingLayoutHost view, DelegateHolder host, EditState state, TextBoundsController layout) {
        this.view = view;
        this.host = host;
        this.state = state;
        this.layout = layout;

        // Handler bound to the main looper, passed to the EditorController.
        Handler latch = new Handler(Looper.getMainLooper());
        TaggedDispatcher tasks = new TaggedDispatcher(host, 28);

        this.queue = new TextEditController(view, host, state, tasks);
        // The queue's callbacks are ActionRunner kinds. Kind 0, on idle, runs onDone and onSaved;
        // kind 1, on failure, shows the not-saved toast and restarts the text actions; kind 2, on
        // completion, refreshes the anchor page or finishes up.
        this.queue.idleCallback = new ActionRunner(this, 0);
        this.queue.failureCallback = new ActionRunner(this, 1);
        this.queue.completionCallback = new ActionRunner(this, 2);

        ResizePreviewScheduler blocks = new ResizePreviewScheduler(view, host, state, queue, layout);
        NeighborPatchApplier image = new NeighborPatchApplier(view, host, state, queue);

        RefreshRunnable chrome = new RefreshRunnable(9, this, blocks, image, false);
        TaskRunnable runner = new TaskRunnable(image, 9);

        PdfTextActions actions = new PdfTextActions();
        actions.view = view;
        actions.state = host;
        actions.model = state;
        actions.blocks = queue;
        actions.holder = chrome;

        this.actions = actions;
        // The shared DelegateHolder gets a back-reference to this controller.
        host.state = this;
        // The reorder coordinator shares this session's text actions, queue, state, host, view and
        // chrome refresh.
        layerOrder.textActions = actions;
        layerOrder.textEditController = queue;
        layerOrder.layerMover = new DelegateHandler(state);
        layerOrder.documentController = host;
        layerOrder.delegateHolder = host;
        layerOrder.editState = state;
        layerOrder.layoutHost = view;
        layerOrder.refreshTask = chrome;
        this.history = new PageHistory(view, host, state, queue, actions, chrome);
        this.pageTools = new EzTaskHost(view, host, state, layout, queue, tasks);

        BlockRenderer rendering = new BlockRenderer(view, host, state, layout, queue, tasks, actions, this.actions);
        this.docView = new EditorController(view, host, state, layout, latch, queue, rendering,
                chrome, new MultiHandler(this, 29));
        this.docView.blockHolder = actions;

        // A second PdfTextActions, separate from this.actions, has the EditState as its state, the
        // layout as its model and the EditorController as its blocks. It also becomes the layout
        // editor's task runner.
        PdfTextActions objectActions = new PdfTextActions();
        objectActions.loadCount = 0;
        objectActions.view = view;
        objectActions.state = state;
        objectActions.model = layout;
        objectActions.blocks = this.docView;

        MagnifierHelper selection = new MagnifierHelper();
        selection.view = view;
        selection.magnifier = null;

        objectActions.holder = selection;
        objectActions.onSelected = chrome;

        layout.editor.taskRunner = objectActions;
        this.overlay = new SelectionActions(
                view,
                host,
                state,
                layout,
                queue,
                tasks,
                this.actions,
                chrome,
                this.docView
        );

        // Kind 3 takes ActionRunner's default branch, which moves an insert mode back to EditText.
        // The touch handler receives it as its last argument.
        ActionRunner request = new ActionRunner(this, 3);
        this.exec = new TouchToolHandler(
                view,
                state,
                layout,
                this.docView,
                overlay,
                rendering,
                objectActions,
                chrome,
                runner,
                request
        );
        this.pointer = new SelectionActions(
                view,
                host,
                state,
                queue,
                tasks,
                this.actions,
                this.actions,
                this.docView,
                this.docView,
                chrome
        );
        this.actions.onSelected = new TypedDelegate(this, 27);
    }

    /**
     * Clears the pending image path and resets the aspect ratio to the 4:3 default before deleting
     * the file. A null path only resets the fields, and any failure to delete is swallowed.
     */
    public static void deleteImageFile(EditState state) {
        String path = state.pendingImagePath;
        state.pendingImagePath = null;
        state.aspectRatio = 1.3333334f;

        if (path != null) {
            try {
                new java.io.File(path).delete();
            } catch (Throwable ignored) {
            }
        }
    }

    public final void commitEdits() {
        ReadingLayoutHost activeView = this.view;
        // The text edit is ended first, then cursor, selection and interaction are cleared, so the
        // redraw and callbacks see no leftover edit state.
        docView.endEdit(true, true);

        EditState canvas = this.state;
        canvas.resetCursor();
        canvas.clearSelection();
        canvas.clearInteraction();

        activeView.invalidate();
        runCallbacks();
    }

    public final void logPendingEdits() {
        com.facebook.appevents.ViewerHelpers.log("finishPendingEdits editing=" + state.textEditing
                + " nativeSession=" + state.nativeSession
                + " insertedDraft=" + state.insertedDraft);

        // The flags are logged as they were before endEdit runs.
        docView.endEdit(true, true);
    }

    /**
     * Refreshes the pending job's chrome, if there is a pending job, and then runs onDone.
     * runAfterEdit does only the second step.
     */
    public final void runCallbacks() {
        DocumentModeController mode = this.pendingJob;
        if (mode != null) {
            mode.refreshChrome();
        }

        DocumentActionRunnable task = this.onDone;
        if (task != null) {
            task.run();
        }
    }

    public final void runAfterEdit() {
        DocumentActionRunnable task = this.onDone;
        if (task != null) {
            task.run();
        }
    }

    public final void applyTool(ToolAction action) {
        if (action == null) {
            return;
        }

        // This switch depends on ToolAction's declaration order, so reordering that enum changes
        // which action runs. Ordinals 2 to 4 send menu codes 1 to 3, 7 to 10 send 4 to 7, 11 sends
        // 16, 12 to 19 send 8 to 15, and 20 commits edits. Any other ordinal does nothing.
        switch (action.ordinal()) {
            case 2:
                overlay.performMenuAction(0f, 0f, 1);
                break;
            case 3:
                overlay.performMenuAction(0f, 0f, 2);
                break;
            case 4:
                overlay.performMenuAction(0f, 0f, 3);
                break;
            case 7:
                overlay.performMenuAction(0f, 0f, 4);
                break;
            case 8:
                overlay.performMenuAction(0f, 0f, 5);
                break;
            case 9:
                overlay.performMenuAction(0f, 0f, 6);
                break;
            case 10:
                overlay.performMenuAction(0f, 0f, 7);
                break;
            case 11:
                overlay.performMenuAction(0f, 0f, 16);
                break;
            case 12:
                overlay.performMenuAction(0f, 0f, 8);
                break;
            case 13:
                overlay.performMenuAction(0f, 0f, 9);
                break;
            case 14:
                overlay.performMenuAction(0f, 0f, 10);
                break;
            case 15:
                overlay.performMenuAction(0f, 0f, 11);
                break;
            case 16:
                overlay.performMenuAction(0f, 0f, 12);
                break;
            case 17:
                overlay.performMenuAction(0f, 0f, 13);
                break;
            case 18:
                overlay.performMenuAction(0f, 0f, 14);
                break;
            case 19:
                overlay.performMenuAction(0f, 0f, 15);
                break;
            case 20:
                commitEdits();
                break;
            default:
                break;
        }
    }

    public final boolean requestSave(boolean manual) {
        EditState state = this.state;
        TextSelection selection = state.textState;
        TextEditController queue = this.queue;

        // Refuses while the queue reports any pending work.
        if (queue.pending.get() > 0) {
            return false;
        }

        PageBlocks editor = host.getDirectEditor();
        int page = state.anchorIndex;

        // requestSave(true) goes on only if autoSavePending is set, and requestSave(false) only if
        // manualSavePending is. It also refuses without a direct editor or with an anchor page
        // below 0.
        boolean pending = manual ? autoSavePending : manualSavePending;
        if (editor == null || page < 0 || !pending) {
            return false;
        }

        // A live native text session on a selected text block keeps its edit open and sends its
        // block, buffer text and selection with the task. Otherwise the edit is ended first, and
        // block and text go as null. The caret index is sent in both cases.
        boolean hasSelectedBlock = state.textEditing
                && state.nativeSession
                && state.selectedBlock != null
                && state.selectedBlock.isText();

        TextBlock block = hasSelectedBlock ? state.selectedBlock : null;

        if (!hasSelectedBlock) {
            docView.endEdit(true, true);
        }

        int caret = state.cursorIndex;
        String text = hasSelectedBlock ? state.textBuffer.toString() : null;

        // A selection counts only when its ends differ. An empty one such as start=end=4 is sent
        // as -1 and -1, just like no selection.
        boolean hasSelection = hasSelectedBlock
                && selection.hasSelection()
                && selection.getStart() != selection.getEnd();

        int start = hasSelection ? selection.getStart() : -1;
        int end = hasSelection ? selection.getEnd() : -1;

        UndoRedoWorkTask future;

        future = new UndoRedoWorkTask(
                this,
                manual,
                editor,
                page,
                hasSelectedBlock,
                block,
                caret,
                start,
                end,
                text
        );

        return queue.submit(future, true);
    }

    public final void setPendingImage(String imagePath) {
        EditState state = this.state;
        String currentPath = state.pendingImagePath;

        // An earlier, different image is deleted from disk, and passing null also deletes it.
        // Setting the same path again keeps the file.
        if (currentPath != null && !currentPath.equals(imagePath)) {
            deleteImageFile(state);
        }

        state.pendingImagePath = imagePath;
        float aspectRatio = 1.3333334f;

        if (imagePath != null && imagePath.length() != 0) {
            try {
                android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile fills in only the image size and builds
                // no bitmap.
                options.inJustDecodeBounds = true;

                android.graphics.BitmapFactory.decodeFile(imagePath, options);

                int width = options.outWidth;
                if (width > 0) {
                    int height = options.outHeight;

                    if (height > 0) {
                        // The ratio is width divided by height, clamped to the range 0.05 to 20.
                        // For example, 4000x1000 gives 4.0, and 10000x100 gives 100, clamped to
                        // 20. A width or height of 0 or less, as for an unreadable file, keeps the
                        // 4:3 default.
                        aspectRatio = Math.max(0.05f, Math.min(20f, (float) width / height));
                    }
                }
            } catch (Throwable error) {
                StringBuilder detail = new StringBuilder("decodeImageAspectRatio failed path=").append(imagePath)
                        .append(" error=");
                detail.append(error.getClass().getSimpleName()).append(": ");

                String message = error.getMessage();
                detail.append(message);

                String text = detail.toString();
                com.facebook.appevents.ViewerHelpers.log(text);
            }
        }

        state.aspectRatio = aspectRatio;
        // setMode runs after the new path is stored, and it never deletes the file here because
        // the requested mode is InsertImage. It also invalidates the view and runs the callbacks.
        setMode(EditAction.InsertImage);
        com.facebook.appevents.ViewerHelpers.log("setPendingInsertImagePath path=" + imagePath + " aspect=" + state.aspectRatio);

        view.invalidate();
    }

    public final void setMode(EditAction requested) {
        if (requested == null) {
            return;
        }

        EditState state = this.state;
        EditAction previous = state.mode;

        // Leaving InsertImage for any other mode drops the pending image and deletes its file.
        if (previous == EditAction.InsertImage && requested != EditAction.InsertImage) {
            deleteImageFile(state);
        }

        state.mode = requested;

        // Any mode other than EditText ends the edit and clears cursor, selection and interaction.
        // Switching into EditText from another mode only resets the cursor, and requesting
        // EditText again keeps it.
        if (requested != EditAction.EditText) {
            docView.endEdit(true, true);
            state.resetCursor();
            state.clearSelection();
            state.clearInteraction();
        } else if (previous != requested) {
            state.resetCursor();
        }

        view.invalidate();
        runCallbacks();
    }

    public final SelectionState2 buildToolbarState() {
        // When dirty is false, an empty toolbar state is returned, whatever is selected.
        if (!this.state.dirty) {
            return SelectionState2.empty();
        }

        // Multiple blocks selected
        if (this.state.isMultiSelect()) {
            TextBlock first = this.state.selectedBlock;
            // The page falls back to anchorIndex when there is no primary selected block.
            int page = first != null ? first.pageIndex : this.state.anchorIndex;

            int count = this.state.selectedBlocks.size();

            // Multi-selection bounds come from tmpRect, converted to view space for one argument
            // and passed raw for the next. Two flags mark at least two and at least three selected
            // blocks.
            return new SelectionState2(
                    SelectionKind.MULTI,
                    page,
                    count,
                    layout.toViewRect(this.state.tmpRect),
                    this.state.tmpRect,
                    null,
                    null,
                    this.state.textEditing,
                    false,
                    false,
                    false,
                    count >= 2,
                    count >= 3,
                    this.state.dataList.size() > 1,
                    true
            );
        }

        TextBlock block = this.state.selectedBlock;
        if (block == null) {
            return SelectionState2.empty();
        }

        TextStyle style = block.style;

        // Text blocks report their text and font name. Image blocks report neither, and carry one
        // flag from !block.locked, so a locked image reports false there.
        if (block.isText()) {
            // TEXT
            String fontName = null;
            String text = block.text;

            if (style != null) {
                int fontIndex = style.fontIndex;
                // Font indexes outside 0 to 63 become 0. If no active font has the index, the
                // first built-in font's name is used, so index 70 ends as the active font with
                // index 0 or that built-in name. Without a style, the font name stays null.
                if (fontIndex < 0 || fontIndex > 63) {
                    fontIndex = 0;
                }
                boolean found = false;
                for (EditorFontEntry e : EditorFontCatalog.activeFonts) {
                    if (e.index == fontIndex) {
                        fontName = e.name;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    fontName = EditorFontCatalog.BUILTIN_FONTS[0].name;
                }
            }

            return new SelectionState2(
                    SelectionKind.TEXT,
                    block.pageIndex,
                    1,
                    layout.getBlockRect(block),
                    block.bounds,
                    text,
                    fontName,
                    this.state.textEditing,
                    true,
                    false,
                    false,
                    false,
                    false,
                    this.state.dataList.size() > 1,
                    true
            );
        } else {
            // IMAGE
            return new SelectionState2(
                    SelectionKind.IMAGE,
                    block.pageIndex,
                    1,
                    layout.getBlockRect(block),
                    block.bounds,
                    null,
                    null,
                    this.state.textEditing,
                    false,
                    !block.locked,
                    true,
                    false,
                    false,
                    this.state.dataList.size() > 1,
                    true
            );
        }
    }
}
