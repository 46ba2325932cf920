package com.briteto.ebook;

/**
 * One progress update of an ebook job: posted as ViewRunnable mode 1, it shows the dialog at this progress.
 */
public final class PaletteClickListener {
    public final FragmentCallback dialog;
    public final int progress;

    public PaletteClickListener(FragmentCallback dialog, int progress) {
        this.dialog = dialog;
        this.progress = progress;
    }
}
