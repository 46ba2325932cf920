package pagehost;

/**
 * A page view that the document pager hosts; PdfPageView is the one kind.
 */
public interface HostedPage {
}
