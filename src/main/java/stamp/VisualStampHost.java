package stamp;

/**
 * Host of the colour sheet that a page view's visual stamp opens (PdfPageView.visualStampHost).
 */
public interface VisualStampHost {
}
