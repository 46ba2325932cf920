package app.valvono.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.briteto.ebook.CardImageView;

/**
 * The image starts aligned with the detected quad, settles centred at scale 0.9, then shrinks and
 * fades toward (targetX, targetY) in parent coordinates.
 */
public final class ImageRevealRunnable implements Runnable
{
    public final CardImageView view;
    public final Bitmap bitmap;
    public final int[] corners;
    public final int height;
    public final int targetX;
    public final int targetY;
    public final Runnable onComplete;

    public ImageRevealRunnable(CardImageView view, Bitmap bitmap, int[] corners, int height,
                               int targetX, int targetY, Runnable onComplete)
    {
        this.view = view;
        this.bitmap = bitmap;
        this.corners = corners;
        this.height = height;
        this.targetX = targetX;
        this.targetY = targetY;
        this.onComplete = onComplete;
    }

    @Override
    public void run()
    {
        // Show the captured bitmap, then animate it into place
        view.setImageBitmap(bitmap);

        // Start from the transform that lines the image up with the detected quad
        float alignScale;
        float alignRotation;
        float tx;
        float ty;

        // Uses the current view size, so this must run after layout.
        int vw = view.getWidth();
        int vh = view.getHeight();

        // Corners are x0,y0…x3,y3 in a frame 1080 wide and height tall. Any other length falls
        // back to scale 0.75 at centre with no rotation.
        if (corners != null && corners.length == 8)
        {
            float cx = (corners[0] + corners[2] + corners[4] + corners[6]) / 4f;
            float cy = (corners[1] + corners[3] + corners[5] + corners[7]) / 4f;

            // Uniform scale that fits the 1080-wide frame of the given height into the view
            float frameScale = Math.min(vw / (float) 1080, vh / (float) this.height);

            // Uniform scale the view applies to the bitmap
            float ivScale = Math.min(vw / (float) bitmap.getWidth(),
                    vh / (float) bitmap.getHeight());

            // Converts frame scale into a factor on the view's own fit. For example, a 540×960
            // view over a 1080×1920 frame gives 0.5; with ivScale 0.25 the result is 2.
            alignScale = frameScale / ivScale;

            // Rotate bitmap to match the quad's top-edge angle
            alignRotation = (float) Math.toDegrees(Math.atan2(
                    corners[3] - corners[1], corners[2] - corners[0]));

            // Offset of the quad center from the frame center, in view pixels
            tx = (cx - 1080 / 2f) * frameScale;
            // For example, cx 640 at frameScale 0.5 gives tx = (640 − 540)·0.5 = 50.
            ty = (cy - this.height / 2f) * frameScale;
        }
        else
        {
            alignScale = 0.75F;
            alignRotation = 0;
            tx = 0;
            ty = 0;
        }

        view.setScaleX(alignScale);
        view.setScaleY(alignScale);
        // Rotation is the angle of the corner 0 → corner 1 edge. With y growing downward it is
        // clockwise-positive, like View rotation.
        view.setRotation(alignRotation);
        view.setTranslationX(tx);
        view.setTranslationY(ty);
        view.setVisibility(View.VISIBLE);

        // Entry: align into position + slide to center — simultaneously
        AnimatorSet entry = new AnimatorSet();
        entry.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, alignScale, 0.90f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, alignScale, 0.90f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, tx, 0f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, ty, 0f),
                ObjectAnimator.ofFloat(view, View.ROTATION, alignRotation, 0f)
        );

        // The timeline is a 50 ms delay, 200 ms entry, 200 ms pause, then a 300 ms exit: about 750
        // ms total.
        entry.setStartDelay(50);
        entry.setDuration(200);
        entry.setInterpolator(new AccelerateDecelerateInterpolator());

        // Exit: shrink and fade the image into the target point
        AnimatorSet exit = new AnimatorSet();
        // Translation is relative to the layout position. For example, target 100, left 0, width
        // 1000 gives −400.
        float dropTX = targetX - view.getLeft() - view.getWidth() / 2F;
        float dropTY = targetY - view.getTop() - view.getHeight() / 2F;

        exit.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, dropTX),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, dropTY),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.90f, 0.1F),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.90f, 0.1F),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        );

        exit.setStartDelay(200);
        exit.setDuration(300);
        exit.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet animator = new AnimatorSet();
        animator.playSequentially(entry, exit);
        // The listener hides the view, recycles the bitmap and runs onComplete once the whole
        // sequence ends.
        animator.addListener(new ImageAnimatorListener(view, bitmap, onComplete));
        animator.start();
    }
}
