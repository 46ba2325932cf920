package annotation;

/**
 * The page an ink session draws on: page index and load sequence of the page view, its scale
 * (screen pixels per page point), the screen density and the category of annotation drawn.
 */
public final class InkContext {
    public final int page;
    public final long sequence;
    public final float scale;
    public final float density;
    public final AnnotationCategory category;

    public InkContext(int page, long sequence, float scale, float density, AnnotationCategory category) {
        this.page = page;
        this.sequence = sequence;
        this.scale = scale;
        this.density = density;
        this.category = category == null ? AnnotationCategory.NONE : category;
    }
}
