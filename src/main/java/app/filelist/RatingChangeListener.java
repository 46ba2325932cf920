/*
 * Rating bar listener that turns the bar's current rating into one of five face icons and a button
 * label in a CustomRatebarBinding, reading strings through the MainActivity. The rating becomes
 * text through String.valueOf and is matched in a string switch whose labels are String.hashCode
 * values, each confirmed with equals. Icons step up every full star: 0.5 and 1.0 show ic_rate_1,
 * 1.5 and 2.0 show ic_rate_2, and so on up to ic_rate_5 for 4.5 and 5.0.
 */
package app.filelist;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;

import app.databinding.CustomRatebarBinding;

// Updates the rating icon and button text when the rating changes.
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final CustomRatebarBinding binding;
    /**
     * Used only as the Context for getString.
     */
    public final MainActivity activity;

    public RatingChangeListener(CustomRatebarBinding customRatebarBinding, MainActivity mainActivity) {
        this.binding = customRatebarBinding;
        this.activity = mainActivity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        CustomRatebarBinding binding = this.binding;
        TextView itemTitle = binding.actionButton;
        ImageView imageView = binding.rightIcon;
        boolean canShowBackPressAd = MainActivity.canShowBackPressAd;
        // The value is read back from ratingBar rather than taken from the rating argument; 3.5
        // becomes the text 3.5, and 4 becomes 4.0.
        String str = String.valueOf(ratingBar.getRating());
        int hashCode = str.hashCode();
        Context context = this.activity;
        switch (hashCode) {
            // Example: a rating of 0.5 gives the text 0.5, which lands here, shows ic_rate_1 and
            // sets the button label to feedback.
            case 47607:
                if (!str.equals("0.5")) {
                    return;
                }
                imageView.setImageResource(R.drawable.ic_rate_1);
                itemTitle.setText(context.getString(R.string.feedback));
                return;
            case 48563:
                if (!str.equals("1.0")) {
                    return;
                }
                imageView.setImageResource(R.drawable.ic_rate_1);
                itemTitle.setText(context.getString(R.string.feedback));
                return;
            case 48568:
                if (!str.equals("1.5")) {
                    return;
                }
                imageView.setImageResource(R.drawable.ic_rate_2);
                itemTitle.setText(context.getString(R.string.feedback));
                return;
            case 49524:
                if (!str.equals("2.0")) {
                    return;
                }
                imageView.setImageResource(R.drawable.ic_rate_2);
                itemTitle.setText(context.getString(R.string.feedback));
                return;
            case 49529:
                if (!str.equals("2.5")) {
                    return;
                }
                imageView.setImageResource(R.drawable.ic_rate_3);
                itemTitle.setText(context.getString(R.string.feedback));
                return;
            case 50485:
                if (!str.equals("3.0")) {
                    return;
                }
                imageView.setImageResource(R.drawable.ic_rate_3);
                itemTitle.setText(context.getString(R.string.feedback));
                return;
            case 50490:
                if (!str.equals("3.5")) {
                    return;
                }
                imageView.setImageResource(R.drawable.ic_rate_4);
                itemTitle.setText(context.getString(R.string.feedback));
                return;
            case 51446:
                if (!str.equals("4.0")) {
                    return;
                }
                imageView.setImageResource(R.drawable.ic_rate_4);
                itemTitle.setText(context.getString(R.string.feedback));
                return;
            case 51451:
                if (!str.equals("4.5")) {
                    return;
                }
                // Only 4.5 and 5.0 switch the label to rate_now; every lower half-star step keeps
                // the feedback label.
                imageView.setImageResource(R.drawable.ic_rate_5);
                itemTitle.setText(context.getString(R.string.rate_now));
                return;
            case 52407:
                if (!str.equals("5.0")) {
                    return;
                }
                imageView.setImageResource(R.drawable.ic_rate_5);
                itemTitle.setText(context.getString(R.string.rate_now));
                return;
            // Any other text leaves the icon and label as they were, such as 0.0 for an empty bar
            // or 0.25 from a finer step size.
            default:
        }
    }
}
