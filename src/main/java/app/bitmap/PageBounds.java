package app.bitmap;

/**
 * A page's size and margins, in the page's units or, for a scaled copy, in pixels. The content
 * area lies inside the margins, right of the gutter and below the header, and above the footer.
 */
public final class PageBounds {
    public final float width;
    public final float height;
    public final float marginTop;
    public final float marginBottom;
    public final float marginLeft;
    public final float marginRight;
    public final float headerHeight;
    public final float footerHeight;
    public final float gutter;
    /** Factor from page units to this copy's units; 1 for the unscaled page. */
    public final float scale;
    /** Left and top edges of the content area. */
    public final float left;
    public final float top;

    public PageBounds(float width, float height, float marginTop, float marginBottom, float marginLeft,
                      float marginRight, float headerHeight, float footerHeight, float gutter) {
        this(width, height, marginTop, marginBottom, marginLeft, marginRight, headerHeight, footerHeight, gutter, 1.0f);
    }

    /** Copy of page with every length multiplied by scale. */
    public PageBounds(PageBounds page, float scale) {
        this(page.width * scale, page.height * scale, page.marginTop * scale, page.marginBottom * scale,
                page.marginLeft * scale, page.marginRight * scale, page.headerHeight * scale,
                page.footerHeight * scale, page.gutter * scale, page.scale * scale);
    }

    private PageBounds(float width, float height, float marginTop, float marginBottom, float marginLeft,
                       float marginRight, float headerHeight, float footerHeight, float gutter, float scale) {
        this.width = width;
        this.height = height;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.headerHeight = headerHeight;
        this.footerHeight = footerHeight;
        this.gutter = gutter;
        this.scale = scale;
        this.left = marginLeft + gutter;
        this.top = marginTop + headerHeight;
    }

    public final float getContentWidth() {
        return width - left - marginRight;
    }

    public final float getContentHeight() {
        return height - top - marginBottom - footerHeight;
    }
}
