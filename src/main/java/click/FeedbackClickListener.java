package click;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;
import com.briteto.pdfreader.pdfviewer.R;

/**
 * Kind 3: the button of MainActivityV2's rating prompt. The rating is kept (read back when the
 * prompt shows again) and the prompt counts as answered; 4.5 stars and up open the store page,
 * lower ratings a feedback mail.
 */
public final class FeedbackClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivityV2 activity;
    public final RatingBar ratingBar;
    public final Dialog dialog;

    public FeedbackClickListener(int kind, MainActivityV2 activity, RatingBar ratingBar, Dialog dialog) {
        this.kind = kind;
        this.activity = activity;
        this.ratingBar = ratingBar;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        float rating = ratingBar.getRating();
        activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString("rating", String.valueOf(rating)).apply();
        activity.getSharedPreferences("pref_app", Context.MODE_PRIVATE).edit().putBoolean("isRated", true).apply();
        dialog.dismiss();
        if (rating >= 4.5f) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/email");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            try {
                activity.startActivity(Intent.createChooser(intent, "Send Feedback"));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
