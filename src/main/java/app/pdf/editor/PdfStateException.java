/*
 * Unchecked IllegalStateException subtype that carries only a message.
 */
package app.pdf.editor;

public final class PdfStateException extends IllegalStateException {

    public PdfStateException(String message) {
        super(message);
    }
}
