/*
 * Converts rectangles between page coordinates and screen coordinates, in both directions.
 */
package app.crop;

import android.graphics.RectF;

public interface PageScreenMapper {
  RectF pageToScreen(RectF pageRect);

  RectF screenToPage(RectF screenRect);
}
