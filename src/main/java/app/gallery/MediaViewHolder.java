/*
 * Grid cell holder that owns a MediaBinder, whose load listener gets the thumbnail and the three
 * overlay views, and puts a TouchHandler on the item view. setTaskAfterLoad stores a Runnable in a
 * view tag that MediaGridAdapter fills at bind time; updateSelection clears the badge's task and
 * sets the badge directly.
 */
package app.gallery;

import android.content.Context;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;


import app.holder.BindingHolder;

import app.picker.databinding.ItemMediaBinding;

import media.MediaBinder;

public final class MediaViewHolder extends BindingHolder {

    public final MediaBinder imageBinder;

    public MediaViewHolder(ItemMediaBinding binding) {

        super(binding, 1);

        final Context context = itemView.getContext();

        imageBinder = new MediaBinder(context, false);

        imageBinder.loadListener = new ThumbnailLoadListener(binding.ivThumb, binding.tvDuration, binding.ivSelected, binding.ivScale);

        View itemView = this.itemView;

        TouchHandler listener = new TouchHandler();

        if(itemView == null)
            return;

        itemView.setOnTouchListener(listener);
    }

    public final void updateSelection(boolean selectionMode, boolean selectable) {

        ItemMediaBinding binding = (ItemMediaBinding) super.binding;

        setTaskAfterLoad(binding.ivSelected, null);

        View ivSelected = binding.ivSelected;

        // selectionMode sets the visibility and selectable sets the selected state, so a hidden
        // badge can still be marked selected.
        ivSelected.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

        ivSelected.setSelected(selectable);
    }

    public static void setTaskAfterLoad(View taskView, Runnable task) {
        taskView.setTag(R.id.mp_tag_task_after_load, task);
    }
}
