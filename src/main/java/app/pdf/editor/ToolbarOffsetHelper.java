/*
 * Serves two unrelated roles chosen by constructor, reusing the same Object fields with different
 * types. Built from a pager and rows, it slides the rows up by offset (clamped to 0..maxOffset)
 * and reports the uncovered top height as chrome insets, animating changes with a ValueAnimator.
 * Built from a text drawable delegate, owner is a TextPaint, extra a TextStyle, animator a weak
 * reference to the delegate, and toolbarState the last applied TextLayoutListener. In that role,
 * measureText caches the width in maxOffset and the ascent in offset until a style change marks
 * them dirty. Calling a method of one role on the other's instance fails its casts.
 */
package app.pdf.editor;

import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.view.View;

import appearance.TextLayoutListener;
import com.briteto.pdf.viewer.DocumentActivity;
import com.sysafen.ezteditor.core.common.ReadingToolbarState;
import drawable.TextDrawableDelegate;
import app.listener.AnimatorUpdateDispatcher;
import app.sheet.MotionUtils;
import appearance.TextStyle;
import viewer.ReaderView;

import java.lang.ref.WeakReference;

public final class ToolbarOffsetHelper {

    public float maxOffset;
    public float offset;
    public boolean measureDirty;
    public final Object extra;
    public Object toolbarState;
    public Object animator;
    public final Object owner;

    public ToolbarOffsetHelper(PdfPagerView pager, View... rows) {
        this.owner = pager;
        this.extra = rows;
        // Falls back to density 1 without a pager; the state is built with 12 dp.
        float density = pager != null ? pager.getResources().getDisplayMetrics().density : 1.0f;
        ReadingToolbarState state = new ReadingToolbarState(density * 12.0f);
        this.toolbarState = state;
    }

    public ToolbarOffsetHelper(TextDrawableDelegate listener) {
        this.owner = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        this.extra = new TextStyle(this, 1);
        this.measureDirty = true;
        this.animator = new WeakReference<TextDrawableDelegate>(null);
        this.animator = new WeakReference<TextDrawableDelegate>(listener);
    }

    public final void setToolbarVisible(boolean visible) {
        ReadingToolbarState state = (ReadingToolbarState) this.toolbarState;
        // No-op when the requested visibility already matches the state. The target offset is 0
        // when the state reports visible and maxOffset otherwise.
        if (visible == state.isVisible()) return;
        ReadingToolbarState state2 = (ReadingToolbarState) this.toolbarState;
        float start = state2.isVisible() ? 0.0f : this.maxOffset;
        float clamped = Math.max(0.0f, Math.min(this.maxOffset, start));
        ValueAnimator old = (ValueAnimator) this.animator;
        if (old != null) {
            // A running animation is cancelled so two animators never drive the offset at once.
            old.cancel();
            this.animator = null;
        }
        // Jumps directly when within half a pixel or when animations are disabled.
        if (Math.abs(clamped - this.offset) <= 0.5f || !(MotionUtils.areAnimationsEnabled((PdfPagerView) this.owner))) {
            this.offset = clamped;
            applyOffset();
            return;
        }
        float distance = Math.abs(clamped - this.offset);
        float denom = Math.max(1.0f, this.maxOffset);
        // Scaled so a full maxOffset move takes 200 ms, with a 90 ms floor. With maxOffset 120, a
        // 30 px move gives 50, raised to 90, and a 120 px move gives 200.
        long duration = Math.max(90L, Math.round((distance / denom) * 200.0f));
        ValueAnimator created = ValueAnimator.ofFloat(this.offset, clamped);
        this.animator = created;
        ((ValueAnimator) this.animator).setDuration(duration);
        ((ValueAnimator) this.animator).setInterpolator(MotionUtils.standardInterpolator);
        AnimatorUpdateDispatcher dispatcher = new AnimatorUpdateDispatcher(this, 3);
        ((ValueAnimator) this.animator).addUpdateListener(dispatcher);
        ((ValueAnimator) this.animator).start();
    }

    public final void applyOffset() {
        PdfPagerView pager = (PdfPagerView) this.owner;
        // Example: maxOffset 48 and offset 12 move the rows to -12 and make both insets 36; the
        // inset is never negative.
        float ty = -this.offset;
        View[] rows = (View[]) this.extra;
        int i = 0;
        int count = rows.length;
        while (i < count) {
            View row = rows[i];
            if (row != null) row.setTranslationY(ty);
            i++;
        }
        if (pager != null) {
            int maxOverlap = Math.round(Math.max(0.0f, this.maxOffset - this.offset));
            pager.setTopChromeInset(maxOverlap);
        }
        if (pager != null) {
            android.content.Context ctx = pager.getContext();
            if (ctx instanceof DocumentActivity) {
                DocumentActivity viewer = (DocumentActivity) pager.getContext();
                int topInset = Math.round(Math.max(0.0f, this.maxOffset - this.offset));
                // Only the top inset changes; the activity's bottom inset is passed through as is.
                int bottomInset = viewer.chromeBottom;
                viewer.chromeTop = topInset;
                viewer.chromeBottom = bottomInset;
                ReaderView readerView = viewer.readerView;
                if (readerView != null) {
                    readerView.setChromeViewportInsets(topInset, bottomInset);
                }
            }
        }
    }

    public final float measureWidth(String id) {
        // Returns the cached width without measuring, even for a different string, until
        // measureDirty is set.
        if (!this.measureDirty) return this.maxOffset;
        this.measureText(id);
        return this.maxOffset;
    }

    public final void measureText(String text) {
        TextPaint paint = (TextPaint) this.owner;
        int len = text == null ? 0 : text.length();
        // Null text gives width 0 and offset 0.
        this.maxOffset = text == null ? 0.0f : paint.measureText(text, 0, len);
        float ascent = text == null ? 0.0f : Math.abs(paint.getFontMetrics().ascent);
        this.offset = ascent;
        this.measureDirty = false;
    }

    public final void applyStyle(TextLayoutListener context, android.content.Context cur) {
        TextStyle style = (TextStyle) this.extra;
        TextPaint paint = (TextPaint) this.owner;
        // The same listener returns early. A null listener is stored but skips prepare and finish,
        // so the cached measure stays valid.
        if ((TextLayoutListener) this.toolbarState == context) return;
        this.toolbarState = context;
        if (context != null) {
            context.prepare(cur, paint, style);
            WeakReference ref = (WeakReference) this.animator;
            Object target = ref.get();
            TextDrawableDelegate listener = (TextDrawableDelegate) target;
            if (listener != null) {
                int[] state = listener.getState();
                // The delegate's drawable state is copied into the paint between prepare and
                // finish.
                paint.drawableState = state;
            }
            context.finish(cur, paint, style);
            this.measureDirty = true;
        }
        WeakReference ref2 = (WeakReference) this.animator;
        Object target2 = ref2.get();
        TextDrawableDelegate listener2 = (TextDrawableDelegate) target2;
        if (listener2 != null) {
            // The delegate, if still referenced, is refreshed after every listener change.
            listener2.refreshState();
            int[] state2 = listener2.getState();
            listener2.onStateChange(state2);
        }
    }
}
