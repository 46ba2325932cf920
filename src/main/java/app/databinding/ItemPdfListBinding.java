/*
 * View binding for the item_pdf_list row that can be built in three shapes, each constructor
 * recording its shape in variant and filling the same named fields with different widget types.
 * The static inflate method inflates the row, looks up every required child by ID, and either
 * returns a variant-2 binding or throws naming the first view it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageUtils;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.viewbinding.ViewBinding;

public final class ItemPdfListBinding implements ViewBinding {
    /**
     * Set to 0, 1 or 2 by the constructor used; ivPdfMenu, ivPdfIcon, tvPdfName and tvPdfSize are
     * declared as View because their real type depends on it, e.g. tvPdfName is a RecyclerView in
     * variant 0 but a TextView otherwise, so check variant before casting.
     */
    public final int variant;
    public final ConstraintLayout root;
    public final ImageView ivPdfFav;
    public final View ivPdfIcon;
    public final View ivPdfMenu;
    public final TextView tvPdfDate;
    public final View tvPdfName;
    public final View tvPdfSize;

    /**
     * Variant 1: menu, icon, name and size are all TextViews.
     */
    public ItemPdfListBinding(ConstraintLayout rootView, TextView tvPdfDate, TextView ivPdfMenu, ImageView ivPdfFav, TextView ivPdfIcon, TextView tvPdfName, TextView tvPdfSize) {
        this.variant = 1;
        this.root = rootView;
        this.tvPdfDate = tvPdfDate;
        this.ivPdfMenu = ivPdfMenu;
        this.ivPdfFav = ivPdfFav;
        this.ivPdfIcon = ivPdfIcon;
        this.tvPdfName = tvPdfName;
        this.tvPdfSize = tvPdfSize;
    }
    /**
     * Variant 0: menu is an AppCompatButton, name a RecyclerView and size a NestedScrollView.
     */
    public ItemPdfListBinding(ConstraintLayout rootView, AppCompatButton ivPdfMenu, ImageView ivPdfFav, ImageView ivPdfIcon, RecyclerView tvPdfName, NestedScrollView tvPdfSize, TextView tvPdfDate) {
        this.variant = 0;
        this.root = rootView;
        this.ivPdfMenu = ivPdfMenu;
        this.ivPdfFav = ivPdfFav;
        this.ivPdfIcon = ivPdfIcon;
        this.tvPdfName = tvPdfName;
        this.tvPdfSize = tvPdfSize;
        this.tvPdfDate = tvPdfDate;
    }
    /**
     * Variant 2, the one inflate builds: three ImageViews and three TextViews.
     */
    public ItemPdfListBinding(ConstraintLayout rootView, ImageView ivPdfFav, ImageView ivPdfIcon, ImageView ivPdfMenu, TextView tvPdfDate, TextView tvPdfName, TextView tvPdfSize) {
        this.variant = 2;
        this.root = rootView;
        this.ivPdfFav = ivPdfFav;
        this.ivPdfIcon = ivPdfIcon;
        this.ivPdfMenu = ivPdfMenu;
        this.tvPdfDate = tvPdfDate;
        this.tvPdfName = tvPdfName;
        this.tvPdfSize = tvPdfSize;
    }
    @Override
    public final View getRoot() {
        // Every variant returns the same root view.
        switch(this.variant) {
        case 0: return this.root;
        case 1: return this.root;
        default: return this.root;
        }
    }

    public static ItemPdfListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching, so the parent only supplies layout params.
        View rootView = inflater.inflate(R.layout.item_pdf_list, parent, false);
        int id;
        // Each lookup stores its ID in id before checking, so breaking out of this block leaves id
        // naming the view that was not found.
        missingId: {
            id = R.id.ivPdfDot;
            ImageView ivPdfDot = (ImageView) ImageUtils.findChildViewById(R.id.ivPdfDot, rootView);
            if (ivPdfDot == null) {
                break missingId;
            }

            id = R.id.ivPdfFav;
            ImageView ivPdfFav = (ImageView) ImageUtils.findChildViewById(R.id.ivPdfFav, rootView);
            if (ivPdfFav == null) {
                break missingId;
            }

            id = R.id.ivPdfIcon;
            ImageView ivPdfIcon = (ImageView) ImageUtils.findChildViewById(R.id.ivPdfIcon, rootView);
            if (ivPdfIcon == null) {
                break missingId;
            }

            id = R.id.ivPdfMenu;
            ImageView ivPdfMenu = (ImageView) ImageUtils.findChildViewById(R.id.ivPdfMenu, rootView);
            if (ivPdfMenu == null) {
                break missingId;
            }

            id = R.id.tvPdfDate;
            TextView tvPdfDate = (TextView) ImageUtils.findChildViewById(R.id.tvPdfDate, rootView);
            if (tvPdfDate == null) {
                break missingId;
            }

            id = R.id.tvPdfName;
            TextView tvPdfName = (TextView) ImageUtils.findChildViewById(R.id.tvPdfName, rootView);
            if (tvPdfName == null) {
                break missingId;
            }

            id = R.id.tvPdfSize;
            TextView tvPdfSize = (TextView) ImageUtils.findChildViewById(R.id.tvPdfSize, rootView);
            if (tvPdfSize == null) {
                break missingId;
            }

            // These argument types match only the third constructor, so every binding returned
            // here has variant 2.
            return new ItemPdfListBinding((ConstraintLayout) rootView, ivPdfFav, ivPdfIcon,
                    ivPdfMenu, tvPdfDate, tvPdfName, tvPdfSize);
        }
        // Reached only by break; e.g. if tvPdfName is absent, the first five lookups succeed, id
        // is R.id.tvPdfName, and the exception message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
