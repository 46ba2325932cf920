/*
 * A LinearLayout with two unrelated uses, chosen by the constructor and recorded in mode. In mode
 * 0 it is a two-column row of text views: a muted label taking 46 percent of the width and a value
 * taking 54 percent, held in the fields animator and tabLayout. In mode 1 it is the tab strip of a
 * TabLayout: it draws that layout's selected-tab indicator itself, moves or animates it between
 * tab children, tracks pager scroll state and equalises tab widths when measuring. Every method
 * that casts tabLayout to TabLayout or animator to ValueAnimator is valid only in mode 1.
 */
package app.panel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewAnimatorRegistry;
import androidx.viewpager.widget.ViewPager;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutFields;

import java.util.WeakHashMap;

import app.sheet.MotionUtils;
import indicator.IndicatorUpdateListener;
import tabindicator.TabIndicatorHelper;

public final class TabIndicatorLayout extends LinearLayout {
    public static final int MODE_DEFAULT;
    public final int mode;
    /**
     * Holds the label view in mode 0 and the current indicator animation in mode 1, where it
     * starts out null.
     */
    public Object animator;
    /**
     * Holds the value view in mode 0 and the wrapped TabLayout in mode 1.
     */
    public final View tabLayout;
    /** Scroll state of the TabLayout's pager, from this layout's own page-change listener; 0 (idle) without a pager. */
    public int scrollState;

    static {
        MODE_DEFAULT = 0;
    }

    public TabIndicatorLayout(Context context) {
        super(context, null);
        this.mode = 0;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Six units of vertical padding, converted by MotionUtils.scaleToPixels.
        setPadding(0, (int) MotionUtils.scaleToPixels(this, 6.0f), 0, (int) MotionUtils.scaleToPixels(this, 6.0f));
        TextView textView = new TextView(context);
        this.animator = textView;
        textView.setTextColor(getResources().getColor(R.color.chrome_text_2));
        ((TextView) this.animator).setTextSize(12.0f);
        this.tabLayout = new TextView(context);
        ((TextView) this.tabLayout).setTextColor(getResources().getColor(R.color.chrome_text));
        ((TextView) this.tabLayout).setTextSize(13.0f);
        ((TextView) this.tabLayout).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        ((TextView) this.tabLayout).setSingleLine(false);
        // A width of 0 with weights lets the two columns split the row by weight alone.
        addView((View) this.animator, new LinearLayout.LayoutParams(0, -2, 0.46f));
        addView(this.tabLayout, new LinearLayout.LayoutParams(0, -2, 0.54f));
    }

