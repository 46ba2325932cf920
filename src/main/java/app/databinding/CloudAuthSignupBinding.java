/*
 * Typed holder for the cloud-auth sign-up fragment layout. It holds a submit button, three text
 * input layouts for username, password and confirmation, a toolbar and an error text view, each
 * set once by the constructor. Instances come from the inflate overloads, which resolve the
 * concrete binding for fragment_cloud_auth_signup; no variables or observable fields are declared.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class CloudAuthSignupBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.google.android.material.button.MaterialButton submitButton;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout usernameLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout passwordLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout confirmPasswordLayout;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView errorText;

    /**
     * Parameter order is the contract with whichever subclass calls this constructor. The three
     * TextInputLayout arguments share a type, so passing them in the wrong order compiles and
     * silently swaps the fields.
     */
    public CloudAuthSignupBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, com.google.android.material.button.MaterialButton submitButton,
                                  com.google.android.material.textfield.TextInputLayout usernameLayout, com.google.android.material.textfield.TextInputLayout passwordLayout,
                                  com.google.android.material.textfield.TextInputLayout confirmPasswordLayout, com.google.android.material.appbar.MaterialToolbar toolbar,
                                  com.google.android.material.textview.MaterialTextView errorText) {
        super(_bindingComponent, _root, 0);
        this.submitButton = submitButton;
        this.usernameLayout = usernameLayout;
        this.passwordLayout = passwordLayout;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.toolbar = toolbar;
        this.errorText = errorText;
    }

    /**
     * In a fragment's onCreateView, pass the container and false so the fragment manager adds the
     * view itself.
     */
    @NonNull
    public static CloudAuthSignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (CloudAuthSignupBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_cloud_auth_signup, root, attachToRoot, null);
    }

    @NonNull
    public static CloudAuthSignupBinding inflate(@NonNull LayoutInflater inflater) {
        return (CloudAuthSignupBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_cloud_auth_signup, null, false, null);
    }

}
