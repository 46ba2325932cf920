/*
 * Lays out a bottom sheet that the user resizes and dismisses by dragging its handle. Touches that
 * start on the handle view are taken over: dragging up grows the height within heightRange,
 * dragging down slides the sheet by translation, and release either dismisses or settles on an
 * anchor height. dismiss slides the sheet off by its full height; hide then collapses it, makes it
 * GONE and reports the reason to the internal listener. dismissResult stops a second dismiss until
 * the sheet is visible again.
 */
package app.sheet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anim.IndexedAnimatorListener;

import com.briteto.pdfreader.pdfviewer.R;

import pdf.editor.ui.TextSelection;

public class SheetLayout extends FrameLayout
{
    /**
     * Requested bottom inset; the applied padding subtracts the child's own bottom padding.
     */
    public int bottomInset;
    public boolean cancelEnabled;
    /**
     * Height last applied to the layout params, clamped in setCurrentHeight; 0 means none set yet,
     * or hidden.
     */
    public int currentHeight;
    public DismissListener dismissListener;
    /**
     * Reason of the dismissal in progress or done; while non-null it blocks further dismiss calls
     * until the sheet is shown again.
     */
    public DismissReason dismissResult;
    /**
     * True from dismiss until hide; while set, every touch is swallowed.
     */
    public boolean dismissing;
    public boolean dragging;
    public View handleView;
    public ValueAnimator heightAnimator;
    /**
     * Built in setHeightRange; its start and caret bound currentHeight, and its end serves as the
     * fallback slide distance and the initial height.
     */
    public TextSelection heightRange;
    /**
     * Set by hide; cleared together with dismissResult when the view becomes visible again.
     */
    public boolean hidden;
    public ValueAnimator translationAnimator;
    public final int touchSlop;
    public VelocityTracker velocityTracker;
    /**
     * Raw Y of the down event, so movement is measured in screen coordinates even while the sheet
     * moves.
     */
    public float touchStartY;
    /**
     * Height at the down event; drag deltas are applied to it.
     */
    public int startHeight;
    public Drawable shadowDrawable;
    /**
     * Whether the current gesture began inside the handle view; decided on each down event.
     */
    public boolean touchOnHandle;

