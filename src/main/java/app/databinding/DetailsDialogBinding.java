/*
 * Holds the close button and the name, path, date and size text views of the details dialog,
 * assigned once by the constructor. It inflates details_dialog through the data binding runtime
 * and casts the result to this type.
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

public abstract class DetailsDialogBinding extends ViewDataBinding {

	public final androidx.appcompat.widget.AppCompatButton btnClose;

	public final android.widget.TextView tvName;

	public final android.widget.TextView tvPath;

	public final android.widget.TextView tvDate;

	public final android.widget.TextView tvSize;

	public DetailsDialogBinding(DataBindingComponent _bindingComponent, View _root,
								   androidx.appcompat.widget.AppCompatButton btnClose,
								   android.widget.TextView tvName,
								   android.widget.TextView tvPath,
								   android.widget.TextView tvDate,
								   android.widget.TextView tvSize) {
		// A local field count of zero means nothing is observed.
		super(_bindingComponent, _root, 0);
		this.btnClose = btnClose;
		this.tvName = tvName;
		this.tvPath = tvPath;
		this.tvDate = tvDate;
		this.tvSize = tvSize;
	}

	public static DetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
											   @Nullable ViewGroup root, boolean attachToRoot) {
		// When attachToRoot is false, root only lends layout params and the caller adds the
		// returned root view.
		return (DetailsDialogBinding)inflateInternal(inflater, R.layout.details_dialog,
				root, attachToRoot, null);
	}

	public static DetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent at all, so the root's layout_ attributes are not applied against
		// a container.
		return (DetailsDialogBinding)inflateInternal(inflater, R.layout.details_dialog,
				null, false, null);
	}
}
