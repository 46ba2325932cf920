package com.sysafen.ezteditor.feature.slides;

/** MIME types of the presentation formats used by the Slides module. */
public final class SlidesFragmentKt {
    /**
     * Standard MIME types for .odp and .pptx presentation files.
     */
    private static final String MIME_ODP = "application/vnd.oasis.opendocument.presentation";
    private static final String MIME_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
}
