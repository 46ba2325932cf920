package app.export;

/**
 * The pages picked in the export-images dialog, with the image format and quality to write them in.
 */
public final class ExportRequest {
    public final int[] pages;
    public final ImageFormat format;
    public final boolean highQuality;

    public ExportRequest(int[] pages, ImageFormat format, boolean highQuality) {
        this.pages = pages;
        this.format = format;
        this.highQuality = highQuality;
    }
}
