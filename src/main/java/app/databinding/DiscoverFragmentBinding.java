/*
 * Declares the binding for the fragment_discover layout: eleven square image tiles and two
 * RecyclerViews, each stored once by the constructor into a public final field. A subclass such as
 * ToolsHomeBinding supplies the real views and the rebind logic. The static inflate methods only
 * route inflation through ViewDataBinding, so the data-binding mapper builds whichever concrete
 * binding belongs to that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView;

public abstract class DiscoverFragmentBinding extends ViewDataBinding {
  public final SquareShapeableImageView addPageNumberTile;

  public final SquareShapeableImageView addWatermarkTile;

  public final SquareShapeableImageView allToolsTile;

  public final SquareShapeableImageView compressTile;

  public final SquareShapeableImageView extractPageTile;

  public final SquareShapeableImageView managePageTile;

  public final SquareShapeableImageView mergePdfTile;

  public final SquareShapeableImageView signPdfTile;

  public final SquareShapeableImageView splitPdfTile;

  public final SquareShapeableImageView summarizeTile;

  public final SquareShapeableImageView translateTile;

  /**
   * ToolsHomeBinding fills categoryTemplatesList from rvCategoryTemplates and templatesList from
   * rvTemplates.
   */
  public final RecyclerView categoryTemplatesList;

  public final RecyclerView templatesList;

  /**
   * Arguments are positional and the eleven tiles share one type, so a swapped pair still compiles
   * but binds the wrong view to a field.
   */
  public DiscoverFragmentBinding(DataBindingComponent bindingComponent, View root,
      SquareShapeableImageView addPageNumberTile,
      SquareShapeableImageView addWatermarkTile,
      SquareShapeableImageView allToolsTile, SquareShapeableImageView compressTile,
      SquareShapeableImageView extractPageTile,
      SquareShapeableImageView managePageTile,
      SquareShapeableImageView mergePdfTile, SquareShapeableImageView signPdfTile,
      SquareShapeableImageView splitPdfTile, SquareShapeableImageView summarizeTile,
      SquareShapeableImageView translateTile,
      RecyclerView categoryTemplatesList, RecyclerView templatesList) {
    // Zero local fields: nothing in this layout is observed for changes.
    super(bindingComponent, root, 0);
    this.addPageNumberTile = addPageNumberTile;
    this.addWatermarkTile = addWatermarkTile;
    this.allToolsTile = allToolsTile;
    this.compressTile = compressTile;
    this.extractPageTile = extractPageTile;
    this.managePageTile = managePageTile;
    this.mergePdfTile = mergePdfTile;
    this.signPdfTile = signPdfTile;
    this.splitPdfTile = splitPdfTile;
    this.summarizeTile = summarizeTile;
    this.translateTile = translateTile;
    this.categoryTemplatesList = categoryTemplatesList;
    this.templatesList = templatesList;
  }

  public static DiscoverFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it; the null component means no custom DataBindingComponent is used.
    return ViewDataBinding.<DiscoverFragmentBinding>inflateInternal(inflater, R.layout.fragment_discover, root, attachToRoot, null);
  }

  public static DiscoverFragmentBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no layout parameters from a container until
    // it is added somewhere.
    return ViewDataBinding.<DiscoverFragmentBinding>inflateInternal(inflater, R.layout.fragment_discover, null, false, null);
  }
}
