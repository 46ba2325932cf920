package app.pages;

/**
 * Told when the reading thumbnail strip is shown or hidden (ReadPageThumbnailStrip
 * setVisibilityListener); the strip reaches the chrome layout through the holder's target.
 */
public interface PageListener {
}
