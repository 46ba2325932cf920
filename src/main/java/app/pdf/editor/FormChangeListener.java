package app.pdf.editor;

/**
 * Receiver of a page view's form field changes (PdfPageView.formChangeListener).
 */
public interface FormChangeListener {
}
