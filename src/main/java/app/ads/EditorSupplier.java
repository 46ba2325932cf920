/*
 * Returns one of three results for the editor activity, chosen by the kind value fixed at
 * construction. Kind 0 builds a native ad provider and kind 1 builds a banner ad manager. Any
 * other kind asks the activity's native ad holder to show its card and returns Unit.
 */
package app.ads;

import com.bumptech.glide.c_2;
import com.briteto.PDFViewEditorActivity;
import com.briteto.pdfreader.pdfviewer.App;

import ads.fallback.NativeAdHolder;
import app.banner.BannerAdManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditorSupplier implements Function0 {
    public final int kind;
    public final PDFViewEditorActivity activity;

    public EditorSupplier(PDFViewEditorActivity editorActivity, int kind) {
        this.kind = kind;
        this.activity = editorActivity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        PDFViewEditorActivity editorActivity = this.activity;
        switch (kind) {
            case 0: {
                return new OfficeNativeAdProvider(editorActivity);
            }
            case 1: {
                // The first argument is true only when collapsible native is enabled and the check
                // on the show_collapse_when_read_done key returns false.
                return new BannerAdManager(App.isCollapsibleNativeEnabled() && !c_2.o(App.instance, "show_collapse_when_read_done"), editorActivity);
            }
            default: {
                // A null holder is skipped, and the call still returns Unit.
                NativeAdHolder nativeAdHolder = editorActivity.nativeAdController;
                if (nativeAdHolder != null) {
                    nativeAdHolder.showNativeCard();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
