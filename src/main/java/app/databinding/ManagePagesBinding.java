/*
 * Declares the binding for the activity_tools_manage_page layout: banner container, continue
 * button, bottom frame, item list and toolbar, each stored once by the constructor. Subclasses
 * such as ListWithBannerBinding supply the views, and the inflate methods route through
 * ViewDataBinding so the mapper builds the concrete class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public abstract class ManagePagesBinding extends ViewDataBinding {
  public final FrameLayout bannerContainer;

  public final MaterialButton btnContinue;

  public final FrameLayout frameBottom;

  public final RecyclerView rcvItems;

  public final MaterialToolbar toolbar;

  /**
   * bannerContainer and frameBottom are both FrameLayout, so passing them in the wrong order
   * compiles but swaps them.
   */
  public ManagePagesBinding(DataBindingComponent bindingComponent, View root,
      FrameLayout bannerContainer, MaterialButton btnContinue,
      FrameLayout frameBottom, RecyclerView rcvItems,
      MaterialToolbar toolbar) {
    // Zero local fields: no observable is watched.
    super(bindingComponent, root, 0);
    this.bannerContainer = bannerContainer;
    this.btnContinue = btnContinue;
    this.frameBottom = frameBottom;
    this.rcvItems = rcvItems;
    this.toolbar = toolbar;
  }

  public static ManagePagesBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ManagePagesBinding>inflateInternal(inflater, R.layout.activity_tools_manage_page, root, attachToRoot, null);
  }

  public static ManagePagesBinding inflate(LayoutInflater inflater) {
    // No parent, so the root gets no layout parameters from a container.
    return ViewDataBinding.<ManagePagesBinding>inflateInternal(inflater, R.layout.activity_tools_manage_page, null, false, null);
  }
}
