/*
 * Gives typed access to the rename dialog layout's two buttons, name EditText and description
 * text. The inflate methods load R.layout.rename_dialog and cast the result. The constructor
 * stores the four views a subclass passes in, in the order positive, negative, input, description.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class RenameDialogBinding extends ViewDataBinding {
    public static RenameDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses a null DataBindingComponent; a ClassCastException results if the binding made for
        // rename_dialog is of another type.
        return (RenameDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.rename_dialog, root,
                attachToRoot, null);
    }

    public static RenameDialogBinding inflate(LayoutInflater inflater) {
        // No parent and no attach, so the caller must place the root itself.
        return inflate(inflater, null, false);
    }


    public final AppCompatButton positiveButton;
    public final AppCompatButton negativeButton;
    public final EditText nameInput;
    public final TextView descriptionView;

    public RenameDialogBinding(DataBindingComponent bindingComponent, View root, AppCompatButton positiveButton, AppCompatButton negativeButton, EditText nameInput, TextView descriptionView) {
        // A local field count of 0 means the EditText's text is not observed through the binding,
        // so callers read nameInput directly.
        super(bindingComponent, root, 0);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.nameInput = nameInput;
        this.descriptionView = descriptionView;
    }
}
