/*
 * Builds an Android color matrix from four adjustment values and sets it on an image view, or,
 * through the second constructor, drives a crop frame animation using the same fields. In color
 * mode the three Object fields are a 20-float scratch array and two ColorMatrix instances. In crop
 * mode they are the CropImageView, the start frame and the end frame, and the four floats are
 * per-edge offsets. applyColorFilter works only on an instance from the no-argument constructor,
 * and the animation callbacks only on one from the crop constructor; otherwise their casts throw
 * ClassCastException.
 */
package adjust;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.RectF;

import com.isseiaoki.simplecropview.CropImageView;
import com.ixronia.doc.scanner.view.PerspectiveImageView;

import animation.CropAnimationCallback;

/**
 * Holds brightness, saturation, contrast and temperature values and applies them
 * to an image view as a color filter.
 * <p>
 * When built with the crop view constructor, the same fields hold the start frame,
 * the per-edge offsets and the target frame of a crop frame animation instead.
 * </p>
 */
public final class ColorAdjuster implements CropAnimationCallback
{
    /**
     * In color mode a multiplier where 1 means no change; in crop mode the offset added to the
     * left edge at full progress.
     */
    public float brightness = 1.0f;
    /**
     * Color mode: saturation multiplier. Crop mode: offset for the top edge.
     */
    public float saturation = 1.0f;
    /**
     * Color mode: contrast multiplier. Crop mode: offset for the right edge.
     */
    public float contrast = 1.0f;
    /**
     * Color mode: temperature setting. Crop mode: offset for the bottom edge.
     */
    public float temperature = 1.0f;

    /**
     * Color mode: the ColorMatrix that accumulates every stage and is handed to the filter. Crop
     * mode: the frame set when the animation ends.
     */
    public final Object savedRect;
    /**
     * Color mode: the 20-entry scratch array each stage fills before loading it into a matrix.
     * Crop mode: the frame the animation starts from.
     */
    public final Object values;
    /**
     * Color mode: the ColorMatrix each later stage is loaded into before being post-concatenated.
     * Crop mode: the CropImageView being animated.
     */
    public final Object view;

    /**
     * Creates color settings with every adjustment at 1 (no change).
     */
    public ColorAdjuster()
    {
        values = new float[20];
        savedRect = new ColorMatrix();
        view = new ColorMatrix();
    }

    /**
     * The four start arguments are per-edge deltas (left, top, right, bottom) added to values in
     * proportion to progress, not color settings; endValues is not checked against values plus the
     * deltas.
     */
    public ColorAdjuster(final CropImageView view, final RectF values,
                         float startBrightness, float startSaturation, float startContrast,
                         float startTemperature, final RectF endValues)
    {
        this.view = view;
        this.values = values;

        this.brightness = startBrightness;
        this.saturation = startSaturation;
        this.contrast = startContrast;
        this.temperature = startTemperature;

        this.savedRect = endValues;
    }

