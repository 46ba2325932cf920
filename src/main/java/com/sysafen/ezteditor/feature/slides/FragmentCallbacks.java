/*
 * A single object that can act as a fragment result listener, an activity result callback or a
 * window insets listener for a SlidesFragment. kind chooses the handler within the first two
 * roles, and the insets path ignores kind.
 */
package com.sysafen.ezteditor.feature.slides;

import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentResultListener;

// fragment result, activity result and window insets callbacks of the fragment
public final class FragmentCallbacks implements OnApplyWindowInsetsListener, FragmentResultListener, ActivityResultCallback {
    public final SlidesFragment fragment; public final int kind;
    public FragmentCallbacks(SlidesFragment fragment, int kind) { this.kind = kind; this.fragment = fragment; }
    /**
     * Kind 1 goes to handlePasswordResult. Every other kind, including 3 to 5 used by
     * onActivityResult, goes to handleActionResult.
     */
    @Override public void onFragmentResult(String requestKey, Bundle bundle) { switch (kind) {
        case 1: SlidesFragment.handlePasswordResult(fragment, requestKey, bundle); return;
        default: SlidesFragment.handleActionResult(fragment, requestKey, bundle);
    } }
    /**
     * The result is cast to Uri. Kinds 3, 4 and 5 route to the image, PPTX and ODP handlers, and
     * any other kind goes to createPdfResult. A null Uri casts without error and reaches the
     * handler.
     */
    @Override public void onActivityResult(Object packed) { switch (kind) {
        case 3: SlidesFragment.insertPickedImage(fragment, (Uri) packed); return;
        case 4: SlidesFragment.createPptxResult(fragment, (Uri) packed); return;
        case 5: SlidesFragment.createOdpResult(fragment, (Uri) packed); return;
        default: SlidesFragment.createPdfResult(fragment, (Uri) packed);
    } }
    /**
     * Returns whatever insets handleImeInsets produces for this view.
     */
    @Override public WindowInsetsCompat onApplyWindowInsets(android.view.View view, WindowInsetsCompat packed) { return SlidesFragment.handleImeInsets(fragment, view, packed); }
}
