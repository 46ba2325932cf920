/*
 * Lists media kinds: image, audio and video.
 */
package filebrowser;

public enum MediaType {
    IMAGE,
    AUDIO,
    VIDEO,
}
