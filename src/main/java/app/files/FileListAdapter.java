/*
 * Binds a RecyclerView of document rows with native-ad rows mixed in, and exposes a filter over
 * the same data. setItems rebuilds the list and inserts an ad placeholder at index 1 when the user
 * is not premium and the device is online. setNativeAd and markAdUnavailable later replace or flag
 * that slot and rebind only that row. getItemViewType maps placeholders to type 1 and every other
 * entry to 0. onCreateViewHolder turns those types into ad or file holders, and onBindViewHolder
 * fills them. Selection is kept in selectedItems, keyed by adapter position, and each row's click
 * listeners capture that position.
 */
package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.App;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.nativetemplates.TemplateView;

import app.geometry.FloatRect;
import app.layers.LayerLongClickListener;
import app.pdf.model.DocumentRecord;
import app.pdf.model.NativeAdHolder;
import mu.bruno.lib.R;
import documents.DocumentUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class FileListAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Rows in display order, mixing DocumentRecord entries with NativeAdHolder placeholders. Item
     * count, view types and binding all read this list, not filteredItems.
     */
    public ArrayList items = new ArrayList();
    /**
     * Position of a row to highlight, with -1 meaning none. It is reset to -1 as soon as that row
     * is bound, whether or not the row is selected.
     */
    public int focusedPosition = -1;
    public Context context;
    /**
     * Selected rows keyed by adapter position. A position with no entry counts as unselected.
     */
    public SparseBooleanArray selectedItems;
    public ItemActionListener listener;
    /**
     * Used both as the view type returned for ad rows and as the list index where the ad
     * placeholder sits.
     */
    public final int adViewType = 1;
    public ItemListener adHelper;
    public Activity activity;

    /**
     * items and filteredItems start as two separate lists holding the caller's entries, so later
     * changes to the caller's list are not seen. No ad placeholder is added here; only setItems
     * inserts one.
     */
    public FileListAdapter(Context context, List list, FragmentActivity activity) {
        try {
            this.items = new ArrayList();
            this.items.addAll(list);
            this.filteredItems = new ArrayList();
            this.filteredItems.addAll(list);
            this.context = context;
            this.selectedItems = new SparseBooleanArray();
            this.activity = activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Working list for the filter. setItems makes it the same object as items rather than a copy.
     */
    public ArrayList filteredItems;

    @Override
    public int getItemViewType(int position) {
        // Ad placeholders get type 1 and any other entry gets type 0. onCreateViewHolder inflates
        // the ad layout for every non-zero type.
        if (items != null) {
            if (items.get(position) instanceof NativeAdHolder) {
                return adViewType;
            } else {
                return 0;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument. The click
        // listeners below capture this value, so they refer to where the row sat when it was
        // bound.
        int adapterPosition = holder.getAdapterPosition();
        if (holder instanceof ThumbViewHolder) {
            // A ThumbViewHolder is only created for type 0, so the entry at this position is not a
            // NativeAdHolder and the cast holds.
            DocumentRecord record = (DocumentRecord) items.get(adapterPosition);
            if (record != null) {
                File isFile = new File(record.path);
                // Rows whose path is not an existing regular file show only the name, with no
                // date, size or click actions.
                if (isFile.isFile()) {
                    ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
                    ImageView menu_popup = thumbViewHolder.menuIcon;
                    ImageView star = thumbViewHolder.checkIcon;
                    View layout = thumbViewHolder.selection;
                    thumbViewHolder.nameText.setText(isFile.getName());
                    thumbViewHolder.thumbnail.setImageDrawable(DocumentUtils.getFileIcon(record.path));
                    // Shows day-month-year with a 12-hour clock and an AM/PM marker, using the
                    // default locale and time zone.
                    Date lastmodDate = new Date(isFile.lastModified());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                    thumbViewHolder.dateText.setText(dateFormat.format(lastmodDate));

                    // Human-readable file size, scaled down by 1024 per unit step
                    String[] string_s = new String[]{"bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB"};
                    double kb = isFile.length();
                    int i;
                    NumberFormat df = new DecimalFormat("0.00");
                    // Each pass divides by 1024 and moves one unit up while the value is at least
                    // 1024. For example, 1,572,864 bytes becomes 1536 and then 1.5, leaving i at 2
                    // and showing "1.50 MB". A file of 500 bytes stops at once and shows "500.00
                    // bytes".
                    for (i = 0; i < string_s.length; i++) {
                        if (kb >= 1024) {
                            kb = kb / 1024;
                        } else {
                            break;
                        }
                    }
                    thumbViewHolder.sizeText.setText(df.format(kb) + " " + string_s[i]);
                    // Action codes passed to ItemClickListener are 0 for the row, 1 for the menu
                    // icon and 2 for the star icon. The long-click listener gets the File itself.
                    layout.setOnClickListener(new ItemClickListener(this, record, adapterPosition, 0));
                    // The menu icon is hidden but keeps its listener, so making it visible again
                    // is enough to make it clickable.
                    menu_popup.setVisibility(View.INVISIBLE);
                    menu_popup.setOnClickListener(new ItemClickListener(this, record, adapterPosition, 1));
                    layout.setOnLongClickListener(new LayerLongClickListener(this, isFile, adapterPosition));
                    // The background is set in both branches because holders are recycled and
                    // would otherwise keep the colour of the row they showed before.
                    if (this.selectedItems.get(adapterPosition, false)) {
                        layout.setBackgroundColor(Color.parseColor("#4A32740A"));
                        if (focusedPosition == adapterPosition) {
                            focusedPosition = -1;
                        }
                    } else {
                        layout.setBackgroundColor(Color.parseColor("#ffffff"));
                        if (focusedPosition == adapterPosition) {
                            focusedPosition = -1;
                        }
                    }
                    // Starred records get a filled star and others an outline. The star is then
                    // hidden, though its click listener stays attached.
                    if (record.starred) {
                        star.setImageDrawable(this.context.getResources()
                                .getDrawable(com.briteto.pdfreader.pdfviewer.R.drawable.ic_baseline_star_24));
                    } else {
                        star.setImageDrawable(this.context.getResources()
                                .getDrawable(com.briteto.pdfreader.pdfviewer.R.drawable.ic_baseline_star_border_24));
                    }
                    star.setVisibility(View.INVISIBLE);
                    star.setOnClickListener(new ItemClickListener(this, record, adapterPosition, 2));
                } else {
                    // Listeners are set to null because a recycled holder would otherwise keep the
                    // handlers of the file row it last showed.
                    ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
                    thumbViewHolder.nameText.setText(isFile.getName());
                    thumbViewHolder.thumbnail.setImageDrawable(DocumentUtils.getFileIcon(record.path));
                    thumbViewHolder.dateText.setText("");
                    thumbViewHolder.sizeText.setText("");
                    thumbViewHolder.selection.setOnClickListener(null);
                    thumbViewHolder.selection.setOnLongClickListener(null);
                    thumbViewHolder.menuIcon.setOnClickListener(null);
                    thumbViewHolder.checkIcon.setOnClickListener(null);
                }
            }

        } else if (holder instanceof AdViewHolder) {
            NativeAdHolder adHolder = (NativeAdHolder) items.get(adapterPosition);
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            View llShimmer = adViewHolder.shimmer;
            TemplateView templateView = adViewHolder.adView;
            // There are three states. If an ad is present, the template is shown with corner radii
            // 11, 10, 6 and 11 (top, right, bottom, left), and the shimmer is made invisible but
            // still takes space. If loaded is set with no ad, both views are GONE and the row
            // collapses. Otherwise the shimmer shows while the ad loads.
            if (adHolder.nativeAd != null) {
                FloatRect radius = new FloatRect();
                radius.top = 11f;
                radius.right = 10f;
                radius.bottom = 6f;
                radius.left = 11f;
                templateView.setStyles(radius);
                templateView.setNativeAd(adHolder.nativeAd);
                templateView.setVisibility(View.VISIBLE);
                llShimmer.setVisibility(View.INVISIBLE);
            } else if (adHolder.loaded) {
                templateView.setVisibility(View.GONE);
                llShimmer.setVisibility(View.GONE);
            } else {
                templateView.setVisibility(View.GONE);
                llShimmer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {

        if (items != null) {
            return (items.size());
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        // Every call returns the same SuggestionFilter, which is built with this adapter when the
        // adapter is created.
        return filter;
    }

    public final SuggestionFilter filter = new SuggestionFilter(this);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the file row and stores its child views in the holder. Any other type
        // inflates the ad row with its shimmer loading view.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.briteto.pdfreader.pdfviewer.R.layout.item_file, parent, false);
            ThumbViewHolder holder = new ThumbViewHolder(view);
            holder.thumbnail = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.fileImageView);
            holder.checkIcon = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.img_bookmark);
            holder.menuIcon = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.img_menu);
            holder.nameText = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.fileItemTextview);
            holder.dateText = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.dateItemTimeTextView);
            holder.sizeText = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.sizeItemTimeTextView);
            holder.selection = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.listItemLinearLayout);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.briteto.pdfreader.pdfviewer.R.layout.shimer_native_list, parent, false);
            AdViewHolder holder = new AdViewHolder(view);
            CardView itemCard = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.itemCard);
            holder.adView = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.itemNative);
            holder.shimmer = (ShimmerFrameLayout) view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.loading_view);
            return holder;
        }
    }

    // Rebuilds the list, putting an ad placeholder at the ad position for non-premium users who are online
    public final void setItems(List items) {
        try {
            // Nothing happens unless an activity and a context are set; the constructor supplies
            // both.
            if (activity == null) return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (context == null) {
            return;
        }
        try {
            // The old list is replaced by a new one rather than cleared, so any reference taken
            // earlier to items keeps the old rows.
            if (this.items != null) {
                this.items = new ArrayList();
                for (int i = 0; i < items.size(); i++) {
                    Context appContext = App.instance;
                    SharedPreferences sharedPrefStatus = appContext.getSharedPreferences(appContext.getString(R.string.app_name), 0);
                    sharedPrefStatus.edit();
                    // Premium is an int preference where 1 means premium. Any other value, or no
                    // value at all, lets the ad be inserted.
                    int isPremium = sharedPrefStatus.getInt("Premium", 0);
                    // The placeholder is added just before source item 1, so it lands at index 1,
                    // where setNativeAd and markAdUnavailable look for it. For example, [A, B, C]
                    // becomes [A, ad, B, C] when online. Lists with fewer than two entries never
                    // get a placeholder.
                    if (isPremium != 1 && i == adViewType) {
                        ConnectivityManager cm =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = null;
                        if (cm != null) {
                            activeNetwork = cm.getActiveNetworkInfo();
                        }
                        if (activeNetwork != null && activeNetwork.isConnected()) {
                            NativeAdHolder ads = new NativeAdHolder();
                            // loaded is false and no ad is set, so the row binds in the shimmer
                            // loading state.
                            ads.loaded = false;
                            this.items.add(ads);
                        }
                    }
                    this.items.add(items.get(i));
                }
                // From here on, the filter list and the displayed list are one object.
                filteredItems = this.items;
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setNativeAd(NativeAd nativeAd) {
        try {
            // Expects the placeholder at index 1, where setItems puts it. That slot is overwritten
            // with a new holder carrying the ad, and only that row is rebound. An index error,
            // such as with a list of one entry, is caught and printed.
            NativeAdHolder ads = new NativeAdHolder();
            ads.loaded = false;
            ads.nativeAd = nativeAd;
            items.set(adViewType, ads);
            notifyItemChanged(adViewType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Flags the ad placeholder at the ad position and refreshes its row
    public final void markAdUnavailable() {
        try {
            if (items != null) {
                // Acts only when index 1 holds a placeholder, so a file record there is left
                // alone. If an ad was already set, the row keeps showing it, because
                // onBindViewHolder checks nativeAd before loaded.
                if (items.get(adViewType) instanceof NativeAdHolder) {
                    NativeAdHolder ads = (NativeAdHolder) items.get(adViewType);
                    ads.loaded = true;
                    items.set(adViewType, ads);
                    notifyItemChanged(adViewType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
