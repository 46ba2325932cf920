package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * The views of the item_tools_page_pick layout that ItemToolsPagePickBindingImpl binds: the
 * thumbnail frame, its selection mark, the page thumbnail and the page number.
 */
public abstract class ItemToolsPagePickBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameThumb;
    @NonNull
    public final AppCompatImageView ivSelect;
    @NonNull
    public final ShapeableImageView ivThumb;
    @NonNull
    public final MaterialTextView tvPage;

    protected ItemToolsPagePickBinding(@Nullable DataBindingComponent bindingComponent, View root, int localFieldCount,
            FrameLayout frameThumb, AppCompatImageView ivSelect, ShapeableImageView ivThumb, MaterialTextView tvPage) {
        super(bindingComponent, root, localFieldCount);
        this.frameThumb = frameThumb;
        this.ivSelect = ivSelect;
        this.ivThumb = ivThumb;
        this.tvPage = tvPage;
    }
}
