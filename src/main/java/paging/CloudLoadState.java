package paging;

/**
 * Paging state of the cloud file list: the last page asked for, whether the end was reached, whether
 * a fetch is running, and who is asked for the next page.
 */
public final class CloudLoadState {
    public int page;
    public boolean endReached;
    public boolean isFetchingMore;
    public Object loadMoreListener;
}
