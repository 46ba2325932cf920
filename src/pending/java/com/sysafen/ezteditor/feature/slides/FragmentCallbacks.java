package com.sysafen.ezteditor.feature.slides;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.f2_2;
import androidx.fragment.app.r1_2;

import i.a_2;

// fragment result, activity result and window insets callbacks of the fragment
public final class FragmentCallbacks implements androidx.core.view.y_2, r1_2, a_2 {
    public final SlidesFragment fragment; public final int kind;
    public FragmentCallbacks(SlidesFragment fragment, int kind) { this.kind = kind; this.fragment = fragment; }
    /**
     * Kind 1 handles a password result. Every other kind, including 3–5, is treated as an action
     * result.
     */
    @Override public void a(Bundle bundle, String requestKey) { switch (kind) {
        case 1: SlidesFragment.handlePasswordResult(fragment, requestKey, bundle); return;
        default: SlidesFragment.handleActionResult(fragment, requestKey, bundle);
    } }
    /**
     * Kinds 3, 4 and 5 insert an image, create a PPTX and create an ODP. All others, 0 and 1
     * included, go to PDF creation.
     */
    @Override public void b(Object packed) { switch (kind) {
        case 3: SlidesFragment.insertPickedImage(fragment, (Uri) packed); return;
        case 4: SlidesFragment.createPptxResult(fragment, (Uri) packed); return;
        case 5: SlidesFragment.createOdpResult(fragment, (Uri) packed); return;
        default: SlidesFragment.createPdfResult(fragment, (Uri) packed);
    } }
    /**
     * Insets always go to handleImeInsets, whatever the kind.
     */
    @Override public f2_2 i(android.view.View view, f2_2 packed) { return SlidesFragment.handleImeInsets(fragment, view, packed); }
}
