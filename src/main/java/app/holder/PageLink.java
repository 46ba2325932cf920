package app.holder;

import android.graphics.RectF;

/**
 * A link on a page with its target page and URI.
 */
public final class PageLink {

    public final RectF bounds;

    public final int page;

    public final String uri;

    /**
     * Only uri is null-normalized. bounds keeps the caller's RectF reference.
     */
    public PageLink(int page, RectF bounds, String uri) {
        this.bounds = bounds;
        this.page = page;
        this.uri = uri == null ? "" : uri;
    }

    @Override
    public final String toString() {
        return "PdfLink{" +
                bounds +
                ", page=" + page +
                ", uri='" + uri + '\'' +
                '}';
    }

}
