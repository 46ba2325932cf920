/*
 * Shows finished image files as rows with name, path and a Glide thumbnail loaded from the file
 * path, each with a share button. Sharing builds an ACTION_SEND intent for the file's URI and MIME
 * type and opens a chooser; an exception on that path is caught and reported with a short toast.
 */
package com.briteto.pdfreader.pdfviewer.tools.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.DataBindingHolder;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec;
import app.databinding.ToolsImageResultItemBinding;

public class ImageResultAdapter extends BaseQuickAdapter<FileSpec, ImageResultAdapter.ImageResultViewHolder> {

    @Override
    protected ImageResultViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ImageResultViewHolder(ToolsImageResultItemBinding.inflate(inflater, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(ImageResultViewHolder imageResultViewHolder, int position, FileSpec fileSpec) {
        if (fileSpec == null){
            return;
        }
        imageResultViewHolder.getBinding().tvName.setText(fileSpec.name);
        imageResultViewHolder.getBinding().tvDesc.setText(fileSpec.path);
        // Glide ties the request to the item view and target, so a reused row's earlier load is
        // replaced when it binds again.
        Glide.with(imageResultViewHolder.itemView).load(fileSpec.path).into(imageResultViewHolder.getBinding().ivThumb);

        ViewUtils.singleClick(imageResultViewHolder.getBinding().btnShare, v -> {
            try {
                Context context = v.getContext();
                // The SHARE event is recorded before the intent is built, so it counts even when
                // sharing then fails.
                App.trackingEvent("SHARE");
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Lets the app chosen in the chooser read the URI from getUri, which a content URI
                // needs.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, fileSpec.getUri(context));
                intent.setType(fileSpec.mimeType);
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.mix_txt_share_via)));
            } catch (Exception e) {
                // Uses the application object for the toast, so it does not depend on the row's
                // view still being attached.
                Toast.makeText(App.getMyApp(), R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static class ImageResultViewHolder extends DataBindingHolder<ToolsImageResultItemBinding> {

        public ImageResultViewHolder(ToolsImageResultItemBinding itemToolImageResultBinding) {
            super(itemToolImageResultBinding);
        }
    }
}
