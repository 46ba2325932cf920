/*
 * A Runnable that updates one RatingStar of a ScaleRatingBar. run sets the levels of the filled
 * and empty images and fills the star only partly when its number equals the rating. It plays
 * scale animations when the number equals fraction.
 */
package rating;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.briteto.pdfreader.pdfviewer.R;
import com.willy.ratingbar.ScaleRatingBar;

public final class RatingAnimator implements Runnable {
    public final ScaleRatingBar ratingBar;
    public final int stars;
    public final double rating;
    public final RatingStar starView;
    public final float fraction;

    public RatingAnimator(ScaleRatingBar ratingBar, int stars, double rating, RatingStar starView, float fraction) {
        this.ratingBar = ratingBar;
        this.stars = stars;
        this.rating = rating;
        this.starView = starView;
        this.fraction = fraction;
    }

    @Override
    public final void run() {
        // Compares the star number with rating exactly, so star 3 with rating 3.0 takes the
        // partial branch, while a rating with a fractional part matches no star.
        if ((double)this.stars == this.rating) {
            // Partially fill this star by the fractional part of the rating
            int level = (int) (this.fraction % 1.0F * 10000.0F);
            // A whole fraction such as 3.0 has no remainder and would leave the star blank, so
            // level 0 is turned into a full star.
            if (level == 0) {
                level = 10000;
            }
            this.starView.filledStar.setImageLevel(level);
            this.starView.emptyStar.setImageLevel(10000 - level);
        } else {
            // Every other star is shown fully filled, with the empty image at level 0.
            this.starView.filledStar.setImageLevel(10000);
            this.starView.emptyStar.setImageLevel(0);
        }

        // Compares the star number with fraction as floats. On a match, scale_up and scale_down
        // are loaded from the bar's context and started on the star view in that order.
        if ((float)this.stars == this.fraction) {
            Animation scaleUpAnimation = AnimationUtils.loadAnimation(this.ratingBar.getContext(), R.anim.scale_up);
            Animation scaleDownAnimation = AnimationUtils.loadAnimation(this.ratingBar.getContext(), R.anim.scale_down);
            this.starView.startAnimation(scaleUpAnimation);
            this.starView.startAnimation(scaleDownAnimation);
        }

    }
}
