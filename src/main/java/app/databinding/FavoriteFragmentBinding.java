/*
 * Declares the binding for the fragment_favorite layout: a root LinearLayout, the favoritesList
 * RecyclerView and the emptyText TextView, stored once by the constructor for callers to reach
 * directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class FavoriteFragmentBinding extends ViewDataBinding {
  public final RecyclerView favoritesList;

  public final TextView emptyText;

  public final LinearLayout rootLayout;

  /**
   * Parameter order is rootLayout, favoritesList, emptyText, which differs from the field order
   * above; subclasses must pass views in this order.
   */
  public FavoriteFragmentBinding(DataBindingComponent bindingComponent, View root,
      LinearLayout rootLayout, RecyclerView favoritesList,
      TextView emptyText) {
    super(bindingComponent, root, 0);
    this.rootLayout = rootLayout;
    this.favoritesList = favoritesList;
    this.emptyText = emptyText;
  }

  public static FavoriteFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Inflation goes through ViewDataBinding so the mapper picks the concrete binding for
    // fragment_favorite.
    return ViewDataBinding.<FavoriteFragmentBinding>inflateInternal(inflater, R.layout.fragment_favorite, root, attachToRoot, null);
  }

  public static FavoriteFragmentBinding inflate(LayoutInflater inflater) {
    return ViewDataBinding.<FavoriteFragmentBinding>inflateInternal(inflater, R.layout.fragment_favorite, null, false, null);
  }
}
