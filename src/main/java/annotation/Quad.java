package annotation;

/** Four corners of a text or markup quad: top-left, top-right, bottom-left, bottom-right. */
public final class Quad {

  public static final Quad[] EMPTY = new Quad[0];

  public final float x1;
  public final float y1;
  public final float x2;
  public final float y2;
  public final float x3;
  public final float y3;
  public final float x4;
  public final float y4;

  public Quad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    this.x3 = x3;
    this.y3 = y3;
    this.x4 = x4;
    this.y4 = y4;
  }

  public float[] getPoints() {
    return new float[] {x1, y1, x2, y2, x3, y3, x4, y4};
  }
}
