/*
 * Mapper that leaves rectangles unchanged, returning a new copy in each direction.
 */
package app.crop;

import android.graphics.RectF;

public enum IdentityMapper implements PageScreenMapper {
  INSTANCE;

  @Override
  public RectF pageToScreen(RectF pageRect) {
    return new RectF(pageRect);
  }

  @Override
  public RectF screenToPage(RectF screenRect) {
    return new RectF(screenRect);
  }
}
