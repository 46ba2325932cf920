package com.sysafen.ezteditor.feature.convert;

public final class OcrRenderPolicy {
    public static final OcrRenderPolicy INSTANCE = new OcrRenderPolicy();

    private OcrRenderPolicy() {}

    /**
     * Largest scale within the scale cap, the long-side pixel cap and the pixel-area cap,
     * never below 0.1. Page sides below 1 count as 1.
     */
    private final float boundedScale(float width, float height, float scaleCap, float sideCap, float areaCap) {
        // Clamping sides to at least 1 keeps the divisions below from dividing by zero.
        float widthPt = width < 1.0F ? 1.0F : width;
        float heightPt = height < 1.0F ? 1.0F : height;

        float scaleByLongSide = sideCap / Math.max(widthPt, heightPt);
        float scaleByArea = (float)Math.sqrt(areaCap / (widthPt * heightPt));
        // Example: a 612x792 page gets 2.75 from primaryScale, the scale cap; a 2000x1000 page
        // gets 1.536 from the long-side cap.
        float scale = Math.min(scaleCap, Math.min(scaleByLongSide, scaleByArea));
        // The 0.1 floor wins over all caps for very large pages.
        return scale < 0.1F ? 0.1F : scale;
    }

    public final float primaryScale(float width, float height) {
        return boundedScale(width, height, 2.75F, 3072.0F, 7_500_000.0F);
    }

    public final float retryScale(float width, float height) {
        return boundedScale(width, height, 3.5F, 3584.0F, 9_000_000.0F);
    }

}
