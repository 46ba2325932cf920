/*
 * View binding shared by several native banner layouts. Each constructor records a layoutType
 * code, which getRoot uses to cast rootView. Each also fills the three shared fields (banner,
 * loadingViewBanner and viewD) from whatever views its layout provides. The static inflate method
 * builds the item_native_banner form: it looks up each required child by id and throws with the
 * resource name of the first id it cannot find. Unlike the ViewDataBinding classes here, it keeps
 * no dirty flags or binding state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ImageUtils;
import com.briteto.pdfreader.pdfviewer.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemNativeBannerBinding implements ViewBinding {

    /**
     * The constructors below set codes 1, 2, 4, 5 and 6; the general constructor stores whatever
     * code its caller passes.
     */
    public final int layoutType;

    @NonNull
    public final ViewGroup rootView;

    @NonNull
    public final View banner;

    @NonNull
    public final View loadingViewBanner;

    @NonNull
    public final View viewD;

    /**
     * General form: the caller supplies the root, the three shared views and the code that getRoot
     * switches on.
     */
    public ItemNativeBannerBinding(@NonNull ViewGroup rootView, @NonNull View banner, @NonNull View loadingViewBanner, @NonNull View viewD, int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.banner = banner;
        this.loadingViewBanner = loadingViewBanner;
        this.viewD = viewD;
    }

    /**
     * Code 5: banner is a LinearLayout row, viewD is an ImageView and the loading slot is a
     * TextView.
     */
    public ItemNativeBannerBinding(LinearLayout rootView, LinearLayout banner, ImageView viewD, TextView loadingViewBanner) {
        this.layoutType = 5;
        this.rootView = rootView;
        this.banner = banner;
        this.viewD = viewD;
        this.loadingViewBanner = loadingViewBanner;
    }

    /**
     * Code 1: banner holds a ProgressBar and both other slots hold TextViews. This form differs
     * from the code 2 form only in the types of its third and fourth arguments, and overload
     * resolution depends on those types.
     */
    public ItemNativeBannerBinding(RelativeLayout rootView, TextView loadingViewBanner, TextView viewD, ProgressBar banner) {
        this.layoutType = 1;
        this.rootView = rootView;
        this.loadingViewBanner = loadingViewBanner;
        this.viewD = viewD;
        this.banner = banner;
    }

    /**
     * Code 2: the third argument is the ImageView and the fourth is the TextView, the reverse of
     * the code 1 form.
     */
    public ItemNativeBannerBinding(RelativeLayout rootView, TextView loadingViewBanner, ImageView banner, TextView viewD) {
        this.layoutType = 2;
        this.rootView = rootView;
        this.loadingViewBanner = loadingViewBanner;
        this.banner = banner;
        this.viewD = viewD;
    }

    /**
     * Code 6: a wider row layout with icons and labels; the shared fields come from its banner,
     * loadingViewBanner and viewD arguments.
     */
    public ItemNativeBannerBinding(LinearLayout rootView, LinearLayout container, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, View banner,
            LinearLayout firstRow, LinearLayout secondRow, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel,
            TextView loadingViewBanner, View viewD) {
        this.layoutType = 6;
        this.rootView = rootView;
        this.banner = banner;
        this.loadingViewBanner = loadingViewBanner;
        this.viewD = viewD;
    }

    public static ItemNativeBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_native_banner, parent, false);
        // id starts as the banner id, so a missing banner reports that id. Each later failed
        // lookup overwrites id before the throw.
        int id = R.id.banner;
        FrameLayout banner = (FrameLayout) ImageUtils.findChildViewById(id, rootView);
        if (banner != null) {
            LinearLayout linearLayout = (LinearLayout) ImageUtils.findChildViewById(R.id.banner_root, rootView);
            if (linearLayout != null) {
                ShimmerFrameLayout loadingViewBanner = (ShimmerFrameLayout) ImageUtils.findChildViewById(R.id.loading_view_banner, rootView);
                if (loadingViewBanner != null) {
                    View viewD = ImageUtils.findChildViewById(R.id.view_d, rootView);
                    if (viewD != null) {
                        // Every required view was found. Code 4 marks this layout, whose root is
                        // cast as a RelativeLayout. banner_root is only checked for presence and
                        // is not passed on.
                        return new ItemNativeBannerBinding((RelativeLayout) rootView, banner, loadingViewBanner, viewD, 4);
                    } else {
                        id = R.id.view_d;
                    }
                } else {
                    id = R.id.loading_view_banner;
                }
            } else {
                id = R.id.banner_root;
            }
        }
        // Reached whenever a lookup returns null. For example, if banner and banner_root are found
        // but loading_view_banner is missing, id is left at R.id.loading_view_banner and the
        // message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public View getRoot() {
        // the root's class depends on which layout this binding was built for
        switch (layoutType) {
            // No constructor here sets codes 0 and 3; only the general constructor can supply
            // them. Any code above 5 falls to the LinearLayout cast, as code 6 does.
            case 0:
                return (ConstraintLayout) rootView;
            case 1:
                return (RelativeLayout) rootView;
            case 2:
                return (RelativeLayout) rootView;
            case 3:
                return (LinearLayoutCompat) rootView;
            case 4:
                return (RelativeLayout) rootView;
            case 5:
                return (LinearLayout) rootView;
            default:
                return (LinearLayout) rootView;
        }
    }
}