    public SheetLayout(Context context)
    {
        super(context, null);
        // Children may draw outside the bounds and into the padding.
        setClipChildren(false);
        setClipToPadding(false);
        // An all-zero range until setHeightRange runs, so setCurrentHeight clamps to 0.
        this.heightRange = new TextSelection(0, 0, 0);
        this.cancelEnabled = true;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Replaces the single child; the inset is reapplied because the padding depends on the new
     * child's bottom padding.
     */
    private void setPanelContent(View view)
    {
        removeAllViews();
        if (view == null)
            return;
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setBottomInset(bottomInset);
    }

    /**
     * Slides the sheet to a target Y translation, replacing any running slide. Dismissal slides
     * take 200 ms on the standard curve; others take 240 ms and decelerate.
     */
    public final void animateTranslationY(float target, boolean isDismissal)
    {
        if (translationAnimator != null)
        {
            translationAnimator.cancel();
            translationAnimator = null;
        }
        float mStartTranslation = getTranslationY();
        // With nothing to move, or with animations disabled, jumps straight to target and, for a
        // dismissal, hides at once.
        if (mStartTranslation == target || !MotionUtils.areAnimationsEnabled(this))
        {
            setTranslationY(target);
            if (isDismissal)
                hide();
            return;
        }
        translationAnimator = ValueAnimator.ofFloat(mStartTranslation, target);
        translationAnimator.setDuration(isDismissal ? 200L : 240L);
        translationAnimator.setInterpolator(isDismissal ? MotionUtils.standardInterpolator : MotionUtils.decelerateInterpolator);
        translationAnimator.addUpdateListener(new SheetAnimatorUpdateListener(this, 1));
        translationAnimator.addListener(new SheetAnimatorListener(this, isDismissal));
        translationAnimator.start();
    }

    /**
     * Collapses the sheet after a dismissal: resets height, translation and gesture flags, forces
     * height 0 in the layout params, makes it GONE and reports the reason, CANCEL when none was
     * recorded. dismissResult stays set, so dismiss stays blocked until the sheet is shown again.
     */
    public final void hide()
    {
        currentHeight = 0;
        setTranslationY(0F);
        dragging = false;
        touchOnHandle = false;
        dismissing = false;
        int height = currentHeight;
        ViewGroup.LayoutParams layoutparams = getLayoutParams();
        FrameLayout.LayoutParams layoutparams1 = null;
        if (layoutparams instanceof FrameLayout.LayoutParams)
            layoutparams1 = (FrameLayout.LayoutParams)layoutparams;
        else
            layoutparams1 = new FrameLayout.LayoutParams(-1, height);
        if (layoutparams1.height != 0)
        {
            layoutparams1.height = 0;
            setLayoutParams(layoutparams1);
        }
        hidden = true;
        setVisibility(View.GONE);
        DismissReason result = dismissResult != null ? dismissResult : DismissReason.CANCEL;
        DismissListener listener = dismissListener;
        if (listener != null)
            listener.onDismissed(result);
    }

    /**
     * Starts a dismissal at most once per showing: null throws, a cancel is dropped while
     * cancelling is disabled, and a call after an earlier one is ignored.
     */
    public void dismiss(DismissReason result)
    {
        if (result == null)
            throw new IllegalArgumentException();
        if (result == DismissReason.CANCEL && !cancelEnabled)
            return;
        if (dismissResult != null)
            return;
        dismissResult = result;
        if (dismissing)
            return;
        // The slide distance is the full sheet height so the sheet leaves view. Example: with
        // currentHeight 0, getHeight() 0 and a range end of 900, it slides 900 px; with an
        // all-zero range it slides 1 px.
        int extent = Math.max(currentHeight, getHeight());
        if (extent <= 0)
            extent = Math.max(1, heightRange.end);
        dismissing = true;
        if (heightAnimator != null)
        {
            heightAnimator.cancel();
            heightAnimator = null;
        }
        if (translationAnimator != null)
        {
            translationAnimator.cancel();
            translationAnimator = null;
        }
        // Stops running animations so nothing else moves the sheet during the slide-out.
        animate().cancel();
        animateTranslationY(extent, true);
    }

    @Override
    public final void dispatchDraw(Canvas canvas)
    {
        if (shadowDrawable != null && getWidth() > 0)
        {
            int shadowHeight = getResources().getDimensionPixelSize(R.dimen.chrome_sheet_shadow_height);
            int cornerRadius = getResources().getDimensionPixelSize(R.dimen.chrome_radius_sheet);
            // The shadow spans from shadowHeight above the top edge down to the corner radius, and
            // is drawn before the children so content covers its lower part.
            shadowDrawable.setBounds(0, -shadowHeight, getWidth(), cornerRadius);
            shadowDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent e)
    {
        // No touches reach the children or the handle while the sheet slides out.
        if (dismissing)
            return true;
        // On each down event, tests whether the point falls on the visible handle by mapping the
        // handle's bounds into this layout's coordinates.
        if (e.getActionMasked() == 0)
        {
            float x = e.getX(), y = e.getY();
            if (handleView != null && handleView.getVisibility() == View.VISIBLE)
            {
                Rect ha = new Rect(0, 0, handleView.getWidth(), handleView.getHeight());
                offsetDescendantRectToMyCoords(handleView, ha);
                touchOnHandle = ha.contains((int) x, (int) y);
            } else
            {
                touchOnHandle = false;
            }
        }
        if (touchOnHandle)
        {
            int action = e.getActionMasked();
            // With cancelling disabled, handle touches are still consumed but drive nothing.
            if (cancelEnabled)
            {
                int vx = e.getActionMasked();
                switch (vx)
                {
                // Other actions, such as extra pointers, are returned unhandled.
                default:
                    return false;

                case 2: // '\002'
                    if (velocityTracker != null)
                        velocityTracker.addMovement(e);
                    float dy = e.getRawY() - touchStartY;
                    // Movement under the touch slop is ignored until dragging starts; after that,
                    // every move counts.
                    if (!dragging && Math.abs(dy) < (float)touchSlop)
                        break;
                    dragging = true;
                    // Dragging up grows the sheet: a startHeight of 600 and a dy of -50 ask for
                    // 650, which is then clamped. Dragging down keeps the height and slides the
                    // sheet by dy.
                    if (dy < 0F)
                    {
                        setTranslationY(0F);
                        setCurrentHeight(startHeight - Math.round(dy));
                    } else
                    {
                        setCurrentHeight(startHeight);
                        setTranslationY(dy);
                    }
                    break;

                case 3: // '\003'
                case 1: // '\001'
                {
                    float vy;
                    if (velocityTracker != null)
                    {
                        velocityTracker.addMovement(e);
                        // Velocity in pixels per second, positive downward.
                        velocityTracker.computeCurrentVelocity(1000);
                        vy = velocityTracker.getYVelocity();
                        velocityTracker.recycle();
                        velocityTracker = null;
                    } else
                    {
                        vy = 0F;
                    }
                    boolean cancelled = e.getActionMasked() == 3;
                    settle:
                    {
                        // Only a real release after a drag can dismiss here: a downward fling of
                        // 900 px/s or more, or a pull of at least the larger of 48 px and 28% of
                        // the height. Example: a height of 600 needs 168 px, and a height of 100
                        // needs 48 px.
                        if (!cancelled && dragging)
                        {
                            int eh = currentHeight;
                            if (eh <= 0)
                                eh = getHeight();
                            float ty = getTranslationY();
                            if (vy >= 900F)
                            {
                                dismiss(DismissReason.CANCEL);
                                break settle;
                            }
                            float pull = Math.max(0F, ty);
                            if (pull > 0F && pull >= Math.max(48F, (float)(Math.max(1, eh) * 28) / 100F))
                            {
                                dismiss(DismissReason.CANCEL);
                                break settle;
                            }
                        }
                        // A pull too small to dismiss springs back to 0 instead of snapping the
                        // height.
                        if (getTranslationY() > 0F)
                        {
                            animateTranslationY(0F, false);
                            break settle;
                        }
                        // A release, even without a drag, also dismisses on a fast downward
                        // velocity or when the height sits at or below the range's start.
                        if (!cancelled)
                        {
                            TextSelection range = heightRange != null ? heightRange : new TextSelection(0, 0, 0);
                            if (vy >= 900F || currentHeight <= range.start)
                            {
                                dismiss(DismissReason.CANCEL);
                                break settle;
                            }
                        }
                        // Settle the height on the nearest anchor for the release velocity
                        int snapped = ChromeStyles.snapToAnchor(heightRange, currentHeight, vy);
                        if (heightAnimator != null)
                        {
                            heightAnimator.cancel();
                            heightAnimator = null;
                        }
                        int fromHeight = currentHeight;
                        // The snapped height is clamped to the same bounds that setCurrentHeight
                        // uses.
                        int toHeight = Math.max(heightRange.start, Math.min(snapped, heightRange.caret));
                        if (fromHeight == toHeight)
                        {
                            setCurrentHeight(toHeight);
                        } else
                        {
                            heightAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
                            heightAnimator.setDuration(240L);
                            heightAnimator.setInterpolator(MotionUtils.decelerateInterpolator);
                            heightAnimator.addUpdateListener(new SheetAnimatorUpdateListener(this, 0));
                            heightAnimator.addListener(new IndexedAnimatorListener(this, 13));
                            heightAnimator.start();
                        }
                    }
                    // Lets the parent intercept touches again after the gesture.
                    dragging = false;
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }

                case 0: // '\0'
                    // Keeps parents from taking over the drag.
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    if (heightAnimator != null)
                    {
                        heightAnimator.cancel();
                        heightAnimator = null;
                    }
                    if (translationAnimator != null)
                    {
                        translationAnimator.cancel();
                        translationAnimator = null;
                    }
                    animate().cancel();
                    // If no height is set but the view is laid out, the measured height is passed
                    // as both minimum and maximum.
                    if (currentHeight <= 0 && getHeight() > 0)
                        setHeightRange(getHeight(), getHeight());
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(e);
                    touchStartY = e.getRawY();
                    // Falls back to the measured height when no height was set.
                    startHeight = currentHeight > 0 ? currentHeight : getHeight();
                    dragging = false;
                    break;
                }
            }
            // Handle tracking ends with the gesture.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                touchOnHandle = false;
            return true;
        }
        // Touches off the handle go to the children, and this layout consumes them even when no
        // child does, except an unhandled outside touch.
        if (!super.dispatchTouchEvent(e) && e.getActionMasked() == 4)
            return false;
        return true;
    }

    /**
     * Negative inputs become 0, and max is raised to at least min. Builds the range from 68% of
     * min, min and max; for example, min 1000 and max 1600 give 680, 1000 and 1600. A sheet that
     * already has a height snaps to an anchor in the new range; one without starts at the range
     * end.
     */
    public final void setHeightRange(int min, int max)
    {
        int min2 = Math.max(0, min);
        int max2 = Math.max(min2, max);
        heightRange = new TextSelection(Math.max(0, min2) * 68 / 100, min2, max2);
        setCurrentHeight(currentHeight > 0 ? ChromeStyles.snapToAnchor(heightRange, currentHeight, 0F) : heightRange.end);
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Re-arms dismissal when a hidden sheet is attached again while visible.
        if (hidden && getVisibility() == View.VISIBLE)
        {
            dismissResult = null;
            hidden = false;
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // The same re-arm runs when the sheet itself is made visible after hide.
        if (changedView == this && visibility == View.VISIBLE && hidden && getVisibility() == View.VISIBLE)
        {
            dismissResult = null;
            hidden = false;
        }
    }

    public void setBottomInset(int inset)
    {
        // Example: an inset of 48 with a child padding of 16 leaves 32 px here; an inset below the
        // child's padding gives 0.
        bottomInset = Math.max(0, inset);
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        int existing = child != null ? child.getPaddingBottom() : 0;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), Math.max(0, bottomInset - existing));
    }

    public void setCancelEnabled(boolean enabled)
    {
        cancelEnabled = enabled;
    }

    public void setCurrentHeight(int height)
    {
        // Clamps to the start and caret of heightRange, and writes the layout params only when the
        // height changed or the params weren't FrameLayout params.
        currentHeight = Math.max(heightRange.start, Math.min(height, heightRange.caret));
        ViewGroup.LayoutParams layoutparams = getLayoutParams();
        int targetHeight = currentHeight;
        FrameLayout.LayoutParams layoutparams1 = null;
        ViewGroup.LayoutParams layoutparams_1 = getLayoutParams();
        if (layoutparams_1 instanceof FrameLayout.LayoutParams)
            layoutparams1 = (FrameLayout.LayoutParams)layoutparams_1;
        else
            layoutparams1 = new FrameLayout.LayoutParams(-1, targetHeight);
        if (layoutparams == layoutparams1 && layoutparams1.height == currentHeight)
        {
            return;
        } else
        {
            layoutparams1.height = currentHeight;
            setLayoutParams(layoutparams1);
            return;
        }
    }

    public void setInternalDismissListener(DismissListener listener)
    {
        dismissListener = listener;
    }

    /**
     * Has no effect here; SheetDialogLayout overrides it.
     */
    public void setOnDismissListener(DismissListener onsheetdismisslistener)
    {
    }

    /**
     * Null throws; otherwise the sheet view replaces the current content.
     */
    public void setPanelFrame(BottomSheetView sheetView)
    {
        if (sheetView == null)
        {
            throw new IllegalArgumentException();
        } else
        {
            setPanelContent(sheetView);
            return;
        }
    }

    public void setPanelHandle(View view)
    {
        handleView = view;
    }
}
