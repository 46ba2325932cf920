package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Holder for the views of dialog_menu, the file actions panel; PdfFileItemBindingImpl supplies
 * them in id order. tintIcon1 to tintIcon7 are the row icons (compress, delete, details, move,
 * remove password, rename, share), openButton the remove-password row, and extraButton the
 * divider above the PDF-only rows.
 */
public abstract class FileItemBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView tintIcon1;
    public final ImageView tintIcon2;
    public final ImageView tintIcon3;
    public final ImageView tintIcon4;
    public final ImageView favoriteButton;
    public final ImageView fileIcon;
    public final ImageView tintIcon5;
    public final ImageView tintIcon6;
    public final ImageView tintIcon7;
    public final LinearLayout compressButton;
    public final LinearLayout deleteButton;
    public final LinearLayout detailsButton;
    public final LinearLayout moveButton;
    public final LinearLayout openButton;
    public final LinearLayout renameButton;
    public final LinearLayout shareButton;
    public final TextView dateText;
    public final TextView nameText;
    public final TextView sizeText;
    public final View divider1;
    public final View divider2;
    public final View extraButton;

    public FileItemBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout,
                           ImageView tintIcon1, ImageView tintIcon2, ImageView tintIcon3, ImageView tintIcon4,
                           ImageView favoriteButton, ImageView fileIcon, ImageView tintIcon5, ImageView tintIcon6,
                           ImageView tintIcon7, LinearLayout compressButton, LinearLayout deleteButton,
                           LinearLayout detailsButton, LinearLayout moveButton, LinearLayout openButton,
                           LinearLayout renameButton, LinearLayout shareButton, TextView dateText,
                           TextView nameText, TextView sizeText, View divider1, View divider2,
                           View extraButton) {
        super(bindingComponent, root, 0);
        this.rootLayout = rootLayout;
        this.tintIcon1 = tintIcon1;
        this.tintIcon2 = tintIcon2;
        this.tintIcon3 = tintIcon3;
        this.tintIcon4 = tintIcon4;
        this.favoriteButton = favoriteButton;
        this.fileIcon = fileIcon;
        this.tintIcon5 = tintIcon5;
        this.tintIcon6 = tintIcon6;
        this.tintIcon7 = tintIcon7;
        this.compressButton = compressButton;
        this.deleteButton = deleteButton;
        this.detailsButton = detailsButton;
        this.moveButton = moveButton;
        this.openButton = openButton;
        this.renameButton = renameButton;
        this.shareButton = shareButton;
        this.dateText = dateText;
        this.nameText = nameText;
        this.sizeText = sizeText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.extraButton = extraButton;
    }

    public static FileItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FileItemBinding) inflateInternal(inflater, R.layout.dialog_menu, root, attachToRoot, null);
    }

    public static FileItemBinding inflate(LayoutInflater inflater) {
        return (FileItemBinding) inflateInternal(inflater, R.layout.dialog_menu, null, false, null);
    }
}
