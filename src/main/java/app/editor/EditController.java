package app.editor;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import app.annotation.ContentSpec;
import app.annotation.ContentType;
import app.annotation.SelectionKind;
import app.annotation.SelectionState2;
import app.editing.ObjectKind;
import app.model.DelegateHolder;
import app.pdf.editor.ReadingLayoutHost;
import blockmodel.TextBlock;
import blockmodel.TextStyle;
import navigation.EditMode;
import navigation.PageBlocks;
import pdf.editor.ui.EditState;
import pdf.editor.ui.PageEditController;
import pdf.editor.ui.RangeStyleOperation;
import pdf.editor.ui.ReplaceImageRunnable;
import pdf.editor.ui.ResultCallback;
import pdf.editor.ui.ResultSupplier;
import pdf.editor.ui.SelectionActions;
import pdf.editor.ui.TextBoundsController;

/**
 * The pager's direct PDF editor: the page edit session that the pager, its toolbars and docks work
 * through, and the one worker thread that runs its document tasks in order.
 */
public final class EditController {
    public final ReadingLayoutHost view;
    public final DelegateHolder host;
    public final EditState state;
    public final TextBoundsController layout;
    public final PageEditController session;
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile boolean released;

    public EditController(ReadingLayoutHost view) {
        this.view = view;
        host = new DelegateHolder(view);
        state = new EditState();
        layout = new TextBoundsController(view, host, state);
        session = new PageEditController(view, host, state, layout);
    }

    /** Runs the task on the worker thread and hands its result to the callback on the main thread. */
    public boolean enqueueTask(ResultSupplier task, ResultCallback callback) {
        if (released) {
            return false;
        }
        try {
            worker.execute(() -> {
                Object result = task.run();
                if (callback != null) {
                    mainHandler.post(() -> callback.onResult(result));
                }
            });
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    /** Brings the caret and the editing overlay up to date with the pager's new layout. */
    public void refresh() {
        session.docView.refreshCaret();
        view.invalidate();
    }

    /** True while the session edits a page. */
    public boolean isEditing() {
        return state.active;
    }

    /** Sets which kinds of blocks (text, images, both) the editor picks. */
    public void setBlockKindFilter(EditMode mode) {
        state.tool = mode;
        view.invalidate();
    }

    /** Hands a key event to the text editor; true when it used the key. */
    public boolean dispatchKey(KeyEvent event, String source) {
        return session.docView.handleKeyEvent(event, source);
    }

    /** The style of the selected block, or null when none is selected. */
    public TextStyle getCurrentStyle() {
        TextBlock block = state.selectedBlock;
        return block == null ? null : block.style;
    }

    /**
     * Gives the selected editable block the style and queues the same style for its whole text, as
     * the dock's alignment button does for alignment.
     */
    public void applyStyle(TextStyle style) {
        SelectionActions actions = session.pointer;
        TextBlock block = state.selectedBlock;
        if (style == null || block == null || !block.isEditable()) {
            return;
        }
        block.style = style;
        int length = block.text == null ? 0 : block.text.length();
        actions.executor.queueNativeText("applyRangeStyle", block,
                new RangeStyleOperation(block, 0, length, style, 0, false, null), state.revision, actions.host, null, true);
        actions.view.invalidate();
    }

    /** Replaces the selected image with the given image bytes on the editor's task queue. */
    public void replaceSelectedImage(byte[] bytes) {
        TextBlock block = state.selectedBlock;
        if (block == null || !block.isImage()) {
            return;
        }
        PageBlocks document = host.getDirectEditor();
        if (document == null) {
            return;
        }
        session.overlay.executor.submit(new ReplaceImageRunnable(session.overlay, bytes, document, block,
                block.pageIndex, new RectF(block.bounds)), true);
    }

    /**
     * The selection as the context toolbar sees it, from the session's toolbar snapshot: its kind,
     * its rectangle on screen, and whether it is locked, being edited or an image that can be replaced.
     */
    public EditorSelectionInfo getEditorState() {
        SelectionState2 snapshot = session.buildToolbarState();
        ObjectKind kind = snapshot.kind == SelectionKind.TEXT ? ObjectKind.TEXT
                : snapshot.kind == SelectionKind.IMAGE ? ObjectKind.IMAGE : ObjectKind.NONE;
        TextBlock block = state.selectedBlock;
        boolean locked = kind != ObjectKind.NONE && block != null && block.locked;
        return new EditorSelectionInfo(kind, snapshot.viewBounds, snapshot.kind == SelectionKind.MULTI, locked,
                snapshot.editable, snapshot.canResize);
    }

    /** The height the text dock covers at the pager's bottom (0 once hidden), kept as the pager's bottom inset. */
    public void setMaxExtent(int extent) {
        if (view.bottomChromeInset != extent) {
            view.bottomChromeInset = extent;
            view.requestLayout();
        }
    }

    /**
     * Rows of the layers panel: the blocks of the page being edited, topmost first, the selected
     * one marked visible. Empty while no page is edited.
     */
    public List<ContentSpec> getBlockItems() {
        ArrayList<ContentSpec> items = new ArrayList<>();
        if (!state.active) {
            return items;
        }
        ArrayList blocks = state.dataList;
        for (int i = blocks.size() - 1; i >= 0; i--) {
            TextBlock block = (TextBlock) blocks.get(i);
            items.add(new ContentSpec(block.pageIndex, block.blockIndex, block.text,
                    block.isImage() ? ContentType.IMAGE : ContentType.TEXT, block == state.selectedBlock, block.locked));
        }
        return items;
    }

    /** Stops taking tasks; those already queued still run. */
    public void release() {
        released = true;
        worker.shutdown();
    }
}
