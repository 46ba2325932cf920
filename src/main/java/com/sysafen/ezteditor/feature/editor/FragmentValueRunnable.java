/*
 * Packages an EditorFragment update as a Runnable holding the fragment and one untyped value. run
 * casts the value to the type its mode expects and passes both to an EditorFragment static.
 */
package com.sysafen.ezteditor.feature.editor;

import android.widget.TextView;

import com.sysafen.ezteditor.core.engine.GoogleFontState;

public final class FragmentValueRunnable implements Runnable {
    public final int mode;
    public final EditorFragment fragment;
    public final Object value;

    public FragmentValueRunnable(EditorFragment editorFragment, Object value, int mode) {
        this.mode = mode;
        this.fragment = editorFragment;
        this.value = value;
    }

    /**
     * Shortcut for mode 1 with a TableSel value. Note that refreshTableBar takes the selection
     * first and the fragment second.
     */
    public FragmentValueRunnable(TableSel tableSel, EditorFragment editorFragment) {
        this.mode = 1;
        this.value = tableSel;
        this.fragment = editorFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                EditorFragment.applyGoogleFontState(this.fragment, (GoogleFontState) this.value);
                return;
            case 1:
                EditorFragment.refreshTableBar((TableSel) this.value, this.fragment);
                return;
            case 2:
                // Mode 2 expects a float array and mode 4 a TextView. A mismatched value throws
                // ClassCastException only when run executes, not at construction.
                EditorFragment.onSelbarRectsChanged(this.fragment, (float[]) this.value);
                return;
            case 3:
                EditorFragment.updateImageBarFor(this.fragment, (ImageSel) this.value);
                return;
            case 4:
                EditorFragment.removeToastView(this.fragment, (TextView) this.value);
                return;
            default:
                EditorFragment.handleDocumentLoaded(this.fragment, (UiEvent.DocumentLoaded) this.value);
                return;
        }
    }
}
