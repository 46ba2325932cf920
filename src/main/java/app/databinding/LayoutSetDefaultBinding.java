package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Views of layout_set_default, included by activity_app_handle as R.id.layout_set_default: the
 * set-as-default layer over the office viewer, with its background and foreground that fade while
 * the document opens.
 */
public final class LayoutSetDefaultBinding implements ViewBinding {
    public final View rootView;
    public final View viewBackground;
    public final View viewForeground;

    private LayoutSetDefaultBinding(View rootView, View viewBackground, View viewForeground) {
        this.rootView = rootView;
        this.viewBackground = viewBackground;
        this.viewForeground = viewForeground;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutSetDefaultBinding bind(View rootView) {
        return new LayoutSetDefaultBinding(rootView, rootView.findViewById(R.id.view_background),
                rootView.findViewById(R.id.view_foreground));
    }
}
