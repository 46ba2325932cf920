package paging;

/** Marks a listener that asks for the next page of a list. */
public interface LoadMoreListener {
}
