/*
 * Holds the logo image and the root LinearLayout of the splash screen layout. It inflates
 * activity_splash_screen through the data binding runtime and casts the result to this type.
 * MainBindingImpl also receives an instance of it as an included binding in slot 1.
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

public abstract class SplashScreenBinding extends ViewDataBinding {

	public final android.widget.ImageView ivLogo;

	public final android.widget.LinearLayout layoutRoot;

	public SplashScreenBinding(DataBindingComponent _bindingComponent, View _root,
								  android.widget.ImageView ivLogo, android.widget.LinearLayout layoutRoot) {
		// No observable local fields are registered.
		super(_bindingComponent, _root, 0);
		this.ivLogo = ivLogo;
		this.layoutRoot = layoutRoot;
	}

	public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
											  @Nullable ViewGroup root, boolean attachToRoot) {
		// When attachToRoot is false, root only supplies layout params for the inflated root.
		return (SplashScreenBinding)inflateInternal(inflater, R.layout.activity_splash_screen,
				root, attachToRoot, null);
	}

	public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent, so the caller must place the returned root view.
		return (SplashScreenBinding)inflateInternal(inflater, R.layout.activity_splash_screen,
				null, false, null);
	}
}
