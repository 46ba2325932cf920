/*
 * Cleans up after a reveal animation ends. It hides the card image, detaches and recycles its
 * bitmap, then runs the completion callback.
 */
package app.valvono.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.View;

import com.briteto.ebook.CardImageView;

public final class ImageAnimatorListener extends AnimatorListenerAdapter
{
    public final CardImageView view;
    public final Bitmap bitmap;
    public final Runnable onEnd;

    public ImageAnimatorListener(CardImageView view, Bitmap bitmap, Runnable onEnd)
    {
        this.view = view;
        this.bitmap = bitmap;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        view.setVisibility(View.GONE);
        // The bitmap is detached before it is recycled, so the view never draws a recycled bitmap.
        view.setImageBitmap(null);

        if (bitmap != null)
        {
            bitmap.recycle();
        }

        // There is no null check on onEnd, so it must not be null.
        onEnd.run();
    }
}