    /**
     * Stages run in the fixed order saturation, contrast, temperature, brightness. Each later
     * stage is post-concatenated, so it acts on the output of the earlier ones. A stage whose
     * value is exactly 1 is skipped.
     */
    public void applyColorFilter(PerspectiveImageView imageView)
    {
        float[] EMPTY_ARRAY = (float[]) values;
        ColorMatrix mTempMatrix = (ColorMatrix) view;
        ColorMatrix mColorMatrix = (ColorMatrix) savedRect;
        // Reset makes the result identity so stages from an earlier call don't carry over;
        // saturation then overwrites it with set rather than concatenating.
        mColorMatrix.reset();

        boolean hasAdjustments = false;

        if (saturation != 1.0f)
        {
            float s = saturation;
            // Each row mixes the channels by luminance weights scaled by 1 - s and adds s on the
            // diagonal: s = 0 gives every channel the same gray, s = 1 gives identity, and values
            // above 1 push channels away from gray.
            float invSat = 1f - s;
            float rWeight = 0.2999f * invSat;
            float gWeight = 0.587f * invSat;
            float bWeight = invSat * 0.114f;

            EMPTY_ARRAY[0] = rWeight + s;
            EMPTY_ARRAY[1] = gWeight;
            EMPTY_ARRAY[2] = bWeight;
            EMPTY_ARRAY[3] = 0f;
            EMPTY_ARRAY[4] = 0f;

            EMPTY_ARRAY[5] = rWeight;
            EMPTY_ARRAY[6] = gWeight + s;
            EMPTY_ARRAY[7] = bWeight;
            EMPTY_ARRAY[8] = 0f;
            EMPTY_ARRAY[9] = 0f;

            EMPTY_ARRAY[10] = rWeight;
            EMPTY_ARRAY[11] = gWeight;
            EMPTY_ARRAY[12] = bWeight + s;
            EMPTY_ARRAY[13] = 0f;
            EMPTY_ARRAY[14] = 0f;

            EMPTY_ARRAY[15] = 0f;
            EMPTY_ARRAY[16] = 0f;
            EMPTY_ARRAY[17] = 0f;
            EMPTY_ARRAY[18] = 1f;
            EMPTY_ARRAY[19] = 0f;

            // ColorMatrix.set copies the array, so later stages can refill the same scratch array.
            mColorMatrix.set(EMPTY_ARRAY);
            hasAdjustments = true;
        }

        if (contrast != 1.0f)
        {
            // Scales R, G and B equally and keeps alpha at 1; for example 1.2 multiplies every
            // color channel by 1.2.
            mTempMatrix.setScale(contrast, contrast, contrast, 1.0f);
            mColorMatrix.postConcat(mTempMatrix);
            hasAdjustments = true;
        }

        if (temperature != 1.0f)
        {
            // A setting of 1 gives 50 and larger settings give smaller values: 2 gives 25, 0.5
            // gives 100. A setting of 0 or below is replaced by 0.01, giving 5000, which avoids
            // dividing by zero.
            float temp = 5000f / (temperature <= 0 ? 0.01f : temperature) / 100f;

            float r, g, b;

            // Above 66, red and green come from power curves; at or below 66, red is fixed at 255
            // and green comes from a log curve. Blue is 255 at 66 and above, 0 at 19 and below,
            // and a log curve between.
            if (temp > 66)
            {
                r = temp - 60;
                r = (float) Math.pow(r, -0.13320475816726685) * 329.69873f;

                g = temp - 60;
                g = (float) Math.pow(g, 0.07551485300064087) * 288.12216f;
            }
            else
            {
                r = 255f;
                g = temp;
                g = (float) Math.log(g) * 99.4708f - 161.11957f;
            }

            if (temp < 66)
            {
                if (temp > 19)
                {
                    b = temp - 10;
                    b = (float) Math.log(b) * 138.51773f - 305.0448f;
                }
                else b = 0f;
            }
            else b = 255f;

            // Clamping keeps each channel in 0..255 before dividing by the reference; temperature
            // 0.5 (scaled 100) gives green about 381, clamped to 255.
            r = Math.min(255, Math.max(r, 0));
            g = Math.min(255, Math.max(g, 0));
            b = Math.min(255, Math.max(b, 0));

            // Channel values of the reference point (temperature value 1, i.e. 50 after scaling).
            float rRef, gRef, bRef;

            rRef = 255f;
            gRef = (float) Math.log(50f) * 99.4708f - 161.11957f;
            bRef = (float) Math.log(40f) * 138.51773f - 305.0448f;

            rRef = Math.min(255, Math.max(rRef, 0));
            gRef = Math.min(255, Math.max(gRef, 0));
            bRef = Math.min(255, Math.max(bRef, 0));

            // Dividing by the reference makes temperature 1 give a gain of 1 on every channel.
            // Temperature 2 gives roughly red 1, green 0.70, blue 0.34; temperature 0.5 gives
            // roughly 0.79, 1.12, 1.24.
            final float rGain = r / rRef;
            final float gGain = g / gRef;
            final float bGain = b / bRef;

            EMPTY_ARRAY[0] = rGain;
            EMPTY_ARRAY[1] = 0f;
            EMPTY_ARRAY[2] = 0f;
            EMPTY_ARRAY[3] = 0f;
            EMPTY_ARRAY[4] = 0f;

            EMPTY_ARRAY[5] = 0f;
            EMPTY_ARRAY[6] = gGain;
            EMPTY_ARRAY[7] = 0f;
            EMPTY_ARRAY[8] = 0f;
            EMPTY_ARRAY[9] = 0f;

            EMPTY_ARRAY[10] = 0f;
            EMPTY_ARRAY[11] = 0f;
            EMPTY_ARRAY[12] = bGain;
            EMPTY_ARRAY[13] = 0f;
            EMPTY_ARRAY[14] = 0f;

            EMPTY_ARRAY[15] = 0f;
            EMPTY_ARRAY[16] = 0f;
            EMPTY_ARRAY[17] = 0f;
            EMPTY_ARRAY[18] = 1f;
            EMPTY_ARRAY[19] = 0f;

            mTempMatrix.set(EMPTY_ARRAY);
            mColorMatrix.postConcat(mTempMatrix);

            hasAdjustments = true;
        }

        if (brightness != 1.0f)
        {
            float gain = brightness;

            // Multiplies R, G and B by one gain with no offset, after all other stages.
            EMPTY_ARRAY[0] = gain;
            EMPTY_ARRAY[1] = 0f;
            EMPTY_ARRAY[2] = 0f;
            EMPTY_ARRAY[3] = 0f;
            EMPTY_ARRAY[4] = 0f;

            EMPTY_ARRAY[5] = 0f;
            EMPTY_ARRAY[6] = gain;
            EMPTY_ARRAY[7] = 0f;
            EMPTY_ARRAY[8] = 0f;
            EMPTY_ARRAY[9] = 0f;

            EMPTY_ARRAY[10] = 0f;
            EMPTY_ARRAY[11] = 0f;
            EMPTY_ARRAY[12] = gain;
            EMPTY_ARRAY[13] = 0f;
            EMPTY_ARRAY[14] = 0f;

            EMPTY_ARRAY[15] = 0f;
            EMPTY_ARRAY[16] = 0f;
            EMPTY_ARRAY[17] = 0f;
            EMPTY_ARRAY[18] = 1f;
            EMPTY_ARRAY[19] = 0f;

            mTempMatrix.set(EMPTY_ARRAY);

            mColorMatrix.postConcat(mTempMatrix);

            hasAdjustments = true;
        }

        // When every stage was skipped the filter is cleared, so an unchanged image carries no
        // filter.
        if (hasAdjustments)
        {
            imageView.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
        }
        else
        {
            imageView.clearColorFilter();
        }
    }

    @Override
    public void beginAnimation()
    {
        ((CropImageView) view).mIsAnimating = true;
    }

    @Override
    public void applyProgress(final float progress)
    {
        CropImageView icv = (CropImageView) view;

        // Each edge moves linearly from the start frame by progress times its offset; left 10,
        // offset 20 and progress 0.5 give 20. A new RectF is made each frame, so the start frame
        // in values is never changed.
        icv.mFrameRect = new RectF(
                ((RectF) values).left + progress * (brightness),
                ((RectF) values).top + progress * (saturation),
                ((RectF) values).right + progress * (contrast),
                ((RectF) values).bottom + progress * (temperature)
        );

        // invalidate asks the view to redraw with the new frame.
        icv.invalidate();
    }

    @Override
    public void endAnimation()
    {
        CropImageView icv = (CropImageView) view;

        // Uses endValues itself, so the final frame is exact whatever progress was last applied;
        // the animating flag is cleared only after the frame is set.
        icv.mFrameRect = (RectF) savedRect;
        icv.invalidate();
        icv.mIsAnimating = false;
    }
}
