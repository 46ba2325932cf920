/*
 * Decides whether to hold back the native ad: it is shown only when content is renderable, ads are
 * enabled and hiding is not forced.
 */
package com.sysafen.ezteditor.core.ui;

public final class DocumentEndAdPolicy {
    public static final DocumentEndAdPolicy INSTANCE = new DocumentEndAdPolicy();

    private DocumentEndAdPolicy() {
    }

    public static final boolean shouldSuppressNativeAd(
        boolean hasRenderableContent,
        boolean adsEnabled,
        boolean forceHide
    ) {
        return !hasRenderableContent || !adsEnabled || forceHide;
    }
}
