/*
 * Runnable for the dock whose mode picks the job. Mode 0 calls refresh on the dock's DockPresenter
 * listener. Any other mode restores the dock's startTranslationY, hides the dock, and then calls
 * commitEdits on the editor session.
 */
package app.callbacks;

import com.syromex.pdf.editor.ui.features.text.RteDock;

public final class DockUpdateTask implements Runnable {
    public final int mode;
    public final RteDock dock;

    public DockUpdateTask(RteDock dock, int mode) {
        this.mode = mode;
        this.dock = dock;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                DockListener dockListener = dock.listener;
                if (dockListener != null) {
                    ((DockPresenter) dockListener).refresh();
                    return;
                }
                return;
            default:
                RteDock dock = this.dock;
                // The translation is reset and the dock hidden even when there is no listener;
                // only commitEdits depends on the listener.
                dock.setTranslationY(dock.startTranslationY);
                dock.hide();
                DockListener dockListener2 = dock.listener;
                if (dockListener2 != null) {
                    ((DockPresenter) dockListener2).editor.session.commitEdits();
                    return;
                }
                return;
        }
    }
}
