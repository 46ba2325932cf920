package app.shapes;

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
import app.sheet.MotionUtils;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;

import result.CompletionCallback;

import strip.ToolEntry;
import strip.ToolListener;
import strip.ToolStripView;

import ui.popup.PopupManager;

/**
 * Markup mode: highlight, area highlight, underline and strike-out tools on a ToolStripView, with
 * the same color, size and opacity pill as the draw mode.
 */
public final class ShapeTool implements ModeHost, ToolListener, ToolPropertyListener {
    public ToolType tool = ToolType.HIGHLIGHT;
    public FormHost toolbarHost;
    public ToolStripView toolbar;
    public HintPanel hintBar;
    public PreferenceStore strokeStyles;
    public final PropertyPanelController overlay = new PropertyPanelController();

    @Override
    public ToolMode mode() { return ToolMode.MARKUP; }

    @Override
    public void attach(DocumentCallbacks host, ViewGroup overlayContainer,
                       ViewGroup toolbarContainer, PopupManager dialogHost) {
        toolbarHost = host;
        if (strokeStyles == null) {
            strokeStyles = new PreferenceStore(overlayContainer.getContext(), 1);
        }
        overlayContainer.removeAllViews();
        toolbarContainer.removeAllViews();
        host.activity.setAnnotateMode(true);
        hintBar = new HintPanel(overlayContainer);
        if (dialogHost == null) {
            throw new IllegalArgumentException();
        }
        overlay.container = overlayContainer;
        overlay.dialogHost = dialogHost;
        overlay.target = this;
        applyTool(tool);
        hintBar.showHint(hintResId(tool));
        ToolStripView bar = new ToolStripView(toolbarContainer.getContext(), null);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.addEntry(new ToolEntry(ToolType.HIGHLIGHT, R.drawable.chrome_ic_markup, R.string.chrome_annot_highlight));
        bar.addEntry(new ToolEntry(ToolType.AREA_HIGHLIGHT, R.drawable.chrome_ic_shape_rect, R.string.chrome_annot_area_highlight));
        bar.addEntry(new ToolEntry(ToolType.UNDERLINE, R.drawable.chrome_ic_text, R.string.chrome_annot_underline));
        bar.addEntry(new ToolEntry(ToolType.STRIKE_OUT, R.drawable.chrome_ic_shape_line, R.string.chrome_annot_strike_out));
        toolbar = bar;
        bar.setListener(this);
        toolbar.setActiveTool(tool);
        toolbarContainer.addView(toolbar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MotionUtils.animateIn(toolbar);
    }

    @Override
    public void detach(ViewGroup overlayContainer, ViewGroup toolbarContainer) {
        overlay.hidePopup(false);
        ColorPropertyView propertyView = overlay.panel;
        if (propertyView != null && overlay.container != null) {
            overlay.container.removeView(propertyView);
        }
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
        toolbarHost = null;
        toolbar = null;
    }

    @Override
    public boolean handleBack() {
        return overlay.hidePopup(true);
    }

    @Override
    public void requestExit(CompletionCallback done) {
        askToSave(toolbarHost, done);
    }

    /** Leaving Markup or Draw with marks that are not saved yet asks first whether to save them. */
    public static void askToSave(FormHost toolbarHost, CompletionCallback done) {
        DocumentActivity activity = toolbarHost == null ? null : ((DocumentCallbacks) toolbarHost).activity;
        if (activity == null || !activity.hasAnnotationChanges()) {
            done.complete(true);
            return;
        }
        activity.requestExit(() -> done.complete(true), () -> done.complete(false));
    }

    @Override
    public void onColorChanged(int argb) {
        if (toolbarHost != null) {
            ((DocumentCallbacks) toolbarHost).setAnnotationColor(tool, argb);
        }
    }

    @Override
    public void onSizeChanged(float pt) {
        // Underline and strike-out line widths, up to 12 points in 0.5 steps.
        float v = LoadingDialogHelper.atMost(Math.round(LoadingDialogHelper.atMost(pt, 12f) / 0.5f) * 0.5f, 12f);
        strokeStyles.setSize(tool, v);
        if (toolbarHost != null) {
            DocumentActivity activity = ((DocumentCallbacks) toolbarHost).activity;
            activity.strokeWidth = v;
            PdfPagerView pager = activity.pagerView;
            if (pager != null) {
                pager.setAnnotationStrokeWidth(v);
            }
        }
    }

    @Override
    public void onOpacityChanged(int percent) {
        strokeStyles.setOpacity(tool, percent);
    }

    /** Puts the pager into the markup tool and the pill onto that tool's stored style. */
    public void applyTool(ToolType type) {
        if (toolbarHost == null) {
            return;
        }
        float v = LoadingDialogHelper.atMost(strokeStyles.getSize(type), 12f);
        DocumentActivity activity = ((DocumentCallbacks) toolbarHost).activity;
        PdfPagerView pager = activity.pagerView;
        if (pager != null) {
            pager.setAnnotationDomain(AnnotationCategory.MARKUP);
            pager.setAnnotationStrokeWidth(v);
        }
        activity.setToolMode(DocumentActivity.toolModeFor(type));
        activity.strokeWidth = v;
        int color = ((DocumentCallbacks) toolbarHost).getAnnotationColor(type) | 0xFF000000;
        overlay.updateToolStyle(type, color, v, strokeStyles.getOpacity(type));
    }

    public static int hintResId(ToolType type) {
        switch (type) {
            case AREA_HIGHLIGHT: return R.string.chrome_hint_markup_area;
            case UNDERLINE:      return R.string.chrome_hint_markup_underline;
            case STRIKE_OUT:     return R.string.chrome_hint_markup_strike_out;
            // HIGHLIGHT, TEXT_HIGHLIGHT and any other type show the highlight hint.
            default:             return R.string.chrome_hint_markup_highlight;
        }
    }
}
