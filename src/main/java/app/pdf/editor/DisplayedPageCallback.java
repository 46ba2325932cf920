package app.pdf.editor;

/**
 * Listener the pager tells when another page is displayed (see ReadingLayoutHost.onPageShown).
 */
public interface DisplayedPageCallback {
}
