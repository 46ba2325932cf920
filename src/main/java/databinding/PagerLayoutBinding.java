package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Views of pager_layout, included by content_main_v2 as R.id.pager_layout: the ViewPager of the
 * home screen's file tabs.
 */
public final class PagerLayoutBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ViewPager pager;

    private PagerLayoutBinding(FrameLayout rootView, ViewPager pager) {
        this.rootView = rootView;
        this.pager = pager;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PagerLayoutBinding bind(View rootView) {
        return new PagerLayoutBinding((FrameLayout) rootView, rootView.findViewById(R.id.pager));
    }
}
