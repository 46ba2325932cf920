/*
 * Seek bar listener that acts only when the user lets go. onStopTrackingTouch converts the bar's
 * integer progress to a Float through converter, passes it to consumer, then refreshes the target.
 * Kind 0 treats target as the add-page-number activity and calls showProgress. Any other kind
 * treats target as a watermark fragment and calls refreshWatermark. Progress changes and touch
 * starts do nothing.
 */
package app.pdf.callbacks;

import android.widget.SeekBar;

import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity;

import app.callback.ValueListener;
import app.pdf.home.WatermarkBaseFragment;

import java.util.function.Function;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    /**
     * An AddPageNumberActivity for kind 0 or a WatermarkBaseFragment otherwise; a mismatch throws
     * ClassCastException on release.
     */
    public final Object target;
    public final ValueListener consumer;
    /**
     * Must return a Float for an Integer input, or the cast on release fails.
     */
    public final Function converter;

    public SeekBarProgressListener(Object target, ValueListener callback2, Function converter, int kind) {
        this.kind = kind;
        this.target = target;
        this.consumer = callback2;
        this.converter = converter;
    }

    private final void handleProgress(SeekBar seekBar, int progress, boolean fromUser) {
    }

    private final void handleUserProgress(SeekBar seekBar, int progress, boolean fromUser) {
    }

    private final void handleStartTouch(SeekBar seekBar) {
    }

    private final void handleStopTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.kind) {
            case 0:
            case 1:
            default:
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
            case 1:
            default:
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0: {
                this.consumer.accept((Float) this.converter.apply(Integer.valueOf(seekBar.getProgress())));
                AddPageNumberActivity addPageNumberActivity = (AddPageNumberActivity) this.target;
                addPageNumberActivity.showProgress();
                return;
            }
            default:
                this.consumer.accept((Float) this.converter.apply(Integer.valueOf(seekBar.getProgress())));
                ((WatermarkBaseFragment) this.target).refreshWatermark();
                return;
        }
    }
}
