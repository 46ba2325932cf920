/*
 * Click handler that hides its OverlayPanel on every click; each kind branch and the default make
 * the same single hide() call, so kind only tells instances apart.
 */
package app.filelist;

import android.view.View;

// Click listener that hides the panel.
public final class ClickDelegate implements View.OnClickListener {
    public final int kind;
    public final OverlayPanel target;

    /**
     * overlayView must be non-null, because onClick calls hide() on it directly.
     */
    public ClickDelegate(OverlayPanel overlayView, int id) {
        this.kind = id;
        this.target = overlayView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                target.hide();
                return;
            case 1:
                target.hide();
                return;
            case 2:
                target.hide();
                return;
            default:
                target.hide();
                return;
        }
    }
}
