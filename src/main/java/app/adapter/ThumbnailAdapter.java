/*
 * Lists FileSpec results as cards that show the file name as the description, the path as the name
 * line and an image thumbnail loaded by Glide from the path. Each card also has a share button,
 * wired through a single-click helper to a handler built from the model.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ToolsImageResultItemBinding;
import app.home.ActionClickListener;

import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.chad.library.adapter4.BaseQuickAdapter;

import filebrowser.FileSpec;

public final class ThumbnailAdapter extends BaseQuickAdapter<Object, RecyclerView.ViewHolder> {
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable Object item) {
        ThumbItemHolder thumbItemHolder = (ThumbItemHolder) holder;
        FileSpec model = (FileSpec) item;
        // A null item returns early, so the recycled views keep showing their previous content.
        if (model == null) return;

        String fileKey = model.path;

        // Update view properties
        ToolsImageResultItemBinding binding = (ToolsImageResultItemBinding) thumbItemHolder.binding;
        binding.tvDesc.setText(model.name);
        // Glide ties the request to the item view's lifecycle, and loading into the same ImageView
        // replaces that view's earlier request, so a recycled card does not show a stale thumbnail
        // once it loads.
        binding.tvName.setText(fileKey);

        // Update thumb in the background
        com.bumptech.glide.Glide.with(thumbItemHolder.itemView)
                .load(fileKey)
                .into(binding.ivThumb);

        // Set share button handler
        ViewUtils.singleClick(binding.btnShare, new ActionClickListener(model, 2));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ToolsImageResultItemBinding binding = ToolsImageResultItemBinding.inflate(inflater, viewGroup, false);
        return new ThumbItemHolder(binding, 0);
    }

    public ThumbnailAdapter(int i) {
        super();
    }
}
