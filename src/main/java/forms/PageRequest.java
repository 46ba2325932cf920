package forms;

/**
 * The form data a page view asked for: the page, what was loaded for it, and a generation that
 * tells newer requests from older ones.
 */
public final class PageRequest {
    public int page;
    public Object payload;
    public long generation;
}
