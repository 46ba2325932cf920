/*
 * Cuts a corner with one straight segment from (0, radius*multiplier) to (radius*multiplier, 0).
 * With radius 8 and multiplier 0.5 it runs from (0, 4) to (4, 0).
 */
package material.shape;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class ArcEdgeTreatment extends CornerTreatment {
  @Override
  public final void getCornerPath(ShapePath painter, float angle, float multiplier, float radius) {
    float sweepAngle = 90.0f;
    painter.reset(0.0f, radius * multiplier, 180.0f, sweepAngle);
    double d = Math.sin(Math.toRadians(sweepAngle));
    double d2 = multiplier * (radius * d);
    double sin = Math.sin(Math.toRadians(0.0f));
    painter.lineTo((float) d2, (float) (multiplier * (radius * sin)));
  }
}
