/*
 * Holds direct references to seven widgets of the cloud sign-in layout: three buttons, two
 * text-input layouts, a toolbar and a title. The constructor assigns each one once. Both inflate
 * methods ask the data binding runtime to inflate fragment_cloud_auth_login and cast the binding
 * it returns to this type.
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

public abstract class CloudAuthLoginBinding extends ViewDataBinding {

	public final com.google.android.material.button.MaterialButton btnGoogle;

	public final com.google.android.material.button.MaterialButton btnFacebook;

	public final com.google.android.material.button.MaterialButton btnLogin;

	public final com.google.android.material.textfield.TextInputLayout tilEmail;

	public final com.google.android.material.textfield.TextInputLayout tilPassword;

	public final com.google.android.material.appbar.MaterialToolbar toolbar;

	public final com.google.android.material.textview.MaterialTextView tvTitle;

	public CloudAuthLoginBinding(DataBindingComponent _bindingComponent, View _root,
									com.google.android.material.button.MaterialButton btnGoogle,
									com.google.android.material.button.MaterialButton btnFacebook,
									com.google.android.material.button.MaterialButton btnLogin,
									com.google.android.material.textfield.TextInputLayout tilEmail,
									com.google.android.material.textfield.TextInputLayout tilPassword,
									com.google.android.material.appbar.MaterialToolbar toolbar,
									com.google.android.material.textview.MaterialTextView tvTitle) {
		// The zero is the count of observable local fields, so this binding watches no data
		// objects for changes.
		super(_bindingComponent, _root, 0);
		this.btnGoogle = btnGoogle;
		this.btnFacebook = btnFacebook;
		this.btnLogin = btnLogin;
		this.tilEmail = tilEmail;
		this.tilPassword = tilPassword;
		this.toolbar = toolbar;
		this.tvTitle = tvTitle;
	}

	public static CloudAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
												@Nullable ViewGroup root, boolean attachToRoot) {
		// A non-null root only lends layout params unless attachToRoot is true, in which case the
		// inflated tree is also added to it. The null last argument selects the default binding
		// component.
		return (CloudAuthLoginBinding)inflateInternal(inflater, R.layout.fragment_cloud_auth_login,
				root, attachToRoot, null);
	}

	public static CloudAuthLoginBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent is given, so layout_ attributes on the layout's root view are not resolved
		// against any container, and the caller must add the returned root itself.
		return (CloudAuthLoginBinding)inflateInternal(inflater, R.layout.fragment_cloud_auth_login,
				null, false, null);
	}
}
