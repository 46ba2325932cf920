/*
 * Binds the fragment_tools_add_watermark_tab_basic layout to typed fields: three buttons, two
 * cards, a RecyclerView, two seek bars and a spinner. Unlike the abstract bindings in these files,
 * this class is concrete and carries its own dirty flag and id map, so it can be built directly
 * from those views. Binding is trivial: invalidateAll marks the flag and requests a rebind,
 * hasPendingBindings reports it, and executeBindings clears it, all under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public class WatermarkBasicBinding extends ViewDataBinding {
    public final MaterialButton actionButton1;
    public final MaterialButton actionButton2;
    public final MaterialButton actionButton3;
    public final MaterialCardView cardOne;
    public final MaterialCardView cardTwo;
    public final RecyclerView fontList;
    public final AppCompatSeekBar opacitySeekBar;
    public final AppCompatSeekBar rotationSeekBar;
    public final AppCompatSpinner fontSpinner;
    /**
     * Maps nine view ids to slots 1 to 9, from cardAddWatermarkLarge through sbMargin.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at 0 because the constructor does not set it; any nonzero value means a rebind is
     * pending.
     */
    public long mDirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Reports any variable id as handled and stores nothing.
        return true;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        // sViewsWithIds and sparseIntArray are the same instance, so every put call below fills
        // one map whichever name it uses.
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

    public static WatermarkBasicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (WatermarkBasicBinding)inflateInternal(inflater, R.layout.fragment_tools_add_watermark_tab_basic, root, attachToRoot, null);
    }
    public static WatermarkBasicBinding inflate(LayoutInflater inflater) {
        return (WatermarkBasicBinding)inflateInternal(inflater, R.layout.fragment_tools_add_watermark_tab_basic, null, false, null);
    }
    /**
     * The three MaterialButton arguments share a type, as do the two seek bar arguments, so a
     * swapped order compiles but wires the wrong views.
     */
    public WatermarkBasicBinding(DataBindingComponent bindingComponent, View root, MaterialButton actionButton1, MaterialButton actionButton2, MaterialButton actionButton3, MaterialCardView cardOne, MaterialCardView cardTwo, RecyclerView fontList, AppCompatSeekBar opacitySeekBar, AppCompatSeekBar rotationSeekBar, AppCompatSpinner fontSpinner) {
        super(bindingComponent, root, 0);
        this.actionButton1 = actionButton1;
        this.actionButton2 = actionButton2;
        this.actionButton3 = actionButton3;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.fontList = fontList;
        this.opacitySeekBar = opacitySeekBar;
        this.rotationSeekBar = rotationSeekBar;
        this.fontSpinner = fontSpinner;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading under the same lock as the writers keeps this result consistent with
            // invalidateAll and executeBindings.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
