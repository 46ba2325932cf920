package app.pages;

/**
 * The document holder whose pages the pages sheet renders as thumbnails (PagesSheet
 * setThumbnailSource); ThumbnailRenderTask reaches the document through it.
 */
public interface ThumbnailSource {
}
