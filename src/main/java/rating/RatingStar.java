/*
 * Lays out one star of a rating bar as a RelativeLayout, with public fields for its empty and
 * filled images and its index and count. The constructor leaves these fields null and zero, so
 * they must be set before RatingAnimator uses the images.
 */
package rating;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class RatingStar extends RelativeLayout {
  public int starCount;
  public int starIndex;
  public ImageView emptyStar;
  public ImageView filledStar;

  public RatingStar(Context context) {
    super(context);
  }
}
