/*
 * A base adapter that keeps the picker's selection as a list of adapter positions in the order
 * they were chosen, with an optional size cap. toggleSelection and setSelected change that list,
 * rebind the affected rows, and then call updateButtonState. updateButtonState refreshes the
 * import button's label and background through the activity binding, scrolls the file recycler,
 * and in one branch rebuilds the activity's selectedImages and preview list from the positions.
 */
package imagepicker;

import app.chat.adapter.MultiTypeAdapter;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ImagePickerBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.imagepicker.ImagePickerActivity;

import java.util.ArrayList;

public abstract class ImageSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds boxed Integer positions in the order they were chosen, and that order drives the
     * number labels.
     */
    public ArrayList selectedPositions;
    public ImagePickerActivity activity;
    /**
     * The selection size seen by the last updateButtonState call; an unchanged size skips all UI
     * work.
     */
    public int lastCount;
    /**
     * The largest selection size allowed; -1 means unlimited.
     */
    public int maxSelection;


    public final void updateButtonState() {
        // Skips the update when the count is unchanged, for example when an add is refused at the
        // cap.
        if (this.lastCount != this.selectedPositions.size()) {
            int size = this.selectedPositions.size();
            // lastCount is stored before the null check, so this size counts as handled even
            // without an activity.
            this.lastCount = size;
            ImagePickerActivity activity = this.activity;
            if (activity != null) {
                ArrayList selectedImages = activity.selectedImages;
                // When selectionEnabled is true, only the label, the background and the scroll
                // change, and selectedImages is not rebuilt.
                if (activity.selectionEnabled) {
                    ((ImagePickerBinding)activity.binding).emptyText.setText(String.format("Import (%d)", size));
                    if (size == 0) {
                        ((ImagePickerBinding)activity.binding).emptyText.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_gray_image_picker));
                    } else {
                        ((ImagePickerBinding)activity.binding).emptyText.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_red));
                        // Scrolls to index selectedImages.size(), one past the last selected path;
                        // failures are printed and ignored.
                        try {
                            ((ImagePickerBinding)activity.binding).fileRecycler.smoothScrollToPosition(selectedImages.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Rebuilds selectedImages from scratch in selection order by mapping each
                    // position through activity.images. A position outside images throws mid-loop,
                    // which leaves the list partly filled and skips the label update in this
                    // block.
                    try {
                        ImageSelectionAdapter adapter = activity.imageAdapter;
                        ArrayList positions = adapter.selectedPositions;
                        Integer[] integers = new Integer[positions.size()];
                        Object[] selectedIndices = positions.toArray(integers);

                        selectedImages.clear();

                        for (Integer position : (Integer[])selectedIndices) {
                            int index = position;
                            String imagePath = (String)activity.images.get(index);
                            selectedImages.add(imagePath);
                        }

                        MultiTypeAdapter previewAdapter = activity.previewAdapter;
                        // The preview adapter receives the same list object and is redrawn from
                        // it.
                        previewAdapter.items = selectedImages;
                        previewAdapter.notifyDataSetChanged();

                        ((ImagePickerBinding)activity.binding).emptyText.setText(String.format("Import (%d)", size));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (size == 0) {
                        ((ImagePickerBinding)activity.binding).emptyText.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_gray_image_picker));
                    } else {
                        ((ImagePickerBinding)activity.binding).emptyText.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_red));

                        try {
                            ((ImagePickerBinding)activity.binding).fileRecycler.smoothScrollToPosition(selectedImages.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // selectionEnabled is cleared after every update that reaches this point, so later
                // updates take the rebuild branch.
                activity.selectionEnabled = false;
            }
        }
    }

    /**
     * Adds a position only if it is absent and under the cap, and removes it only if present.
     * Unlike toggleSelection, this rebinds only the one row. With maxSelection 2 and [4, 9],
     * setSelected(5, true) is ignored.
     */
    public final void setSelected(int position, boolean selected) {
        if (selected) {
            if (!this.selectedPositions.contains(position) && (this.maxSelection == -1 || this.selectedPositions.size() < this.maxSelection)) {
                this.selectedPositions.add(position);
                this.notifyItemChanged(position);
            }
        } else if (this.selectedPositions.contains(position)) {
            // The Object cast removes the matching value; remove(int) would instead drop the entry
            // at that index.
            this.selectedPositions.remove((Object)position);
            this.notifyItemChanged(position);
        }

        this.updateButtonState();
    }


    public final void toggleSelection(int position) {
        if (this.selectedPositions.contains(position)) {
            // The Object cast removes the boxed value, not the element at index position.
            this.selectedPositions.remove((Object)position);
        } else if (this.maxSelection == -1 || this.selectedPositions.size() < this.maxSelection) {
            this.selectedPositions.add(position);
        }
        // Rebinds the touched row even when a full selection refused the add.
        notifyItemChanged(position);

        // Every still-selected row is rebound, because removing one entry shifts the numbers of
        // all entries chosen after it. Removing 7 from [7, 3, 5] relabels 3 and 5 as 1 and 2.
        try {
            ArrayList positions = this.selectedPositions;
            Integer[] integers = new Integer[positions.size()];
            Object[] selected = positions.toArray(integers);

            for (Object integer : selected) {
                notifyItemChanged((Integer) integer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.updateButtonState();
    }


}
