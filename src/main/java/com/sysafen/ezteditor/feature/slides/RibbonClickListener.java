/*
 * Click listener bound to a SlidesRibbon. Kind 0 passes the ribbon and the clicked view to
 * invokePickTab, and any other kind passes them to invokeCloseRibbon.
 */
package com.sysafen.ezteditor.feature.slides;

// ribbon click listeners route into the ribbon
public final class RibbonClickListener implements android.view.View.OnClickListener {
    public final SlidesRibbon ribbon; public final int kind;
    public RibbonClickListener(SlidesRibbon ribbon, int kind) { this.kind = kind; this.ribbon = ribbon; }
    @Override public final void onClick(android.view.View view) { switch (kind) {
        case 0: SlidesRibbon.invokePickTab(ribbon, view); return;
        default: SlidesRibbon.invokeCloseRibbon(ribbon, view);
    } }
}
