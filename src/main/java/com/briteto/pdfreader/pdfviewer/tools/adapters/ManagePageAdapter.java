/*
 * Shows the pages of one PDF as thumbnails the user can reorder, rotate and delete; each PageSpec
 * carries a page index and rotation. setData must supply the file and open Pdfium document before
 * rows bind, since onBindViewHolder renders each thumbnail through a PdfModel built from them. The
 * move handle passes its holder to the drag listener on touch-down, and the drag-and-swipe
 * callbacks map moves and swipes onto the adapter's move and removeAt, keeping the list in the
 * arranged order.
 */
package com.briteto.pdfreader.pdfviewer.tools.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.dragswipe.listener.DragAndSwipeDataCallback;
import com.chad.library.adapter4.viewholder.DataBindingHolder;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.Utils.glide.pdf.PdfModel;
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec;
import app.databinding.ToolsManagePageItemBinding;
import com.briteto.pdfreader.pdfviewer.tools.model.PageSpec;
import com.ixronia.base.ui.utils.ScreenUtils;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.HashSet;
import java.util.Set;

public class ManagePageAdapter extends BaseQuickAdapter<PageSpec, ManagePageAdapter.ManagePageViewHolder> implements DragAndSwipeDataCallback {

    private Consumer<RecyclerView.ViewHolder> onDragListener;
    private final Set<RecyclerView.ViewHolder> boundViewHolder = new HashSet<>();
    private FileSpec fileSpec;
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    /**
     * Thumbnail render width, one and a half screen widths computed once; integer math multiplies
     * first, so 1080 px gives 1080*3/2 = 1620.
     */
    private final int pageWidth = ScreenUtils.getScreenWidth(App.getMyApp()) * 3 / 2;

    public void setOnDragListener(Consumer<RecyclerView.ViewHolder> onDragListener) {
        this.onDragListener = onDragListener;
    }

    /**
     * Must run before rows bind, because onBindViewHolder reads fileSpec.path and passes the
     * Pdfium objects to PdfModel.
     */
    public void setData(FileSpec fileSpec, PdfiumCore pdfiumCore, PdfDocument pdfDocument) {
        this.fileSpec = fileSpec;
        this.pdfiumCore = pdfiumCore;
        this.pdfDocument = pdfDocument;
    }

    @Override
    protected ManagePageViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ManagePageViewHolder(ToolsManagePageItemBinding.inflate(inflater, viewGroup, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onBindViewHolder(ManagePageViewHolder managePageViewHolder, int position, PageSpec pageSpec) {
        if (pageSpec == null) {
            return;
        }
        // Page indexes are zero-based, so index 0 is labelled 1.
        managePageViewHolder.getBinding().pageText.setText(String.valueOf(pageSpec.getIndex() + 1));
        // ObjectKey(fileSpec) becomes part of Glide's cache key, separating cached thumbnails by
        // this FileSpec.
        Glide.with(managePageViewHolder.itemView).load(new PdfModel(pdfiumCore, pdfDocument, fileSpec.path, pageSpec.getIndex(), pageWidth))
                .signature(new ObjectKey(fileSpec))
                .into(managePageViewHolder.getBinding().thumbnailView);
        // Rotation is applied to the view, not the rendered bitmap, so the cached thumbnail stays
        // unrotated and each bind restores the stored angle.
        managePageViewHolder.getBinding().thumbnailView.setRotation(pageSpec.getRotate());
        ViewUtils.singleClick(managePageViewHolder.getBinding().deleteButton, view -> remove(pageSpec));
        // The value returned by plusRotation becomes the new view angle directly, without a
        // rebind.
        ViewUtils.singleClick(managePageViewHolder.getBinding().rotateButton, view -> managePageViewHolder.getBinding().thumbnailView.setRotation(pageSpec.plusRotation()));
        // Returning true on ACTION_DOWN consumes the touch at the handle and passes the holder to
        // the drag listener if one is set; other actions return false.
        managePageViewHolder.getBinding().moveButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (onDragListener != null) {
                    onDragListener.accept(managePageViewHolder);
                }
                return true;
            }
            return false;
        });
        if (managePageViewHolder.isRecyclable()) {
            boundViewHolder.add(managePageViewHolder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        boundViewHolder.remove(holder);
    }

    /**
     * Delegates to the adapter's own move so the data list follows each drag step.
     */
    @Override
    public void dataMove(int fromPosition, int toPosition) {
        move(fromPosition, toPosition);
    }

    @Override
    public void dataRemoveAt(int position) {
        removeAt(position);
    }

    public static class ManagePageViewHolder extends DataBindingHolder<ToolsManagePageItemBinding> {

        public ManagePageViewHolder(ToolsManagePageItemBinding itemToolsManagePageBinding) {
            super(itemToolsManagePageBinding);
        }
    }
}
