/*
 * Runs the draw annotation mode. attach builds a hint panel, wires the property panel back to this
 * object, applies the current tool's style, and fills a horizontal strip with five tool buttons
 * whose events return through the listener interface. Color, size and opacity callbacks write to
 * the host document activity and to a per-tool preference store. detach clears the host, toolbar
 * and panel references, so later callbacks skip all host updates. strokeStyles is created in
 * attach unless already set, so attach must run before the size and opacity callbacks.
 */
package app.annotation.draw;

import android.support.v4.media.session.LoadingDialogHelper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation.AnnotationCategory;
import annotation.ToolType;

import app.dispatch.PreferenceStore;
import app.hint.HintPanel;
import app.model.FormHost;
import app.model.ModeHost;
import app.model.ToolMode;
import app.panel.ColorPropertyView;
import app.panel.ToolPropertyListener;
import app.panel.PropertyPanelController;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.PdfPagerView;
import app.shapes.ShapeTool;
import app.sheet.MotionUtils;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;

import result.CompletionCallback;

import ui.popup.PopupManager;

/**
 * Draw mode: ink, shape and eraser tools on a shared ToolStrip.
 */
public final class DrawTool implements ModeHost, ToolStripListener, ToolPropertyListener {
    /**
     * Tool whose styles the property callbacks update; detach leaves it unchanged, so a later
     * attach applies it again.
     */
    public ToolType tool = ToolType.INK;
    public FormHost toolbarHost;
    public ToolStrip toolbar;
    public HintPanel hintBar;
    /**
     * Per-tool size and opacity store, kept across detach.
     */
    public PreferenceStore strokeStyles;
    public final PropertyPanelController overlay = new PropertyPanelController();

    @Override
    public ToolMode mode() { return ToolMode.DRAW; }

