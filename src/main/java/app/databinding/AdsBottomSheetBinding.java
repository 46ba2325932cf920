/*
 * Abstract binding for the bottom_sheet_is_more_ads layout that keeps three of its views as public
 * fields. The inflate methods let the data binding library build the concrete class for the layout
 * and cast it to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;

public abstract class AdsBottomSheetBinding extends ViewDataBinding {
    public final AppCompatImageButton btnCancel;

    public final MaterialButton btnGetAdFree;

    public final AppCompatTextView tvDesc2;

    public AdsBottomSheetBinding(DataBindingComponent component, View view, AppCompatImageButton btnCancel, MaterialButton btnGetAdFree,
                                 AppCompatTextView appCompatTextView) {
        // 0 tells ViewDataBinding there are no local observable fields to track.
        super(component, view, 0);
        this.btnCancel = btnCancel;
        this.btnGetAdFree = btnGetAdFree;
        this.tvDesc2 = appCompatTextView;
    }

    /**
     * root supplies layout params, and attachToRoot decides whether the inflated view is also
     * added to root.
     */
    public static AdsBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (AdsBottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_is_more_ads, root, attachToRoot, null);
    }

    /**
     * Inflates with no parent and without attaching it.
     */
    public static AdsBottomSheetBinding inflate(LayoutInflater inflater) {
        return (AdsBottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_is_more_ads, null, false, null);
    }
}
