package listener;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;
import com.briteto.pdfreader.pdfviewer.R;

/**
 * Stars of MainActivityV2's rating prompt: the face icon follows the rating in pairs of half
 * stars (0.5-1 gives ic_rate_1, 4.5-5 ic_rate_5), and the button reads "rate now" from 4.5 stars
 * up and "feedback" below.
 */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final MainActivityV2 activity;
    public final ImageView ivRate;
    public final Button btnFeedback;

    public RatingChangeListener(MainActivityV2 activity, ImageView ivRate, Button btnFeedback) {
        this.activity = activity;
        this.ivRate = ivRate;
        this.btnFeedback = btnFeedback;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        int[] icons = {R.drawable.ic_rate_1, R.drawable.ic_rate_2, R.drawable.ic_rate_3,
                R.drawable.ic_rate_4, R.drawable.ic_rate_5};
        int index = Math.max(0, Math.min(4, (int) Math.ceil(rating) - 1));
        ivRate.setImageResource(icons[index]);
        btnFeedback.setText(activity.getString(rating >= 4.5f ? R.string.rate_now : R.string.feedback));
    }
}
