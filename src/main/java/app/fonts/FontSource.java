package app.fonts;

/** The source of an {@link EditorFontEntry}. */
public enum FontSource {
    /** Shipped with the app. */
    BUNDLED,
    /** A font installed on the device. */
    DEVICE,
    /** A downloaded font stored on disk. */
    DOWNLOADED
}
