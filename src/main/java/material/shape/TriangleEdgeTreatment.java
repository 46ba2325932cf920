/*
 * Draws an edge as a triangular notch centred on center that rises above the edge line.
 */
package material.shape;

import com.google.android.material.shape.ShapePath;

public final class TriangleEdgeTreatment extends CompositeHandler {
  public final float radius;

  public TriangleEdgeTreatment(float size) {
    super(0, (byte) 0);
    this.radius = size - 0.001f;
  }

  @Override
  public final void addEdgePath(float length, float center, float interpolation, ShapePath pathBuilder) {
    // The half-width and the height both equal radius times sqrt(2)/2, so the apex is a right
    // angle. Radius 2 runs from (center - 1.414, 0.586) to the apex (center, -0.828) and down to
    // (center + 1.414, 0.586).
    double d = radius;
    float triangleRadius = (float) (Math.sqrt(2.0) * d / 2.0);
    float triangleHypotAdj = (float) Math.sqrt(Math.pow(d, 2.0) - Math.pow(triangleRadius, 2.0));
    pathBuilder.reset(
        center - triangleRadius,
        (float) -(Math.sqrt(2.0) * d - d) + triangleHypotAdj,
        270.0f,
        0.0f);
    pathBuilder.lineTo(center, (float) -(Math.sqrt(2.0) * d - d));
    pathBuilder.lineTo(center + triangleRadius, (float) -(Math.sqrt(2.0) * d - d) + triangleHypotAdj);
  }
}