    public TabIndicatorLayout(TabLayout tabLayout, Context context) {
        super(context);
        this.mode = 1;
        this.tabLayout = tabLayout;
        // Needed so draw runs and can paint the indicator behind the tabs.
        setWillNotDraw(false);
        ViewPager pager = TabLayoutFields.viewPager(tabLayout);
        // Without a pager, scrollState stays 0, so moveIndicatorToTab is never held back.
        if (pager != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    scrollState = state;
                }
            });
        }
    }

    /**
     * Snaps the indicator horizontally under the child at position and records that position.
     * While the pager is scrolling, the move is skipped unless onPageScrolled has cleared the
     * indicator to -1 on both sides, so an in-progress scroll keeps its interpolated position.
     */
    public void moveIndicatorToTab(int position) {
        TabLayout tabLayout = (TabLayout) this.tabLayout;
        if (scrollState != 0) {
            if (!(tabLayout.getTabSelectedIndicator().getBounds().left == -1 && tabLayout.getTabSelectedIndicator().getBounds().right == -1)) {
                return;
            }
        }
        View childAt = getChildAt(position);
        TabIndicatorHelper tabIndicatorHelper = new TabIndicatorHelper();
        Drawable drawable = tabLayout.getTabSelectedIndicator();
        tabIndicatorHelper.getClass();
        RectF indicatorBounds = TabIndicatorHelper.getIndicatorBounds(tabLayout, childAt);
        // Only left and right change here; draw sets top and bottom.
        drawable.setBounds((int) indicatorBounds.left, drawable.getBounds().top, (int) indicatorBounds.right, drawable.getBounds().bottom);
        TabLayoutFields.setIndicatorPosition(tabLayout, position);
    }

    /**
     * Sets the indicator to span from 0 to height vertically, keeping its horizontal bounds, then
     * asks for a new layout.
     */
    public void setIndicatorHeight(int height) {
        TabLayout tabLayout = (TabLayout) this.tabLayout;
        tabLayout.getTabSelectedIndicator().setBounds(tabLayout.getTabSelectedIndicator().getBounds().left, 0, tabLayout.getTabSelectedIndicator().getBounds().right, height);
        requestLayout();
    }

    /**
     * Positions the indicator between view and view2 by fraction. A missing or unmeasured view
     * clears the indicator to -1 on both sides, and draw then skips it because its width is 0.
     */
    public void onPageScrolled(View view, View view2, float fraction) {
        TabLayout tabLayout = (TabLayout) this.tabLayout;
        if (view == null || view.getWidth() <= 0) {
            tabLayout.getTabSelectedIndicator().setBounds(-1, tabLayout.getTabSelectedIndicator().getBounds().top, -1, tabLayout.getTabSelectedIndicator().getBounds().bottom);
        } else {
            new TabIndicatorHelper().updateIndicatorBounds(tabLayout, view, view2, fraction, tabLayout.getTabSelectedIndicator());
        }
        WeakHashMap viewMap = ViewAnimatorRegistry.animators;
        // Redraws on the next animation frame so the indicator moves with the scroll.
        postInvalidateOnAnimation();
    }

    /**
     * Moves the indicator from the selected tab to position, animated over duration when animate
     * is true. Without animation, the existing ValueAnimator is reused and only its update
     * listener is swapped, so one must already exist; onLayout uses this path to retarget a
     * running animation.
     */
    public void animateIndicatorToTab(int position, int duration, boolean animate) {
        TabLayout tabLayout = (TabLayout) this.tabLayout;
        // Asking for the already recorded position does nothing.
        if (TabLayoutFields.indicatorPosition(tabLayout) == position) {
            return;
        }
        View childAt = getChildAt(tabLayout.getSelectedTabPosition());
        View childAt2 = getChildAt(position);
        // A target with no matching child falls back to snapping to the selected tab.
        if (childAt2 == null) {
            moveIndicatorToTab(tabLayout.getSelectedTabPosition());
            return;
        }
        // Recorded before the animation starts, so repeated calls for the same tab are ignored
        // while it runs.
        TabLayoutFields.setIndicatorPosition(tabLayout, position);
        IndicatorUpdateListener indicatorUpdateListener = new IndicatorUpdateListener(this, childAt, childAt2);
        if (animate) {
            ValueAnimator valueAnimator = new ValueAnimator();
            this.animator = valueAnimator;
            valueAnimator.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
            valueAnimator.setDuration(duration);
            // The listener receives fractions from 0 to 1 and moves the indicator from the
            // selected child to the target child.
            valueAnimator.setFloatValues(0.0f, 1.0f);
            valueAnimator.addUpdateListener(indicatorUpdateListener);
            valueAnimator.start();
            return;
        }
        ((ValueAnimator) this.animator).removeAllUpdateListeners();
        ((ValueAnimator) this.animator).addUpdateListener(indicatorUpdateListener);
    }

    @Override
    public void draw(Canvas canvas) {
        switch (this.mode) {
            case 1:
                TabLayout tabLayout = (TabLayout) this.tabLayout;
                // A negative height falls back to the drawable's intrinsic height.
                int height = tabLayout.getTabSelectedIndicator().getBounds().height();
                if (height < 0) {
                    height = tabLayout.getTabSelectedIndicator().getIntrinsicHeight();
                }
                // Vertical placement of the indicator depends on the tab layout's indicator gravity.
                int gravity = tabLayout.getTabIndicatorGravity();
                int top;
                // Height is reused as the bottom edge. For a 48 px strip and a 4 px indicator,
                // gravity 0 gives 44 to 48, 1 gives 22 to 26, 2 gives 0 to 4, 3 gives 0 to 48, and
                // any other value gives an empty band.
                if (gravity == 0) {
                    top = getHeight() - height;
                    height = getHeight();
                } else if (gravity == 1) {
                    top = (getHeight() - height) / 2;
                    height = (getHeight() + height) / 2;
                } else {
                    top = 0;
                    if (gravity == 3) {
                        height = getHeight();
                    } else if (gravity != 2) {
                        height = 0;
                    }
                }
                // A cleared or collapsed indicator has no width and is not drawn.
                if (tabLayout.getTabSelectedIndicator().getBounds().width() > 0) {
                    Rect bounds = tabLayout.getTabSelectedIndicator().getBounds();
                    tabLayout.getTabSelectedIndicator().setBounds(bounds.left, top, bounds.right, height);
                    tabLayout.getTabSelectedIndicator().draw(canvas);
                }
                // The indicator is drawn before the children, so the tabs paint over it.
                super.draw(canvas);
                return;
            default:
                super.draw(canvas);
                return;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        switch (this.mode) {
            case 1:
                TabLayout tabLayout = (TabLayout) this.tabLayout;
                // Children are laid out first so the indicator is placed against their new
                // positions.
                super.onLayout(changed, left, top, right, bottom);
                ValueAnimator valueAnimator = (ValueAnimator) this.animator;
                // A running animation is not restarted; its listener is swapped to head for the
                // selected tab, unless the recorded position is already that tab.
                if (valueAnimator != null && valueAnimator.isRunning()) {
                    animateIndicatorToTab(tabLayout.getSelectedTabPosition(), -1, false);
                    return;
                }
                // A recorded position of -1 means none has been set yet, so the selected tab is
                // used.
                if (TabLayoutFields.indicatorPosition(tabLayout) == -1) {
                    TabLayoutFields.setIndicatorPosition(tabLayout, tabLayout.getSelectedTabPosition());
                }
                moveIndicatorToTab(TabLayoutFields.indicatorPosition(tabLayout));
                return;
            default:
                super.onLayout(changed, left, top, right, bottom);
                return;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (this.mode) {
            case 1:
                TabLayout tabLayout = (TabLayout) this.tabLayout;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // Width equalising only runs when the width is exact and the TabLayout reports tab
                // gravity 1 or tab mode 2.
                if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY && (tabLayout.getTabGravity() == 1 || tabLayout.getTabMode() == 2)) {
                    int childCount = getChildCount();
                    int largestTabWidth = 0;
                    for (int index = 0; index < childCount; index++) {
                        View childAt = getChildAt(index);
                        if (childAt.getVisibility() == View.VISIBLE) {
                            largestTabWidth = Math.max(largestTabWidth, childAt.getMeasuredWidth());
                        }
                    }
                    // If no visible tab has a measured width, there is nothing to equalise.
                    if (largestTabWidth <= 0) {
                        return;
                    }
                    int gutter = (int) ViewUtils.dpToPx(getContext(), 16);
                    boolean remeasure = true;
                    // All children at the widest visible width must fit inside the measured width
                    // less a 16 dp gutter on each side. For example, 4 tabs with a widest of 80 px
                    // in 400 px at density 2 need 320 ≤ 400 − 64 = 336, so each becomes 80 px wide
                    // with no weight.
                    if (largestTabWidth * childCount <= getMeasuredWidth() - gutter * 2) {
                        remeasure = false;
                        for (int index = 0; index < childCount; index++) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(index).getLayoutParams();
                            // Only params that differ are changed, so a second measure happens
                            // only when something changed.
                            if (layoutParams.width != largestTabWidth || layoutParams.weight != 0.0f) {
                                layoutParams.width = largestTabWidth;
                                layoutParams.weight = 0.0f;
                                remeasure = true;
                            }
                        }
                    } else {
                        // When the tabs do not fit, the TabLayout's tab gravity is set to 0 and
                        // its tab views are updated before the strip is measured again.
                        TabLayoutFields.setTabGravity(tabLayout, 0);
                        TabLayoutFields.updateTabViews(tabLayout, false);
                    }
                    if (remeasure) {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }
    }
}
