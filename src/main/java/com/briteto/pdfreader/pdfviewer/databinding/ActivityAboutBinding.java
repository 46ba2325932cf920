/*
 * Exposes the views of the activity_about layout as typed fields under a CoordinatorLayout root.
 * The inflate overloads build the view tree and pass its root to bind. bind resolves thirteen
 * views by id in a fixed order and constructs the binding only once every one is found, so a
 * constructed binding never holds a null view.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Holds one final reference per looked-up view, and the fields never change after construction.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView aboutApp;

  @NonNull
  public final ImageView aboutAppLogo;

  @NonNull
  public final TextView aboutAppName;

  @NonNull
  public final TextView changeView;

  @NonNull
  public final TextView codeView;

  @NonNull
  public final TextView emailView;

  @NonNull
  public final TextView gitView;

  @NonNull
  public final TextView introView;

  @NonNull
  public final TextView libView;

  @NonNull
  public final TextView licenseView;

  @NonNull
  public final TextView privacyView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView versionTextView;

  /**
   * Private, so instances come only from bind, after all thirteen lookups have succeeded.
   */
  private ActivityAboutBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView aboutApp,
      @NonNull ImageView aboutAppLogo, @NonNull TextView aboutAppName,
      @NonNull TextView changeView, @NonNull TextView codeView, @NonNull TextView emailView,
      @NonNull TextView gitView, @NonNull TextView introView, @NonNull TextView libView,
      @NonNull TextView licenseView, @NonNull TextView privacyView, @NonNull ScrollView scrollView,
      @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.aboutApp = aboutApp;
    this.aboutAppLogo = aboutAppLogo;
    this.aboutAppName = aboutAppName;
    this.changeView = changeView;
    this.codeView = codeView;
    this.emailView = emailView;
    this.gitView = gitView;
    this.introView = introView;
    this.libView = libView;
    this.licenseView = licenseView;
    this.privacyView = privacyView;
    this.scrollView = scrollView;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same view that bind received, the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the tree is built without a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so root is the inflated layout's own root. Attachment, if
    // asked for, is done by the addView below. Passing parent still lets the inflater generate
    // layout params from it.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the view that was not
    // found. Lookups search the views under rootView through ViewBindings.
    missingId: {
      // Order matters for the error message: if both changeView and gitView are missing, the
      // exception names changeView because it is checked first.
      id = R.id.aboutApp;
      TextView aboutApp = ViewBindings.findChildViewById(rootView, id);
      if (aboutApp == null) {
        break missingId;
      }

      id = R.id.aboutAppLogo;
      ImageView aboutAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppLogo == null) {
        break missingId;
      }

      id = R.id.aboutAppName;
      TextView aboutAppName = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppName == null) {
        break missingId;
      }

      id = R.id.changeView;
      TextView changeView = ViewBindings.findChildViewById(rootView, id);
      if (changeView == null) {
        break missingId;
      }

      id = R.id.codeView;
      TextView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.emailView;
      TextView emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.gitView;
      TextView gitView = ViewBindings.findChildViewById(rootView, id);
      if (gitView == null) {
        break missingId;
      }

      id = R.id.introView;
      TextView introView = ViewBindings.findChildViewById(rootView, id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.libView;
      TextView libView = ViewBindings.findChildViewById(rootView, id);
      if (libView == null) {
        break missingId;
      }

      id = R.id.licenseView;
      TextView licenseView = ViewBindings.findChildViewById(rootView, id);
      if (licenseView == null) {
        break missingId;
      }

      id = R.id.privacyView;
      TextView privacyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.versionTextView;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      // Reached only with all thirteen views non-null. The cast requires activity_about's root to
      // be a CoordinatorLayout, otherwise it throws ClassCastException.
      return new ActivityAboutBinding((CoordinatorLayout) rootView, aboutApp, aboutAppLogo,
          aboutAppName, changeView, codeView, emailView, gitView, introView, libView, licenseView,
          privacyView, scrollView, versionTextView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
