/*
 * A corner size that is one fixed value whatever the bounds, compared and hashed by that value
 * alone.
 */
package material.shape;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class AbsoluteCornerSize implements CornerSize {
  public final float size;

  public AbsoluteCornerSize(float size) {
    this.size = size;
  }

  @Override
  public final float getCornerSize(RectF bounds) {
    return size;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof AbsoluteCornerSize)) {
      return false;
    }
    AbsoluteCornerSize other = (AbsoluteCornerSize) obj;
    // Plain float ==, so two NaN sizes are never equal.
    return size == other.size;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] {size});
  }
}
