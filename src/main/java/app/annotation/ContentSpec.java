package app.annotation;

/**
 * One row of the layers panel: a content block of the edited page, found again by its page and
 * block id. LayerAdapter lets a row be dragged to a new order only while locked is set.
 */
public final class ContentSpec {
    public final int pageIndex;
    public final int blockId;
    public final String text;
    public final ContentType contentType;
    public final boolean visible;
    public final boolean locked;

    public ContentSpec(int pageIndex, int blockId, String text, ContentType contentType, boolean visible,
                       boolean locked) {
        this.pageIndex = pageIndex;
        this.blockId = blockId;
        this.text = text;
        this.contentType = contentType;
        this.visible = visible;
        this.locked = locked;
    }
}
