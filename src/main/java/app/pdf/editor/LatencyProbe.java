package app.pdf.editor;

/**
 * Probe of the time a page's content takes to show, that PdfPageView.setContentLatencyProbe
 * takes; nothing reports to one in this version.
 */
public interface LatencyProbe {
}
