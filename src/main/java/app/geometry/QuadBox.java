package app.geometry;

/**
 * A text or markup quad in page points, by its upper-left, upper-right, lower-left and lower-right
 * corners.
 */
public final class QuadBox {
    public final float ulX;
    public final float ulY;
    public final float urX;
    public final float urY;
    public final float llX;
    public final float llY;
    public final float lrX;
    public final float lrY;

    public QuadBox(float ulX, float ulY, float urX, float urY, float llX, float llY, float lrX, float lrY) {
        this.ulX = ulX;
        this.ulY = ulY;
        this.urX = urX;
        this.urY = urY;
        this.llX = llX;
        this.llY = llY;
        this.lrX = lrX;
        this.lrY = lrY;
    }
}
