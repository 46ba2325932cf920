package app.pdf.editor;

/**
 * The open document of the PDF editor screens, as DocumentActivity and its tasks hold it. Its one
 * implementation is PdfEditorSession, to which users cast it.
 */
public interface DocumentEngine {
}
