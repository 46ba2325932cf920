/*
 * Shows a reorderable list of files picked for merging, where the user can drag rows by a handle
 * and remove rows. Each bound row fills in the name, date, size and a file-type icon from its
 * FileSpec. Pressing the handle passes that row's holder to the drag listener so the caller can
 * start a drag. Moves and removals reported through the drag-and-swipe data callback go straight
 * to the base adapter's move and removeAt, so the list stays in step with what the user sees.
 */
package com.briteto.pdfreader.pdfviewer.tools.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.dragswipe.listener.DragAndSwipeDataCallback;
import com.chad.library.adapter4.viewholder.DataBindingHolder;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec;
import app.databinding.MergePdfItemBinding;

public class MergePdfAdapter extends BaseQuickAdapter<FileSpec, MergePdfAdapter.MergePdfViewHolder> implements DragAndSwipeDataCallback {
    /**
     * Receives the holder whose drag handle was pressed. If it is null, handle presses are still
     * consumed but start nothing.
     */
    private Consumer<RecyclerView.ViewHolder> onDragListener;

    public void setOnDragListener(Consumer<RecyclerView.ViewHolder> listener) {
        this.onDragListener = listener;
    }

    @Override
    protected MergePdfViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new MergePdfViewHolder(MergePdfItemBinding.inflate(inflater, parent, false));
    }

    @Override
    protected void onBindViewHolder(MergePdfViewHolder holder, int position, FileSpec fileSpec) {
        if (fileSpec == null) {
            return;
        }

        holder.bind(fileSpec);

        // The touch listener is set again on every bind because holders are reused for other
        // items. ACTION_DOWN is consumed by returning true, and other actions return false.
        holder.getBinding().dragHandle.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (onDragListener != null) {
                    onDragListener.accept(holder);
                }
                return true;
            }
            return false;
        });

        ViewUtils.singleClick(holder.getBinding().removeIcon, v -> {
            // Removes by the bound FileSpec rather than by the position at bind time, so the right
            // item goes even after earlier rows were moved or removed.
            remove(fileSpec);
        });
    }

    @Override
    public void dataMove(int fromPosition, int toPosition) {
        // Called when a dragged row passes another. For example, dragging index 0 to index 2 puts
        // that FileSpec at 2 and shifts the two rows after it up by one.
        move(fromPosition, toPosition);
    }

    @Override
    public void dataRemoveAt(int position) {
        removeAt(position);
    }

    public static class MergePdfViewHolder extends DataBindingHolder<MergePdfItemBinding> {
        public MergePdfViewHolder(MergePdfItemBinding binding) {
            super(binding);
        }

        public void bind(FileSpec fileSpec) {
            getBinding().thumbnailInclude.tvName.setText(fileSpec.name);
            getBinding().thumbnailInclude.tvDate.setText(fileSpec.getDateString(itemView.getContext()));
            getBinding().thumbnailInclude.tvSize.setText(fileSpec.getSizeString(itemView.getContext()));

            // File type codes: 9 = pdf, 10 = pptx, 11 = xlsx, 12 = docx
            int drawableId = 0;
            switch (fileSpec.filetype) {
                case 9:
                    drawableId = R.drawable.ic_pdfv2;
                    break;
                case 10:
                    drawableId = R.drawable.ic_pptv2;
                    break;
                case 11:
                    drawableId = R.drawable.ic_xlxsv2;
                    break;
                case 12:
                    drawableId = R.drawable.ic_docxv2;
                    break;
            }

            // Any filetype other than 9 to 12 leaves drawableId at 0, which sets no image.
            getBinding().thumbnailInclude.ivFileType.setImageResource(drawableId);
        }
    }
}
