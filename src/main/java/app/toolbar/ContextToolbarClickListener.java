/*
 * Handles the two buttons of the context toolbar shown while editing page content. Action 0 opens
 * the crop editor for the selected image block. Every other action asks the activity to pick a new
 * image. Both branches do nothing while the toolbar has no listener, and they cast the listener to
 * DocumentModeController. The crop branch builds the crop session and then layers its overlay,
 * popup and shade views inside the crop controller's containers.
 */
package app.toolbar;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import app.annotation.SelectionKind;
import app.crop.CropController;
import app.crop.CropOverlayView;
import app.crop.CropPanel;
import app.dispatch.DispatchHolder;
import app.editor.EditController;
import app.model.AnnotationTool;
import app.model.DocumentModeController;
import app.model.PostLayoutRunnable;
import app.shape.ShapeSpec;
import app.shape.ShapeState;
import app.shape.ShapeType;
import app.ui.LayoutChangeListener;

import callback.PanelCallback;

import com.briteto.pdf.viewer.DocumentActivity;
import com.syromex.pdf.editor.ui.chrome.widget.ContextToolbarView;

import blockmodel.TextBlock;

import geometry.MatrixUtils;

import pdf.editor.ui.PageEditController;

/**
 * Click listener for {@link ContextToolbarView} buttons.
 *
 * Action 0 opens the crop editor for the selected image; any other action
 * launches the image picker.
 */
public final class ContextToolbarClickListener implements View.OnClickListener {

    // ── Injected context toolbar state ────────────────────────────────────
    public final ContextToolbarView toolbar;
    /**
     * 0 selects cropping; any other value starts the image picker.
     */
    public final int action;

    public ContextToolbarClickListener(final ContextToolbarView toolbar, final int action) {
        this.action = action;
        this.toolbar = toolbar;
    }

    // ── Click ────────────────────────────────────────────────────────────────────

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0: {
                final ContextToolbarListener l = this.toolbar.listener;
                if (l != null) {
                    DocumentModeController c = (DocumentModeController) l;
                    ViewGroup root = c.overlayContainer;
                    EditController editor = c.host.activity.getDirectEditor();
                    // Each guard leaves the switch without side effects: no direct editor, a
                    // selection that is not an image, or a block that is missing, not an image or
                    // locked.
                    if (editor == null) break;
                    PageEditController session = editor.session;
                    if (session.buildToolbarState().kind != SelectionKind.IMAGE) break;
                    TextBlock block = session.state.selectedBlock;
                    if (block == null || !block.isImage() || block.locked) {
                        block = null;
                    }
                    if (block == null) break;
                    c.setSubMode(AnnotationTool.IMAGE_CROP);
                    c.dismissWorkflows();
                    // The crop controller is created on first use and kept in inlineEditor, so
                    // later crops reuse its overlay and containers.
                    if (c.inlineEditor == null)
                        c.inlineEditor = new CropController(
                                root, c.editContainer, c.viewportAdapter, c);
                    CropController crop = c.inlineEditor;
                    DispatchHolder onResult = new DispatchHolder(
                            20, c, editor,
                            false);
                    CropOverlayView overlay = crop.overlay;
                    ViewGroup cropRoot = crop.container;
                    crop.mapper = onResult;

                    // Start from the block's current crop, or a plain rectangle over its bounds.
                    RectF bounds = block.bounds;
                    Matrix transform = block.matrix;
                    boolean hasTransform = transform != null;
                    // Without a transform an identity matrix is used, and the crop rectangle is a
                    // copy of the bounds, so editing it leaves block.bounds unchanged.
                    Matrix matrix = hasTransform ? transform : new Matrix();
                    RectF cropRect = hasTransform ? MatrixUtils.transformedBounds(matrix) : new RectF(bounds);
                    // If the transformed rectangle has zero width or height, the crop falls back
                    // to the block's bounds.
                    if (cropRect.isEmpty()) {
                        cropRect.set(bounds);
                    }
                    ShapeSpec shape = block.shape;
                    // A disabled or missing shape is replaced by a new rectangle over the bounds;
                    // an enabled shape is reused as is.
                    ShapeSpec spec = shape == null || !shape.enabled
                            ? ShapeSpec.create(ShapeType.RECT, bounds, matrix, 0.0f, 0.5f, 5)
                            : shape;
                    crop.session = new ShapeState(spec, cropRect);
                    (crop.panel = new CropPanel(cropRoot.getContext())).setListener(crop);
                    View shade = crop.actionBar;
                    // The overlay is added only when it has no parent, so repeated crops do not
                    // add it twice.
                    if (overlay.getParent() == null) {
                        cropRoot.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    // Removing the pre-draw listener before adding it keeps exactly one copy
                    // registered across repeated crops.
                    overlay.getViewTreeObserver().removeOnPreDrawListener(crop.clickHandler);
                    overlay.getViewTreeObserver().addOnPreDrawListener(crop.clickHandler);
                    CropPanel panel = crop.panel;
                    crop.resultCallback = crop.settings.showPopup(
                            panel, new PanelCallback(crop, panel, 20));
                    if (shade.getParent() == null) {
                        crop.rootContainer.addView(shade, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    shade.setVisibility(View.VISIBLE);
                    shade.bringToFront();
                    // The layout listener is attached only once and stays stored in touchHelper.
                    if (crop.touchHelper == null) {
                        cropRoot.addOnLayoutChangeListener(
                                crop.touchHelper = new LayoutChangeListener(crop, 4));
                    }
                    crop.updateScreenFrame();
                    // The overlay is raised first and the popup after it, so the popup ends up
                    // above the overlay.
                    overlay.bringToFront();
                    crop.resultCallback.bringToFront();
                    crop.updateViewSize();
                    // The overlay and the panel get the same ShapeState, so both work on one crop
                    // session.
                    overlay.setSession(crop.session);
                    crop.panel.setSession(crop.session);
                    c.scratchRect.setEmpty();
                    c.pendingMode = 0;
                    if (root != null) {
                        // The runnable is posted to the root, so it runs after the views added
                        // above have been laid out.
                        root.post(new PostLayoutRunnable(c, 2));
                    }
                }
                break;
            }
            default: {
                final ContextToolbarListener l = this.toolbar.listener;
                if (l != null) {
                    DocumentModeController c = (DocumentModeController) l;
                    DocumentActivity docAct = c.host.activity;
                    // The flags mark a new image insertion rather than a replacement, with no
                    // target page view, before the picker is launched.
                    docAct.directEditorImagePending = true; docAct.directEditorReplaceImagePending = false; docAct.imagePageView = null; docAct.launchImagePicker(4);
                }
                break;
            }
        }
    }
}
