package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * No variables and no observed fields. The views live in the superclass.
 */
public final class WatermarkBasicBinding extends WatermarkBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns true for any id without storing the value.
        return true;
    }

    static {
        // Indexes 1 to 9 must stay unique and must match the order the superclass constructor
        // expects for its view arguments.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.cardAddWatermarkLarge, 1);
        sViewsWithIds.put(R.id.cardAddWatermarkSmall, 2);
        sViewsWithIds.put(R.id.rcvWatermark, 3);
        sViewsWithIds.put(R.id.spnWatermarkCount, 4);
        sViewsWithIds.put(R.id.btnRotateTrBl, 5);
        sViewsWithIds.put(R.id.btnRotateNone, 6);
        sViewsWithIds.put(R.id.btnRotateTlBr, 7);
        sViewsWithIds.put(R.id.sbAlpha, 8);
        sViewsWithIds.put(R.id.sbMargin, 9);
    }

    public WatermarkBasicBinding(DataBindingComponent bindingComponent, View view, MaterialButton materialButton, MaterialButton materialButton2, MaterialButton materialButton3, MaterialCardView materialCardView, MaterialCardView materialCardView2, RecyclerView recyclerView, AppCompatSeekBar appCompatSeekBar, AppCompatSeekBar appCompatSeekBar2, AppCompatSpinner appCompatSpinner) {
        super(bindingComponent, view, materialButton, materialButton2, materialButton3, materialCardView, materialCardView2, recyclerView, appCompatSeekBar, appCompatSeekBar2, appCompatSpinner);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing to bind, resetting the flag is the whole pass.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between invalidateAll and the next executeBindings.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock before requestRebind, so a pass already scheduled still sees the
            // work.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never dirty this binding.
        return false;
    }
}
