package app.filelist;

/**
 * The pager holder that answers the displayed page, its width and its direct editor
 * (DelegateHolder over a ReadingLayoutHost).
 */
public interface ZoomProvider {
}
