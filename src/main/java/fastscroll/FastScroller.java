package fastscroll;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fast scroller drawn in a RecyclerView's overlay: a track along the end edge, a thumb that follows
 * the scroll position and can be dragged, and a popup with the text the popup hook gives for the
 * position under the thumb. It shows while the list scrolls and hides hideDelay ms after.
 * Attaching (adding the views to the overlay and registering the decoration and listeners held in
 * attachment) is done by the caller, which flips isAttached.
 */
public final class FastScroller {
    public final RecyclerView view;
    public final View thumb;
    public final View track;
    public final TextView popup;
    public final boolean popupAlwaysShown;
    public final int hideDelay;
    public final IndexedHook popupText;
    public final ScrollerAttachment attachment;
    public boolean isAttached;
    public boolean dragging;

    private final Runnable hideRunnable = this::hide;

    public FastScroller(RecyclerView view, int thumbRes, int trackRes, boolean popupAlwaysShown, int hideDelay,
            IndexedHook popupText) {
        this.view = view;
        this.popupAlwaysShown = popupAlwaysShown;
        this.hideDelay = hideDelay;
        this.popupText = popupText;
        this.attachment = new ScrollerAttachment(view);
        this.thumb = new View(view.getContext());
        this.thumb.setBackground(AppCompatResources.getDrawable(view.getContext(), thumbRes));
        this.track = new View(view.getContext());
        this.track.setBackground(AppCompatResources.getDrawable(view.getContext(), trackRes));
        this.popup = new TextView(view.getContext());
        this.popup.setTextColor(Color.WHITE);
        this.popup.setBackgroundColor(0xCC333333);
        int padding = (int) (8 * view.getResources().getDisplayMetrics().density);
        this.popup.setPadding(padding, padding / 2, padding, padding / 2);
        this.popup.setAlpha(popupAlwaysShown ? 1f : 0f);
        this.thumb.setAlpha(0f);
        this.track.setAlpha(0f);
    }

    private static int widthOf(View v, int fallback) {
        Drawable d = v.getBackground();
        return d != null && d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : fallback;
    }

    private static int heightOf(View v, int fallback) {
        Drawable d = v.getBackground();
        return d != null && d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : fallback;
    }

    /** Fraction 0..1 of the list scrolled. */
    private float scrollFraction() {
        int range = view.computeVerticalScrollRange() - view.computeVerticalScrollExtent();
        return range <= 0 ? 0f : Math.min(1f, Math.max(0f, view.computeVerticalScrollOffset() / (float) range));
    }

    /** Places track, thumb and popup in the overlay for the current scroll position. */
    public void layoutViews() {
        int fallback = (int) (8 * view.getResources().getDisplayMetrics().density);
        int width = view.getWidth();
        int height = view.getHeight();
        int trackWidth = widthOf(track, fallback);
        int thumbWidth = widthOf(thumb, fallback);
        int thumbHeight = heightOf(thumb, fallback * 6);
        track.layout(width - trackWidth, 0, width, height);
        int thumbTop = (int) ((height - thumbHeight) * scrollFraction());
        thumb.layout(width - thumbWidth, thumbTop, width, thumbTop + thumbHeight);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popup.measure(spec, spec);
        int popupTop = Math.max(0, Math.min(height - popup.getMeasuredHeight(),
                thumbTop + thumbHeight / 2 - popup.getMeasuredHeight() / 2));
        int popupRight = width - thumbWidth - fallback;
        popup.layout(popupRight - popup.getMeasuredWidth(), popupTop, popupRight, popupTop + popup.getMeasuredHeight());
    }

    /** The list scrolled: show the scroller, refresh the popup text, and hide again later. */
    public void onScrolled() {
        if (view.computeVerticalScrollRange() <= view.computeVerticalScrollExtent()) {
            return;
        }
        thumb.setAlpha(1f);
        track.setAlpha(1f);
        updatePopupText();
        view.removeCallbacks(hideRunnable);
        if (!dragging) {
            view.postDelayed(hideRunnable, hideDelay);
        }
    }

    private void hide() {
        if (dragging) {
            return;
        }
        thumb.setAlpha(0f);
        track.setAlpha(0f);
        if (!popupAlwaysShown) {
            popup.setAlpha(0f);
        }
    }

    private void updatePopupText() {
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        if (manager == null || view.getChildCount() == 0) {
            return;
        }
        int position = view.getChildAdapterPosition(view.getChildAt(0));
        if (position != RecyclerView.NO_POSITION && popupText != null) {
            popup.setText(String.valueOf(popupText.invoke(position)));
        }
    }

    /** Drags the thumb: a press on the track's strip starts it, moves scroll the list there. */
    public boolean onTouch(MotionEvent e) {
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int fallback = (int) (8 * view.getResources().getDisplayMetrics().density);
                int strip = Math.max(widthOf(thumb, fallback), widthOf(track, fallback)) * 2;
                if (thumb.getAlpha() > 0f && e.getX() >= view.getWidth() - strip) {
                    dragging = true;
                    view.removeCallbacks(hideRunnable);
                    popup.setAlpha(1f);
                    scrollTo(e.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollTo(e.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    view.postDelayed(hideRunnable, hideDelay);
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    private void scrollTo(float y) {
        int count = view.getAdapter().getItemCount();
        float fraction = view.getHeight() <= 0 ? 0f : Math.min(1f, Math.max(0f, y / view.getHeight()));
        int position = Math.round(fraction * (count - 1));
        view.scrollToPosition(position);
        if (popupText != null) {
            popup.setText(String.valueOf(popupText.invoke(position)));
        }
        view.invalidate();
    }
}
