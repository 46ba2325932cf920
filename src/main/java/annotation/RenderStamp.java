package annotation;

/**
 * The page and load sequence a page view last rendered, and the ones it last asked for.
 */
public final class RenderStamp {
    public int renderedPage;
    public long renderedSequence;
    public int requestedPage;
    public long requestedSequence;
}
