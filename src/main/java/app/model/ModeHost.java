package app.model;

import android.view.ViewGroup;

import app.pdf.editor.DocumentCallbacks;
import result.CompletionCallback;
import ui.popup.PopupManager;

/**
 * One mode of the document screen, registered by its mode in DocumentModeController.listeners.
 * attach shows the mode's views in the two containers, detach takes them away again.
 */
public interface ModeHost {
    ToolMode mode();

    void attach(DocumentCallbacks host, ViewGroup overlay, ViewGroup sheetContainer, PopupManager popupManager);

    void detach(ViewGroup overlay, ViewGroup sheetContainer);

    /** Whether the mode used the back press. */
    boolean handleBack();

    /** A mode with nothing to finish may be left at once. */
    default void requestExit(CompletionCallback done) {
        done.complete(true);
    }
}