    @Override
    public void attach(DocumentCallbacks host, ViewGroup overlayContainer,
                       ViewGroup toolbarContainer, PopupManager dialogHost) {
        toolbarHost = host;
        // Created only once, so stored sizes and opacities survive detach and re-attach.
        if (strokeStyles == null) {
            strokeStyles = new PreferenceStore(overlayContainer.getContext(), 1);
        }
        overlayContainer.removeAllViews();
        toolbarContainer.removeAllViews();
        host.activity.setAnnotateMode(true);
        hintBar = new HintPanel(overlayContainer);
        // The property panel cannot work without a popup manager.
        if (dialogHost == null) {
            throw new IllegalArgumentException();
        }
        overlay.container = overlayContainer;
        overlay.dialogHost = dialogHost;
        overlay.target = this;
        // Needs toolbarHost from above and the overlay wiring; with no host it returns at once.
        onToolSelected(tool);
        hintBar.showHint(hintResId(tool));
        ToolStrip bar = new ToolStrip(toolbarContainer.getContext(), null);
        // The strip starts on ink; setActiveTool below moves it to the current tool.
        bar.activeTool = ToolType.INK;
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.addToolButton(ToolType.INK, R.drawable.chrome_ic_pen, R.string.chrome_annot_pen);
        bar.addToolButton(ToolType.SHAPE_LINE, R.drawable.chrome_ic_shape_line, R.string.chrome_annot_line);
        bar.addToolButton(ToolType.SHAPE_RECT, R.drawable.chrome_ic_shape_rect, R.string.chrome_annot_rect);
        bar.addToolButton(ToolType.SHAPE_OVAL, R.drawable.chrome_ic_shape_oval, R.string.chrome_annot_oval);
        bar.addToolButton(ToolType.ERASER, R.drawable.chrome_ic_eraser, R.string.chrome_annot_eraser);
        toolbar = bar;
        bar.setListener(this);
        toolbar.setActiveTool(tool);
        toolbarContainer.addView(toolbar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MotionUtils.animateIn(toolbar);
    }

    @Override
    public void detach(ViewGroup overlayContainer, ViewGroup toolbarContainer) {
        // The popup is closed first, while the overlay still holds its container and dialog host.
        overlay.hidePopup(false);
        ColorPropertyView propertyView = overlay.panel;
        if (propertyView != null) {
            ViewGroup container = overlay.container;
            if (container != null) {
                container.removeView(propertyView);
            }
        }
        // Cleared so the panel keeps no reference to the removed views or to this tool.
        overlay.panel = null;
        overlay.container = null;
        overlay.dialogHost = null;
        overlay.target = null;
        if (hintBar != null) {
            hintBar.dismiss();
        }
        hintBar = null;
        overlayContainer.removeAllViews();
        toolbarContainer.removeAllViews();
        // With no host, onColorChanged and onToolSelected do nothing and onSizeChanged only stores
        // the size.
        toolbarHost = null;
        toolbar = null;
    }

    @Override
    public boolean handleBack() {
        // Back only closes the property popup and reports hidePopup's result.
        return overlay.hidePopup(true);
    }

    @Override
    public void requestExit(CompletionCallback done) {
        ShapeTool.askToSave(toolbarHost, done);
    }

    @Override
    public void onColorChanged(int argb) {
        // attach stores a DocumentCallbacks here, so the cast holds for any host set by attach.
        if (toolbarHost != null) {
            ((DocumentCallbacks) toolbarHost).setAnnotationColor(tool, argb);
        }
    }

    @Override
    public void onSizeChanged(float pt) {
        // The size is rounded to the nearest half point: for 3.3, round(6.6) = 7 and 7 × 0.5 =
        // 3.5. The tool's limit is passed to atMost both before and after rounding.
        float step = 0.5f;
        // Ink is limited to 8; every other tool to 12.
        float max = tool == ToolType.INK ? 8f : 12f;
        float v = LoadingDialogHelper.atMost(pt, max);
        v = LoadingDialogHelper.atMost(Math.round(v / step) * step, max);
        // Stored before the host check, so the size is kept even when detached.
        strokeStyles.setSize(tool, v);
        if (toolbarHost != null) {
            DocumentActivity activity = ((DocumentCallbacks) toolbarHost).activity;
            activity.strokeWidth = v;
            PdfPagerView pager = activity.pagerView;
            // Without a pager only the activity field changes.
            if (pager != null) {
                pager.setAnnotationStrokeWidth(v);
            }
        }
    }

    @Override
    public void onOpacityChanged(int percent) {
        // Opacity is only stored; it is not pushed to the activity or pager.
        strokeStyles.setOpacity(tool, percent);
    }

    public void onToolSelected(ToolType type) {
        if (toolbarHost == null) {
            return;
        }
        // The stored size is limited here but, unlike onSizeChanged, not rounded.
        float max = type == ToolType.INK ? 8f : 12f;
        float v = LoadingDialogHelper.atMost(strokeStyles.getSize(type), max);
        DocumentActivity activity = ((DocumentCallbacks) toolbarHost).activity;
        PdfPagerView pager = activity.pagerView;
        if (pager != null) {
            // The domain is DRAW for every tool, the eraser included.
            pager.setAnnotationDomain(AnnotationCategory.DRAW);
        }
        activity.setToolMode(DocumentActivity.toolModeFor(type));
        DocumentActivity current = ((DocumentCallbacks) toolbarHost).activity;
        current.strokeWidth = v;
        PdfPagerView currentPager = current.pagerView;
        if (currentPager != null) {
            currentPager.setAnnotationStrokeWidth(v);
        }
        // OR-ing 0xFF000000 makes the color fully opaque, e.g. 0x80FF0000 becomes 0xFFFF0000;
        // opacity is passed separately from the store.
        int color = ((DocumentCallbacks) toolbarHost).getAnnotationColor(type) | 0xFF000000;
        int opacity = strokeStyles.getOpacity(type);
        overlay.updateToolStyle(type, color, v, opacity);
    }

    /**
     * Any type other than the four shapes and eraser, ink included, falls to the ink hint.
     */
    public static int hintResId(ToolType type) {
        switch (type) {
            case SHAPE_LINE: return R.string.chrome_hint_draw_line;
            case SHAPE_RECT: return R.string.chrome_hint_draw_rect;
            case SHAPE_OVAL: return R.string.chrome_hint_draw_oval;
            case ERASER:     return R.string.chrome_hint_draw_erase;
            default:         return R.string.chrome_hint_draw_ink;
        }
    }
}
