/*
 * Wraps the fragment_v4_language_bottom layout: a RelativeLayout root holding five required views,
 * namely a LinearLayout, an AppCompatButton, an ImageView, a RecyclerView and an EditText. Callers
 * get an instance from inflate or bind. bind fetches each child by id, and a single missing child
 * stops construction with an exception that names it, so a returned binding always has all five
 * fields set.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class FragmentV4LanguageBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final ImageView ivSearch;

  /**
   * This class attaches no adapter, so whoever holds the binding must set one.
   */
  @NonNull
  public final RecyclerView rcvSolution;

  @NonNull
  public final EditText searchBox;

  private FragmentV4LanguageBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull AppCompatButton btnContinue,
      @NonNull ImageView ivSearch, @NonNull RecyclerView rcvSolution, @NonNull EditText searchBox) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.btnContinue = btnContinue;
    this.ivSearch = ivSearch;
    this.rcvSolution = rcvSolution;
    this.searchBox = searchBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4LanguageBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4LanguageBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; attaching, when requested, is done by addView so the parent
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_v4_language_bottom, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so they share the same missing-view check.
    return bind(root);
  }

  @NonNull
  public static FragmentV4LanguageBottomBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it identifies the child that was not
    // found.
    missingId: {
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rcv_solution;
      RecyclerView rcvSolution = ViewBindings.findChildViewById(rootView, id);
      if (rcvSolution == null) {
        break missingId;
      }

      id = R.id.search_box;
      EditText searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      // All five views are non-null here, and the root cast requires a RelativeLayout.
      return new FragmentV4LanguageBottomBinding((RelativeLayout) rootView, bottomSheet, btnContinue,
          ivSearch, rcvSolution, searchBox);
    }
    // Example: with search_box absent, four lookups pass, the fifth breaks with id set to
    // R.id.search_box, and the message names search_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
