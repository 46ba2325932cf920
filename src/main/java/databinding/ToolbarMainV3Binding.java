package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Views of the v3 home screen's top bar (the included R.id.homeToolbar of activity_main_v3, a ConstraintLayout
 * holding the home toolbar's views).
 */
public final class ToolbarMainV3Binding implements ViewBinding {
    public final ConstraintLayout toolbarLayout;
    public final ImageView ivDrawerMenu;
    public final ImageView ivLanguage;
    public final ImageView ivPremium;
    public final ImageView ivSearch;

    private ToolbarMainV3Binding(ConstraintLayout toolbarLayout, ImageView ivDrawerMenu, ImageView ivLanguage, ImageView ivPremium, ImageView ivSearch) {
        this.toolbarLayout = toolbarLayout;
        this.ivDrawerMenu = ivDrawerMenu;
        this.ivLanguage = ivLanguage;
        this.ivPremium = ivPremium;
        this.ivSearch = ivSearch;
    }

    @Override
    public ConstraintLayout getRoot() {
        return toolbarLayout;
    }

    public static ToolbarMainV3Binding bind(View rootView) {
        ConstraintLayout toolbarLayout = (ConstraintLayout) rootView;
        return new ToolbarMainV3Binding(toolbarLayout,
                rootView.findViewById(R.id.ivDrawerMenu),
                rootView.findViewById(R.id.ivLanguage),
                rootView.findViewById(R.id.ivPremium),
                rootView.findViewById(R.id.ivSearch));
    }
}
