/*
 * Holds one page index as an immutable value.
 */
package app.pdf;

public final class PageIndex {

    public final int index;

    public PageIndex(int pageIndex) {
        index = pageIndex;
    }
}
