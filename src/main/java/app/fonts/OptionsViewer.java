package app.fonts;

/** Observer that a {@link FontProvider} reports a font download to. */
public interface OptionsViewer {
}
