package app.paging;

import java.util.ArrayList;

/** One laid-out page: the index of its section's page bounds and the paragraph slices it shows. */
public final class PageItem {
    public final int pageIndex;
    public final ArrayList segments;

    public PageItem(int pageIndex, ArrayList segments) {
        this.pageIndex = pageIndex;
        this.segments = segments;
    }
}
