/*
 * Deferred OverlayPanel work: kind 0 plays the entrance animation on the scrim and content, and
 * any other kind calls detach().
 */
package app.filelist;

// Runnable that animates the panel in or detaches it, selected by kind.
public final class RevealRunnable implements Runnable {
    public final int kind;
    public final OverlayPanel conversionTask;

    public RevealRunnable(OverlayPanel overlayView, int id) {
        this.kind = id;
        this.conversionTask = overlayView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                OverlayPanel conversionTask = this.conversionTask;
                // The reveal runs only while the panel is shown and not dismissing, so a run that
                // arrives after a dismiss has started leaves the exit alone. The scrim fades to
                // full opacity over 180 ms and the content slides to rest over 220 ms.
                if (conversionTask.getShown() && !conversionTask.getDismissing()) {
                    conversionTask.getScrim().animate().alpha(1.0f).setDuration(180L).start();
                    conversionTask.getContent().animate().translationY(0.0f).setDuration(220L).start();
                    return;
                }
                return;
            default:
                this.conversionTask.detach();
                return;
        }
    }
}
