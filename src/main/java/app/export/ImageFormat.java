/*
 * Export image formats, each pairing the file extension with its MIME type.
 */
package app.export;

/**
 * Image format for export.
 */
public enum ImageFormat {
    JPEG("jpg", "image/jpeg"),
    PNG("png", "image/png");

    public final String extension;
    public final String mimeType;

    ImageFormat(String extension, String mimeType) {
        this.extension = extension;
        this.mimeType = mimeType;
    }
}
