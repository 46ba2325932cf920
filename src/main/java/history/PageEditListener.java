package history;


/**
 * Told of changes to the page edit stacks; holds the history they belong to.
 */
public final class PageEditListener {
    public final PageEditHistory history;

    public PageEditListener(PageEditHistory history) {
        this.history = history;
    }
}
