package navigation;

/**
 * Which kinds of page blocks the editor lets the user pick (block kind 1 is text, 2 an image):
 * every kind, images only (image crop), or text and images (PDF edit).
 */
public enum EditMode {
    ALL,
    IMAGE_ONLY,
    TEXT_IMAGE;

    public boolean allowsBlockKind(int kind) {
        switch (this) {
            case IMAGE_ONLY:
                return kind == 2;
            case TEXT_IMAGE:
                return kind == 1 || kind == 2;
            default:
                return true;
        }
    }
}
