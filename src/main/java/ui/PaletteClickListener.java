package ui;

/**
 * Receives a text and a flag; PdfNotificationContinuation kind 2 clears it with ("", false).
 */
public interface PaletteClickListener {
    void update(String text, boolean flag);
}
