/*
 * Wraps the inflated fragment_v4_ai_assistant layout so callers can reach its seventeen required
 * child views through typed final fields instead of repeated lookups. Either inflate method
 * inflates the layout unattached, optionally adds it to a parent, and hands the root to bind. bind
 * resolves every child by id and only then calls the private constructor. A binding therefore
 * exists only when all seventeen views were found; otherwise bind throws before any object is
 * built.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.briteto.pdfreader.pdfviewer.R;

public final class FragmentV4AiAssistantBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot. bind casts the passed view to
   * RelativeLayout, so a root of another type throws ClassCastException there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView canBeIncorrectOrMisleading;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final EditText editMessage;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout layoutMessage;

  @NonNull
  public final LinearLayout layoutProcessing;

  @NonNull
  public final LinearLayout layoutRemains;

  @NonNull
  public final LinearLayout llPolicy;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final RecyclerView rcvMessage;

  @NonNull
  public final TextView requestRemain;

  @NonNull
  public final TextView subscribe;

  /**
   * Typed only as View, so callers who need a subclass method must cast it themselves.
   */
  @NonNull
  public final View toggle;

  /**
   * Private so that bind is the only creator, which means every argument was null-checked before
   * it is stored here.
   */
  private FragmentV4AiAssistantBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView canBeIncorrectOrMisleading, @NonNull CoordinatorLayout coordinator,
      @NonNull EditText editMessage, @NonNull RelativeLayout header, @NonNull ImageView ivClose,
      @NonNull ImageView ivSend, @NonNull ImageView ivVoice, @NonNull RelativeLayout layoutContent,
      @NonNull LinearLayout layoutMessage, @NonNull LinearLayout layoutProcessing,
      @NonNull LinearLayout layoutRemains, @NonNull LinearLayout llPolicy,
      @NonNull LottieAnimationView lottie, @NonNull RecyclerView rcvMessage,
      @NonNull TextView requestRemain, @NonNull TextView subscribe, @NonNull View toggle) {
    this.rootView = rootView;
    this.canBeIncorrectOrMisleading = canBeIncorrectOrMisleading;
    this.coordinator = coordinator;
    this.editMessage = editMessage;
    this.header = header;
    this.ivClose = ivClose;
    this.ivSend = ivSend;
    this.ivVoice = ivVoice;
    this.layoutContent = layoutContent;
    this.layoutMessage = layoutMessage;
    this.layoutProcessing = layoutProcessing;
    this.layoutRemains = layoutRemains;
    this.llPolicy = llPolicy;
    this.lottie = lottie;
    this.rcvMessage = rcvMessage;
    this.requestRemain = requestRemain;
    this.subscribe = subscribe;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4AiAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4AiAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, so the parent still
    // supplies layout params for the root while adding it is done by hand below.
    View root = inflater.inflate(R.layout.fragment_v4_ai_assistant, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4AiAssistantBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the missing view,
    // which the error message relies on.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; the block ends in
    // a return, so control only leaves it through a break.
    missingId: {
      id = R.id.can_be_incorrect_or_misleading;
      // findChildViewById searches the views under rootView for the id and returns null when none
      // matches, rather than throwing.
      TextView canBeIncorrectOrMisleading = ViewBindings.findChildViewById(rootView, id);
      if (canBeIncorrectOrMisleading == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.edit_message;
      EditText editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_send;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_message;
      LinearLayout layoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessage == null) {
        break missingId;
      }

      id = R.id.layout_processing;
      LinearLayout layoutProcessing = ViewBindings.findChildViewById(rootView, id);
      if (layoutProcessing == null) {
        break missingId;
      }

      id = R.id.layout_remains;
      LinearLayout layoutRemains = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemains == null) {
        break missingId;
      }

      id = R.id.ll_policy;
      LinearLayout llPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPolicy == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.rcv_message;
      RecyclerView rcvMessage = ViewBindings.findChildViewById(rootView, id);
      if (rcvMessage == null) {
        break missingId;
      }

      id = R.id.request_remain;
      TextView requestRemain = ViewBindings.findChildViewById(rootView, id);
      if (requestRemain == null) {
        break missingId;
      }

      id = R.id.subscribe;
      TextView subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.toggle;
      View toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded, so every argument is non-null.
      return new FragmentV4AiAssistantBinding((RelativeLayout) rootView, canBeIncorrectOrMisleading,
          coordinator, editMessage, header, ivClose, ivSend, ivVoice, layoutContent, layoutMessage,
          layoutProcessing, layoutRemains, llPolicy, lottie, rcvMessage, requestRemain, subscribe,
          toggle);
    }
    // Turns the numeric id into its resource name. For example, if edit_message is absent, the
    // first two lookups pass, the third breaks with id set to R.id.edit_message, and the message
    // ends in id/edit_message; only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
