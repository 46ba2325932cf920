package com.sysafen.ezteditor.core.common;

/**
 * Repeats the native values in AdPlacements, and both must keep the same strings.
 */
public final class NativeAdPlacements {

    /** Home native ad placement name. */
    public static final String HOME_RECENT = "native_home_recent";

    /** Tools catalog native ad placement name. */
    public static final String TOOLS_CATALOG = "native_tools_catalog";

    /** Word end-content native ad placement name. */
    public static final String WORD_DOCUMENT_END = "word_document_end";

    /** PowerPoint end-content native ad placement name. */
    public static final String SLIDES_DOCUMENT_END = "slides_document_end";

    /** PDF end-content native ad placement name. */
    public static final String PDF_DOCUMENT_END = "pdf_document_end";

    /**
     * Private constructor. This class only exposes constants.
     */
    public static final NativeAdPlacements INSTANCE;

    static {
        NativeAdPlacements nativeAdPlacements = new NativeAdPlacements();
        INSTANCE = nativeAdPlacements;
    }

    private NativeAdPlacements() {
    }
}
