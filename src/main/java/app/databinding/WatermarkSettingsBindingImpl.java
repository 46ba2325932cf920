/*
 * Concrete binding for the watermark settings panel. The constructor takes seventeen
 * already-resolved views (rotation buttons, logo card and images, name field, font and color
 * lists, seek bars, count spinner, switches and logo label) and passes them to
 * WatermarkCustomBinding unchanged. The static table maps each of those seventeen ids to slots 1
 * to 17. With no variables or expressions, the remaining methods only track whether a rebind was
 * requested since executeBindings last ran.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

/**
 * dirtyFlags has no initializer, so it starts at 0 and hasPendingBindings is false until
 * invalidateAll sets it to 1 and calls requestRebind. onFieldChange always returns false because
 * no observable fields are registered.
 */
public final class WatermarkSettingsBindingImpl extends WatermarkCustomBinding { public static final SparseIntArray viewIndices = new SparseIntArray(); public long dirtyFlags; static { viewIndices.put(R.id.cardLogo, 1); viewIndices.put(R.id.tvLogo, 2); viewIndices.put(R.id.ivLogo, 3); viewIndices.put(R.id.ivLogoRemove, 4); viewIndices.put(R.id.edtBranchName, 5); viewIndices.put(R.id.rcvFont, 6); viewIndices.put(R.id.rcvColor, 7); viewIndices.put(R.id.swLogoTint, 8); viewIndices.put(R.id.swLogoShadow, 9); viewIndices.put(R.id.spnWatermarkCount, 10); viewIndices.put(R.id.btnRotateTrBl, 11); viewIndices.put(R.id.btnRotateNone, 12); viewIndices.put(R.id.btnRotateTlBr, 13); viewIndices.put(R.id.sbAlpha, 14); viewIndices.put(R.id.sbMargin, 15); viewIndices.put(R.id.sbTextSize, 16); viewIndices.put(R.id.sbShadow, 17); } @Override public final void executeBindings() { synchronized (this) { this.dirtyFlags = 0L; } } @Override public final boolean hasPendingBindings() { synchronized(this) { if (dirtyFlags != 0L) return true; } return false; } @Override public final void invalidateAll() { synchronized (this) { dirtyFlags = 1L; } requestRebind(); } @Override public final boolean onFieldChange(int oIndex, Object oLocalFieldObject, int fieldId) { return false; } @Override public final boolean setVariable(int variableId, Object variable) { return true; }
 /**
  * Parameters are in alphabetical order by name, not in slot order: slot 11 (btnRotateTrBl) is the
  * third argument and slot 1 (cardLogo) the fourth, so callers must match views by parameter name.
  * Several views share a type, such as the three MaterialButtons and the four AppCompatSeekBars,
  * so swapping two of them still compiles.
  */
 public WatermarkSettingsBindingImpl(DataBindingComponent bindingComponent, View rootView, MaterialButton btnRotateNone, MaterialButton btnRotateTlBr, MaterialButton btnRotateTrBl, MaterialCardView cardLogo, AppCompatEditText edtBranchName, AppCompatImageView ivLogo, AppCompatImageView ivLogoRemove, RecyclerView rcvColor, RecyclerView rcvFont, AppCompatSeekBar sbAlpha, AppCompatSeekBar sbMargin, AppCompatSeekBar sbShadow, AppCompatSeekBar sbTextSize, AppCompatSpinner spnWatermarkCount, MaterialSwitch swLogoShadow, MaterialSwitch swLogoTint, MaterialTextView tvLogo) { super(bindingComponent, rootView, btnRotateNone, btnRotateTlBr, btnRotateTrBl, cardLogo, edtBranchName, ivLogo, ivLogoRemove, rcvColor, rcvFont, sbAlpha, sbMargin, sbShadow, sbTextSize, spnWatermarkCount, swLogoShadow, swLogoTint, tvLogo); }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
