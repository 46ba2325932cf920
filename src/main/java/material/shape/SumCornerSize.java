/*
 * A corner size equal to another corner size plus a fixed delta, never below zero.
 */
package material.shape;

import com.google.android.material.shape.CornerSize;
import android.graphics.RectF;

import java.util.Arrays;

public final class SumCornerSize implements CornerSize {
  public final float delta;
  public final CornerSize cornerSize;

  /**
   * Sum(2, Sum(3, absolute 10)) becomes delta 5 over absolute 10, so nested and flat sums compare
   * equal and hash alike.
   */
  public SumCornerSize(float delta, CornerSize cornerSize) {
    // Flatten nested sums into a single adjustment on the innermost size
    while (cornerSize instanceof SumCornerSize) {
      CornerSize nextCornerSize = ((SumCornerSize) cornerSize).cornerSize;
      delta += ((SumCornerSize) cornerSize).delta;
      cornerSize = nextCornerSize;
    }
    this.cornerSize = cornerSize;
    this.delta = delta;
  }

  @Override
  public final float getCornerSize(RectF bounds) {
    // Clamped at 0: inner 10 with delta 5 gives 15, while inner 4 with delta -6 gives 0.
    return Math.max(0.0f, cornerSize.getCornerSize(bounds) + delta);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SumCornerSize)) {
      return false;
    }
    SumCornerSize that = (SumCornerSize) obj;
    return cornerSize.equals(that.cornerSize) && delta == that.delta;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] {cornerSize, delta});
  }
}
