/*
 * Wires up crop mode. The constructor builds the overlay view and an action bar with cancel, reset
 * and an accent-tinted apply item, then registers itself as the bar's listener. updateScreenFrame
 * maps the session's sanitized current bounds through the mapper into screenFrame and pushes that
 * frame to the overlay; the mapper starts as the identity. updateViewSize sizes the sheet dialog
 * to the panel's measured height. Both update methods do nothing without a session, and
 * updateViewSize also needs the panel and the result dialog.
 */
package app.crop;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.briteto.pdfreader.pdfviewer.R;

import touch.CropTouchListener;

import androidx.core.content.ContextCompat;

import ui.popup.PopupManager;

import app.model.DocumentModeController;

import app.ui.LayoutChangeListener;

import callbacks.PreDrawCallback;

import app.shape.ShapeState;

import app.task.TaskRunnable;

import app.sheet.DockItem;
import app.sheet.SheetDialogLayout;

public final class CropController implements ShapeTarget, CropActionListener {
  public final ViewGroup container;
  public final CropOverlayView overlay;
  public CropPanel panel;
  public final CropActionBar actionBar;
  public final ViewGroup rootContainer;
  public final PopupManager settings;
  public LayoutChangeListener touchHelper;
  public final DocumentModeController editor;
  /**
   * Reused rectangle holding the screen bounds of the current shape; the overlay copies it into
   * its own rectangle.
   */
  public final RectF screenFrame = new RectF();
  public final RectF pageFrame = new RectF();
  public final RectF scratchRect = new RectF();
  public final PreDrawCallback clickHandler;
  /**
   * Starts as IdentityMapper, so until it is replaced, page and screen rectangles are the same.
   */
  public PageScreenMapper mapper;
  public SheetDialogLayout resultCallback;
  public ShapeState session;
  public int state;
  public float dragOffsetX;
  public float dragOffsetY;

  /**
   * Box hit test, not a circle: a point passes when both axis distances are within radius. With
   * center (100,100) and radius 10, the point (109,109) passes even though it lies about 12.7
   * away.
   */
  public static boolean isWithin(float x, float y, float cx, float cy, float radius) {
    return Math.abs(x - cx) <= radius && Math.abs(y - cy) <= radius;
  }

  public final void updateViewSize() {
    if (this.session == null || this.panel == null || this.resultCallback == null) return;
    View dialogTree = this.container;
    int height = dialogTree.getHeight();
    int width = dialogTree.getWidth();
    if (height <= 0 || width <= 0) {
      // Not laid out yet; try again once the container has a size.
      dialogTree.post(new TaskRunnable(this, 28));
      return;
    }
    // Width is exact and height at most the container's, so the panel reports its natural height
    // capped by the space available.
    this.panel.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    // The sheet gets a fixed height. For a 1200-pixel container and a panel measuring 480, both
    // bounds are 480; max(1, ...) keeps the height at least one pixel if the panel measures zero.
    int dialogHeight = Math.max(1, Math.min(height, this.panel.getMeasuredHeight()));
    this.resultCallback.setHeightRange(dialogHeight, dialogHeight);
  }

  public final void updateScreenFrame() {
    if (this.session == null) return;
    // The mapped rectangle is copied into the reused screenFrame rather than kept.
    RectF unspun = this.mapper.pageToScreen(ShapeState.sanitize(this.session.current).bounds);
    this.screenFrame.set(unspun);
    this.overlay.setScreenFrame(this.screenFrame);
  }

  public CropController(
      ViewGroup container,
      ViewGroup rootContainer,
      PopupManager settings,
      DocumentModeController editor) {
    this.clickHandler = new PreDrawCallback(this, 2);
    this.mapper = IdentityMapper.INSTANCE;
    this.state = 0;
    // container, rootContainer and settings are required. editor may be null, and the action
    // handlers check it before use.
    if (container == null || rootContainer == null || settings == null) {
      throw new IllegalArgumentException();
    }
    this.container = container;
    this.rootContainer = rootContainer;
    this.settings = settings;
    this.editor = editor;
    CropOverlayView overlay = new CropOverlayView(container.getContext());
    CropActionBar actionBar = new CropActionBar(container.getContext());
    actionBar.setBackgroundResource(R.drawable.chrome_bg_dock);
    actionBar.setElevation(actionBar.getResources().getDimension(R.dimen.chrome_elevation));
    // The bar is its own SelectionListener, so selections reach its onSelected, which forwards
    // them to the listener set below.
    actionBar.setActionListener(actionBar);
    Context context = container.getContext();
    // Ids 2, 1 and 3 are the cancel, reset and apply cases handled in CropActionBar.onSelected;
    // the items are added in that order.
    actionBar.addItem(new DockItem(2, R.drawable.chrome_ic_crop_cancel, R.string.chrome_crop_cancel));
    actionBar.addItem(new DockItem(1, R.drawable.chrome_ic_rotate_ccw, R.string.chrome_crop_reset));
    actionBar.addItem(
        new DockItem(
            3,
            R.drawable.chrome_ic_crop_apply,
            R.string.chrome_crop_apply,
            false,
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.chrome_accent))));
    this.actionBar = actionBar;
    this.actionBar.setListener(this);
    this.overlay = overlay;
    this.overlay.setOnTouchListener(new CropTouchListener(this, 1));
  }
}
