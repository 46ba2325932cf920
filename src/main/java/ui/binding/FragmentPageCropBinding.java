package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.briteto.pdfreader.pdfviewer.R;

/** Binding of fragment_page_crop, the photo editor's crop step (app.pageedit.FilterController). */
public final class FragmentPageCropBinding implements ViewBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final ViewPager2 pager;
  @NonNull public final RecyclerView pages;
  @NonNull public final ProgressBar progress;
  @NonNull public final TextView textPage;
  @NonNull public final View btnBack, btnNext, btnNoCrop, btnAiCrop, btnAutoCrop, btnDeletePage,
      btnReset, btnRotate, btnFlip, btnApplyAll;

  private FragmentPageCropBinding(@NonNull LinearLayout root) {
    this.root = root;
    pager = find(root, R.id.pager);
    pages = find(root, R.id.pages);
    progress = find(root, R.id.progress);
    textPage = find(root, R.id.text_page);
    btnBack = find(root, R.id.btn_back);
    btnNext = find(root, R.id.btn_next);
    btnNoCrop = find(root, R.id.btn_no_crop);
    btnAiCrop = find(root, R.id.btn_ai_crop);
    btnAutoCrop = find(root, R.id.btn_auto_crop);
    btnDeletePage = find(root, R.id.btn_delete_page);
    btnReset = find(root, R.id.btn_reset);
    btnRotate = find(root, R.id.btn_rotate);
    btnFlip = find(root, R.id.btn_flip);
    btnApplyAll = find(root, R.id.btn_apply_all);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View root, int id) {
    View view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return (T) view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPageCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_page_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentPageCropBinding((LinearLayout) root);
  }
}
