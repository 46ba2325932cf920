package app.pdf;

/**
 * What an ImageViewHolder binds its page through; PageAdapter creates it as a PageLoader.
 */
public interface PageBinder {
}
