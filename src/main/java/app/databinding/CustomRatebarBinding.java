/*
 * Abstract data binding for the custom_ratebar layout: a subclass supplies the action button, the
 * two icons and the MaterialRatingBar, kept in public final fields, and the inflate overloads
 * build it from the layout resource through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class CustomRatebarBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatButton actionButton;
    public final android.widget.ImageView leftIcon;
    public final android.widget.ImageView rightIcon;
    public final me.zhanghai.android.materialratingbar.MaterialRatingBar ratingBar;
    public CustomRatebarBinding(androidx.databinding.DataBindingComponent component, View root, androidx.appcompat.widget.AppCompatButton actionButton, android.widget.ImageView leftIcon, android.widget.ImageView rightIcon, me.zhanghai.android.materialratingbar.MaterialRatingBar ratingBar) {
        // No local observable fields are tracked.
        super(component, root, 0);
        this.actionButton = actionButton;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.ratingBar = ratingBar;
    }

    public static CustomRatebarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (CustomRatebarBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                R.layout.custom_ratebar, parent, attachToParent, null);
    }

    public static CustomRatebarBinding inflate(LayoutInflater inflater) {
        // Inflates detached, with no parent supplying layout params; the caller adds the root.
        return inflate(inflater, null, false);
    }
}
