/*
 * Shows a strip of options whose kind is fixed at construction: mode 0 binds Integer colors as
 * tinted swatches, and any other mode binds String labels on buttons. The one highlighted row is
 * the one whose position equals selectedPosition, which starts at the first row. Recyclable bound
 * holders are kept in boundHolders and removed on recycle. Each bound view gets a ClickHandler
 * holding this adapter and its holder.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemToolsColorBinding;
import app.databinding.ItemToolsFontBinding;
import app.home.ClickHandler;

import app.callback.ValueListener;
import com.chad.library.adapter4.BaseQuickAdapter;

import java.util.HashSet;

// Adapter of color or font options, chosen by mode
public final class OptionsAdapter extends BaseQuickAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Entries are added at bind time and leave only through onViewRecycled.
     */
    public final HashSet<RecyclerView.ViewHolder> boundHolders;
    /**
     * Final, so one adapter never switches between colors and labels; the item types handed to it
     * must match this mode.
     */
    public final int mode;

    public ValueListener selectionListener;
    /**
     * A position, not a value; rows compare against it only when bound, so changing it shows up
     * only after those rows rebind.
     */
    public int selectedPosition = 0;

    public OptionsAdapter(int mode) {
        super();
        this.mode = mode;
        boundHolders = new HashSet<>();
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Both branches do the same work, so recycling behaves alike in every mode.
        switch (mode) {
            case 0:
                super.onViewRecycled(holder);
                boundHolders.remove(holder);
                break;
            default:
                super.onViewRecycled(holder);
                boundHolders.remove(holder);
                break;
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable Object model) {
        switch (mode) {
            case 0: {
                ColorItemHolder colorItemHolder = (ColorItemHolder) holder;
                // Mode 0 expects Integer items, and any other type fails this cast; a null item
                // leaves the holder unbound and untracked.
                Integer color = (Integer) model;
                if (color != null) {
                    // Check selection state
                    boolean isSelected = position == selectedPosition;
                    ((ItemToolsColorBinding) colorItemHolder.binding).colorView.setSelected(isSelected);

                    // Set color
                    ItemToolsColorBinding binding = (ItemToolsColorBinding) colorItemHolder.binding;
                    // A single-color state list, so the swatch shows the same tint in every state,
                    // selected or not.
                    binding.colorView.setImageTintList(ColorStateList.valueOf(color));

                    // Set click listener
                    binding.colorView.setOnClickListener(new ClickHandler(this, colorItemHolder, 7));

                    // Add to viewHolders list
                    if (colorItemHolder.isRecyclable()) boundHolders.add(colorItemHolder);
                }
                break;
            }
            default: {
                TextItemHolder textItemHolder = (TextItemHolder) holder;
                // Modes other than 0 expect String items; a null item leaves the holder unbound
                // and untracked.
                String text = (String) model;
                if (text != null) {
                    // Check selection state
                    boolean isSelected = position == selectedPosition;
                    ((ItemToolsFontBinding) textItemHolder.binding).actionButton.setSelected(isSelected);

                    // Set text
                    ItemToolsFontBinding binding = (ItemToolsFontBinding) textItemHolder.binding;
                    binding.actionButton.setText(text);

                    // Set click listener
                    binding.actionButton.setOnClickListener(new ClickHandler(this, textItemHolder, 9));

                    // Add to viewHolders list
                    if (textItemHolder.isRecyclable()) boundHolders.add(textItemHolder);
                }
                break;
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int viewType) {
        switch (mode) {
            case 0:
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                // Inflated with no parent, so the root does not get layout params from the
                // RecyclerView; the label branch below does the same.
                ItemToolsColorBinding binding = ItemToolsColorBinding.inflate(layoutInflater);
                return new ColorItemHolder(binding, 0);
            default:
                LayoutInflater layoutInflater1 = LayoutInflater.from(context);
                ItemToolsFontBinding binding1 = ItemToolsFontBinding.inflate(layoutInflater1);
                return new TextItemHolder(binding1, 0);
        }
    }
}
