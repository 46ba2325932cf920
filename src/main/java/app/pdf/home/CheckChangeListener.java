/*
 * Passes a switch toggle from WatermarkTextFragment into its SearchState and then asks the
 * fragment to redraw the watermark; kind 0 sets tile and any other kind sets vertical.
 */
package app.pdf.home;

import android.widget.CompoundButton;

import watermark.SearchState;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final WatermarkTextFragment host;

    public CheckChangeListener(WatermarkTextFragment watermarkTextFragment, int kind) {
        this.kind = kind;
        this.host = watermarkTextFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The state field is set before refreshWatermark is called, so the redraw runs with the
        // new value already in place.
        switch (this.kind) {
            case 0:
                WatermarkBaseFragment fragment = this.host;
                ((SearchState) fragment.getState()).tile = z;
                fragment.refreshWatermark();
                return;
            default:
                WatermarkBaseFragment fragment2 = this.host;
                ((SearchState) fragment2.getState()).vertical = z;
                fragment2.refreshWatermark();
                return;
        }
    }
}
