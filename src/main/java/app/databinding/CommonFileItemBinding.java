/*
 * Exposes the four views of a file list row (type icon, name, date and size) as public final
 * fields set once by the constructor. It inflates layout_common_file_item through the data binding
 * runtime and casts the result to this type; CommonFileItemBindingImpl is a subclass that supplies
 * these views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class CommonFileItemBinding extends ViewDataBinding {

	public final androidx.appcompat.widget.AppCompatImageView ivFileType;

	public final androidx.appcompat.widget.AppCompatTextView tvName;

	public final androidx.appcompat.widget.AppCompatTextView tvDate;

	public final androidx.appcompat.widget.AppCompatTextView tvSize;

	public CommonFileItemBinding(DataBindingComponent _bindingComponent, View _root,
									androidx.appcompat.widget.AppCompatImageView ivFileType,
									androidx.appcompat.widget.AppCompatTextView tvName,
									androidx.appcompat.widget.AppCompatTextView tvDate,
									androidx.appcompat.widget.AppCompatTextView tvSize) {
		// Zero observable local fields are declared, so no data object changes are tracked.
		super(_bindingComponent, _root, 0);
		this.ivFileType = ivFileType;
		this.tvName = tvName;
		this.tvDate = tvDate;
		this.tvSize = tvSize;
	}

	public static CommonFileItemBinding inflate(@NonNull LayoutInflater inflater,
												@Nullable ViewGroup root, boolean attachToRoot) {
		// The cast throws ClassCastException if the runtime returns a binding of another type for
		// this layout.
		return (CommonFileItemBinding)inflateInternal(inflater, R.layout.layout_common_file_item,
				root, attachToRoot, null);
	}

	public static CommonFileItemBinding inflate(@NonNull LayoutInflater inflater) {
		// Same layout with no parent and no attachment; the caller places the returned root view.
		return (CommonFileItemBinding)inflateInternal(inflater, R.layout.layout_common_file_item,
				null, false, null);
	}
}
