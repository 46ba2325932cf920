/*
 * Posts one of four fragment tasks as a plain Runnable; the kind fixed at construction picks the
 * static EditorFragment method that run calls with the held fragment.
 */
package com.sysafen.ezteditor.feature.editor;

/** Posted fragment task that dispatches on {@code kind}. */
public final class FragmentRunnable implements Runnable {
    public final int kind;
    public final EditorFragment fragment;

    public FragmentRunnable(EditorFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Kinds 0 to 2 are matched; any other value, such as 3, runs onFitWidthPosted.
        switch (kind) {
            case 0:
                EditorFragment.handleEventRefresh(this.fragment);
                return;
            case 1:
                EditorFragment.onViewCreatedDeferred(this.fragment);
                return;
            case 2:
                EditorFragment.hidePillAfterDelay(this.fragment);
                return;
            default:
                EditorFragment.onFitWidthPosted(this.fragment);
                return;
        }
    }
}
