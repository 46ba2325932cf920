/*
 * Runs one of two deferred jobs for MainActivity, chosen by the kind index fixed at construction.
 * Kind 0 reloads the document list and rebuilds the tabs; any other kind reshapes the bottom
 * navigation and places a label image over its discover item.
 */
package app.filelist;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;

import app.databinding.MainActivityBinding;
import app.dispatch2.MiscUtils;

public final class MainDelayedTask implements Runnable {

    /**
     * Stores the action index value
     */
    public final int kind;

    /**
     * Callback reference to the activity object
     */
    public final MainActivity activity;

    public MainDelayedTask(MainActivity activity, int action) {
        this.kind = action;
        this.activity = activity;
    }

    /**
     * Runs the delayed task selected by {@code kind}
     *
     */
    @Override
    public final void run() {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    // Skipped unless the activity is alive and resumed, because the task may run
                    // after the screen has closed or moved to the background.
                    if (!activity.isFinishing() && !activity.isDestroyed() && activity.getResumed()) {
                        activity.reloadDocuments();
                        // Passes the pager's current page, so the rebuild starts from the page on
                        // screen.
                        activity.setupTabs(activity.viewPager.getCurrentItem());
                    }
                    return;
                }
            default:
                {
                    ((MainActivityBinding) activity.binding).bottomNav.setOnApplyWindowInsetsListener(null);
                    ((MainActivityBinding) activity.binding).bottomNav.setPadding(0, 0, 0, MiscUtils.dpToPixels(10.0F));
                    // Put a "new" label over the discover tab
                    ImageView view = new ImageView(activity);
                    view.setElevation(3.0F);
                    view.setImageResource(R.drawable.v5_ic_new_label);
                    // findViewById must find the discover item; otherwise group is null and
                    // getWidth throws.
                    ViewGroup group = (ViewGroup) ((MainActivityBinding) activity.binding).bottomNav.findViewById(R.id.discoverFragment);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The left margin is half the item width plus 4 dp, so a 200 px item where 4
                    // dp gives 8 px yields 108. Before layout the width is 0, which leaves only
                    // the 4 dp.
                    int halfWidth = group.getWidth() / 2;
                    params.leftMargin = MiscUtils.dpToPixels(4.0F) + halfWidth;
                    group.addView(view, params);
                    return;
                }
        }
    }
}
