/*
 * ViewPager page listener shared by four screens, where target is cast to its kind's type on each
 * callback. Kind 0 turns MainActivity's pull-to-refresh on only while paging is idle, and kind 1
 * rewrites the onboarding message and button for the selected page. Kind 2 passes scroll progress
 * to DotsState, and any other kind lets only the selected page's list scroll nested.
 */
package app.filelist;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;
import com.briteto.pdfreader.pdfviewer.v4.activities.V4OnboardActivity;

import app.actions.BaseActivity;

import app.databinding.MainActivityBinding;

import app.dots.DotsState;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;

// Page change listener whose behaviour is selected by kind.
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Target type depends on kind: 0 is MainActivity, 1 is V4OnboardActivity, 2 is DotsState, and
     * any other value is MainActivityV2. Each callback casts to the type for its kind.
     */
    public final int kind;
    public final Object target;

    /**
     * target must be of the type that matches id, or the first callback that casts it throws
     * ClassCastException.
     */
    public PageChangeListener(Object target, int id) {
        this.kind = id;
        this.target = target;
    }

    private final void notifyPageChange(int i) {
    }

    private final void notifyPageIdle(int i) {
    }

    private final void notifyPagePosition(int i) {
    }

    private final void notifyPageReset(int i) {
    }

    private final void notifyPageSettled(int i) {
    }

    private final void notifyScrollDelta(float f, int i, int i2) {
    }

    private final void notifyScrollOffset(float f, int i, int i2) {
    }

    private final void notifyScrollProgress(float f, int i, int i2) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 0:
                BaseActivity activity = (MainActivity) this.target;
                // State 0 is ViewPager's idle state, so swipe refresh is off while the pager is
                // dragging or settling and comes back on once it stops.
                boolean enabled = state == 0;

                ((MainActivityBinding) activity.binding).swipeRefresh.setEnabled(enabled);
                return;
            // Kinds other than 0 ignore scroll state changes.
            default:

        }
    }

    @Override
    public final void onPageScrolled(int p, float f, int i) {
        switch (this.kind) {
            case 0:
            case 1:
                return;
            // DotsState receives the offset first and the position second, the reverse of this
            // callback's order.
            case 2:
                ((DotsState) this.target).onPageScrolled(f, p);
        }
    }

    @Override
    public final void onPageSelected(int p) {
        switch (this.kind) {
            case 0:
                return;
            case 2:
                return;
            case 1:
                V4OnboardActivity activity = (V4OnboardActivity) this.target;
                // Page 0 gets the built welcome text, page 1 the fill and sign text, and page 2 or
                // any later page the AI editing text.
                if (p != 0) {
                    if (p != 1) {
                        ((TextView) activity.getBinding().tvMessage).setText(activity.getString(R.string.edit_pdf_with_ai_tools));
                        ((TextView) activity.getBinding().btnCancel).setText(activity.getString(R.string.onboard_des_3));
                        return;
                    }
                    ((TextView) activity.getBinding().tvMessage).setText(activity.getString(R.string.fill_sign_annotate));
                    ((TextView) activity.getBinding().btnCancel).setText(activity.getString(R.string.onboard_des_2));
                    return;
                }
                ((TextView) activity.getBinding().tvMessage).setText(activity.buildWelcomeText());
                ((TextView) activity.getBinding().btnCancel).setText(activity.getString(R.string.onboard_des_1));
                break;
            default:

                View childAt;
                MainActivityV2 itemListener = (MainActivityV2) this.target;
                // Only the selected page's list may take nested scrolling.
                for (int i = 0; i < itemListener.viewPager.getChildCount(); i++) {
                    // Child index i is compared with page position p, so child order is taken as
                    // page order; children without mp_recycler_view are skipped.
                    if ((childAt = itemListener.viewPager.getChildAt(i).findViewById(R.id.mp_recycler_view)) != null) {
                        childAt.setNestedScrollingEnabled(i == p);
                    }
                }
        }
    }
}
