package com.briteto.pdfreader.pdfviewer.mainv3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.databinding.ItemPdfListBinding;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import app.filelist.PdfFileItem;
import app.instrument.InstrumentUtils;

/**
 * The file rows of the home and recent tabs (item_pdf_list): name, date, size and a favourite star.
 * A row records its file as opened and opens it in the app; the star and the menu dot go to the
 * fragment's listener. Favourites are kept as a JSON array of paths under "pref_favorite", opened
 * files as items (path and open time) under "pref_recent", as the file lists' rows keep them.
 */
public class ShowPdfAdapter extends RecyclerView.Adapter<ShowPdfAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onMenuDialog(View view, PdfFileItem pdfList, int position);

        void onFavClick(View view, PdfFileItem pdfList, int position);
    }

    private ArrayList<PdfFileItem> items;
    private final Context context;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private OnItemClickListener listener;

    public ShowPdfAdapter(ArrayList<PdfFileItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shares the caller's list; a change to it shows after the next notify call. */
    public void setNewData(ArrayList<PdfFileItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Adds path to the stored favourites, or removes it when favorite is false. */
    public void addPreferenceList(boolean favorite, String path) {
        Gson gson = new Gson();
        String[] stored = gson.fromJson(PreferencesManager.getString(context, "pref_favorite"), String[].class);
        ArrayList<String> paths = stored == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored));
        paths.remove(path);
        if (favorite) {
            paths.add(path);
        }
        PreferencesManager.setString(context, "pref_favorite", gson.toJson(paths));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemPdfListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PdfFileItem item = items.get(position);
        holder.binding.tvPdfName.setText(item.getName());
        holder.binding.tvPdfDate.setText(item.getDate() == null ? "" : dateFormat.format(item.getDate()));
        holder.binding.tvPdfSize.setText(item.getSize());
        holder.binding.ivPdfFav.setImageResource(item.getFavorite() ? R.drawable.ic_fill_star : R.drawable.ic_unfill_star);
        holder.binding.ivPdfFav.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFavClick(v, item, holder.getBindingAdapterPosition());
            }
        });
        holder.binding.ivPdfMenu.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuDialog(v, item, holder.getBindingAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(v -> open(item));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** Records the open under "pref_recent", then hands the file to the app's own viewer for its type. */
    private void open(PdfFileItem item) {
        long now = System.currentTimeMillis();
        item.setTime(now);
        Gson gson = InstrumentUtils.getGson();
        PdfFileItem[] stored = gson.fromJson(PreferencesManager.getString(context, "pref_recent"), PdfFileItem[].class);
        ArrayList<PdfFileItem> recent = stored == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored));
        recent.removeIf(opened -> item.getAbsolutePath().equals(opened.getAbsolutePath()));
        recent.add(new PdfFileItem("", new Date(), now, "", 0L, "", item.getAbsolutePath()));
        PreferencesManager.setString(context, "pref_recent", gson.toJson(recent));
        File file = new File(item.getAbsolutePath());
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        // A PDF opens in the viewer by its own path, as the app's other lists open theirs, so the viewer
        // changes the file itself (a password set or removed, a save) rather than a copy.
        if (file.getName().toLowerCase().endsWith(".pdf") && context instanceof Activity) {
            documents.DocumentUtils.openDocument((Activity) context, file.getAbsolutePath());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, context.getContentResolver().getType(uri));
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // A type that no screen of the app declares (an ebook tab's RTF, ODT, HTML, ...) goes to the screen the
        // router picks for its extension.
        if (intent.resolveActivity(context.getPackageManager()) == null && context instanceof Activity) {
            com.facebook.appevents.n.openFile((Activity) context, file.getAbsolutePath(), false, false);
            return;
        }
        context.startActivity(intent);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ItemPdfListBinding binding;

        ViewHolder(ItemPdfListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
