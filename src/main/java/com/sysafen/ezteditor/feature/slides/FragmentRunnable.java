/*
 * Runnable that runs work on a SlidesFragment later. Kind 0 calls loadNativeAdIfMeta, kind 1 calls
 * hidePillNow, and any other kind calls clearTextImeSuppression.
 */
package com.sysafen.ezteditor.feature.slides;

// runs a deferred action on the fragment
public final class FragmentRunnable implements Runnable {
    public final SlidesFragment fragment; public final int kind;
    public FragmentRunnable(SlidesFragment fragment, int kind) { this.kind = kind; this.fragment = fragment; }
    @Override public final void run() { switch (kind) {
        case 0: SlidesFragment.loadNativeAdIfMeta(fragment); return;
        case 1: SlidesFragment.hidePillNow(fragment); return;
        default: SlidesFragment.clearTextImeSuppression(fragment);
    } }
}
