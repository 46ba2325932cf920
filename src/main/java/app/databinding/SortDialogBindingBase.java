package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Holder for the views of dialog_sort; SortDialogBindingImpl supplies them. ascendingToggle is
 * the group of sort fields (radioGroup1) and descendingToggle the group of directions
 * (radioGroup2).
 */
public abstract class SortDialogBindingBase extends ViewDataBinding {
    public final AppCompatButton applyButton;
    public final AppCompatButton cancelButton;
    public final RadioGroup ascendingToggle;
    public final RadioGroup descendingToggle;
    public final RadioButton ascendingRadio;
    public final RadioButton dateRadio;
    public final RadioButton descendingRadio;
    public final RadioButton sizeRadio;
    public final RadioButton titleRadio;
    public final RadioButton typeRadio;
    public final View divider;
    public final View sortDivider;

    public SortDialogBindingBase(DataBindingComponent bindingComponent, View root,
                                 AppCompatButton applyButton, AppCompatButton cancelButton,
                                 RadioGroup ascendingToggle, RadioGroup descendingToggle,
                                 RadioButton ascendingRadio, RadioButton dateRadio,
                                 RadioButton descendingRadio, RadioButton sizeRadio,
                                 RadioButton titleRadio, RadioButton typeRadio,
                                 View divider, View sortDivider) {
        super(bindingComponent, root, 0);
        this.applyButton = applyButton;
        this.cancelButton = cancelButton;
        this.ascendingToggle = ascendingToggle;
        this.descendingToggle = descendingToggle;
        this.ascendingRadio = ascendingRadio;
        this.dateRadio = dateRadio;
        this.descendingRadio = descendingRadio;
        this.sizeRadio = sizeRadio;
        this.titleRadio = titleRadio;
        this.typeRadio = typeRadio;
        this.divider = divider;
        this.sortDivider = sortDivider;
    }

    public static SortDialogBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (SortDialogBindingBase) inflateInternal(inflater, R.layout.dialog_sort, root, attachToRoot, null);
    }

    public static SortDialogBindingBase inflate(LayoutInflater inflater) {
        return (SortDialogBindingBase) inflateInternal(inflater, R.layout.dialog_sort, null, false, null);
    }
}
