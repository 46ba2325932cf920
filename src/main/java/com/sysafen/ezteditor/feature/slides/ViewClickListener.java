package com.sysafen.ezteditor.feature.slides;

// click listeners delegate to the captured target with the clicked view
public final class ViewClickListener implements android.view.View.OnClickListener {
    public final int kind; public final Object target;
    public ViewClickListener(Object target, int kind) { this.kind = kind; this.target = target; }
    /**
     * target is cast per kind and must match it: 0 a FilmstripView, 1 a PresentationView, 2 a
     * SlidesFragment, any other kind a TextEditOverlay.
     */
    @Override public final void onClick(android.view.View view) { switch (kind) {
        case 0: {
            // The add tile of the strip, as the strip's own add button does.
            FilmstripView.Listener listener = ((FilmstripView) target).getListener();
            if (listener != null) listener.onAddSlide();
            return;
        }
        case 1: PresentationView.onExitClicked((PresentationView) target, view); return;
        case 2: SlidesFragment.openNotesFromChip((SlidesFragment) target, view); return;
        default: TextEditOverlay.onDoneClicked((TextEditOverlay) target, view);
    } }
}
