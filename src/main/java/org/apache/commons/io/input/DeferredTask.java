package org.apache.commons.io.input;

import android.text.format.DateUtils;
import android.view.View;

import app.gallery.MediaViewHolder;
import app.picker.databinding.ItemMediaBinding;
import app.review.ReviewListener;

import com.ixronia.mediapicker.model.Media;

import java.util.concurrent.Callable;

/**
 * The app's small deferred tasks, by kind. Kind 10 is the duration badge of a media grid cell, run
 * once its thumbnail has loaded: a video shows its length as m:ss, anything else hides the badge.
 * Kind 13 runs a task on the executor it was submitted to and hands its result, or the error it
 * threw, to the listener.
 */
public final class DeferredTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public DeferredTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) {
            ItemMediaBinding binding = (ItemMediaBinding) ((MediaViewHolder) first).binding;
            Media media = (Media) second;
            if (media.duration > 0) {
                binding.tvDuration.setText(DateUtils.formatElapsedTime(media.duration / 1000L));
                binding.tvDuration.setVisibility(View.VISIBLE);
            } else {
                binding.tvDuration.setVisibility(View.GONE);
            }
            return;
        }
        Callable task = (Callable) first;
        ReviewListener listener = (ReviewListener) second;
        Object result;
        try {
            result = task.call();
        } catch (Exception e) {
            listener.onComplete(null, e);
            return;
        }
        listener.onComplete(result, null);
    }
}
