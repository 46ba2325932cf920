package app.pdf.editor;

/**
 * The screen that shows a document's page views: page views reach their activity through it.
 */
public interface DocumentHost {
}
