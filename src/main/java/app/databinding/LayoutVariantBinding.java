/*
 * Wraps either of two row layouts behind one set of fields: one built on a RelativeLayout root and
 * one on a ConstraintLayout root. Each constructor records which form it received in variant and
 * stores its views in the shared, loosely typed fields. Code that reads label or the containers
 * must therefore know which form it holds. getRoot uses variant to choose its cast.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class LayoutVariantBinding implements androidx.viewbinding.ViewBinding {
    // 0: ConstraintLayout root, 1: RelativeLayout root
    public final int variant;

    public final ViewGroup rootView;

    public final TextView label;

    public final LinearLayout leftContainer;

    public final LinearLayout rightContainer;

    public final ViewGroup middleContainer;

    public final View firstIcon;

    public final View secondIcon;

    public final View thirdIcon;

    public final ViewGroup endContainer;

    /**
     * RelativeLayout form: sets variant to 1 and stores each view in the field with the same role.
     */
    public LayoutVariantBinding(RelativeLayout rootView,
                                TextView label,
                                LinearLayout leftContainer,
                                LinearLayout rightContainer,
                                LinearLayout middleContainer,
                                TextView firstIcon,
                                TextView secondIcon,
                                TextView thirdIcon,
                                LinearLayout endContainer) {
        this.variant = 1;
        this.rootView = rootView;
        this.label = label;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.middleContainer = middleContainer;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.endContainer = endContainer;
    }

    /**
     * ConstraintLayout form: the card becomes middleContainer, the two ImageViews become firstIcon
     * and secondIcon, the list becomes thirdIcon, the refresh layout becomes endContainer and the
     * empty TextView becomes label. So thirdIcon is a RecyclerView here but a TextView in the
     * other form.
     */
    public LayoutVariantBinding(ConstraintLayout rootView, CardView pdfCard, ImageView pdfIv, ImageView pdfShare, LinearLayout pdfTitleLnl, LinearLayout pdfTitleNameLnl, RecyclerView rvFile, SwipeRefreshLayout swipeRefreshLayout, TextView toDoEmptyView ) {
        this.variant = 0;
        this.rootView = rootView;
        this.middleContainer = pdfCard;
        this.firstIcon = pdfIv;
        this.secondIcon = pdfShare;
        this.leftContainer = pdfTitleLnl;
        this.rightContainer = pdfTitleNameLnl;
        this.thirdIcon = rvFile;
        this.endContainer = swipeRefreshLayout;
        this.label = toDoEmptyView;
    }

    @Override
    public final View getRoot() {
        // Any variant other than 0 falls through to the RelativeLayout branch. The casts cannot
        // fail, because each constructor pairs its root type with its own variant value.
        switch (variant) {
            case 0:
                return (ConstraintLayout) rootView;
            default:
                return (RelativeLayout) rootView;
        }
    }
}
