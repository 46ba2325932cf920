/*
 * Exposes the views of the activity_cloud_intro layout as public final fields, filled once by the
 * constructor from views a subclass has already located. Both inflate overloads go through
 * ViewDataBinding.inflateInternal with the same resource and no binding component; they differ
 * only in whether a parent is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public abstract class ActivityCloudIntroBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final MaterialButton btnEnableCloud;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnSignUp;

  @NonNull
  public final LinearLayoutCompat layoutAuth;

  @NonNull
  public final LinearLayoutCompat layoutEnableCloud;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The three MaterialButton parameters share a type, and so do the two LinearLayoutCompat ones,
   * so the compiler cannot catch them being passed in the wrong order. The subclass passes them in
   * alphabetical order of id.
   */
  public ActivityCloudIntroBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root,
      MaterialButton btnEnableCloud, MaterialButton btnLogin, MaterialButton btnSignUp,
      LinearLayoutCompat layoutAuth, LinearLayoutCompat layoutEnableCloud,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, 0);
    this.btnEnableCloud = btnEnableCloud;
    this.btnLogin = btnLogin;
    this.btnSignUp = btnSignUp;
    this.layoutAuth = layoutAuth;
    this.layoutEnableCloud = layoutEnableCloud;
    this.toolbar = toolbar;
  }

  public static ActivityCloudIntroBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return androidx.databinding.ViewDataBinding.<ActivityCloudIntroBinding>inflateInternal(inflater, R.layout.activity_cloud_intro, root, attachToRoot, null);
  }

  public static ActivityCloudIntroBinding inflate(LayoutInflater inflater) {
    // With a null parent, the layout's root layout parameters are not applied and nothing is
    // attached, so the caller adds the root view itself.
    return androidx.databinding.ViewDataBinding.<ActivityCloudIntroBinding>inflateInternal(inflater, R.layout.activity_cloud_intro, null, false, null);
  }
}
