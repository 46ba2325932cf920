/*
 * Holds the current tool style (color, size in points, opacity in percent) and shows it as a
 * floating pill of options at the bottom centre of a container. updateToolStyle stores a new style
 * and rebuilds the pill with only the options that tool supports. Tapping an option reaches
 * openPopup, which shows a PropertyPanel through the PopupManager and hides the pill while it is
 * open. Each popup is paired with a PropertyUpdateRunnable and a MultiTaskRunnable that share one
 * done flag, so the update runs at most once. container and dialogHost must both be set before any
 * popup can open.
 */
package app.panel;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.briteto.pdfreader.pdfviewer.R;

import app.listener.MultiTaskRunnable;
import app.dispatch.DelegateHandler;
import app.dispatch.TaskDispatcher;
import app.state.TaggedDispatcher;
import app.sheet.DismissReason;
import app.sheet.MotionUtils;
import app.sheet.SheetDialogLayout;
import ui.popup.PopupManager;
import annotation.ToolType;
import app.revenue.NativeLookup;
import androidx.core.content.ContextCompat;

public final class PropertyPanelController {
    /**
     * Parent the pill is added to; while it is null, no pill is built and no popup opens.
     */
    public ViewGroup container;
    public PopupManager dialogHost;
    public MultiTaskRunnable guard;
    public SheetDialogLayout pendingCancel;
    public PropertyUpdateRunnable pendingUpdate;
    public PropertyPanel popupView;
    public ColorPropertyView panel;
    public Object target;
    public ToolType toolType;
    /**
     * These defaults match the ones given to a newly built pill.
     */
    public int color = -41682;
    public float sizePt = 4.0f;
    public int opacityPct = 72;

    /**
     * Settles any previous popup first, so at most one popup and one pending update exist at a
     * time.
     */
    public static void openPopup(PropertyPanelController propertyPanelController, int kind) {
        if (propertyPanelController.container == null || propertyPanelController.dialogHost == null) {
            return;
        }
        propertyPanelController.hidePopup(false);
        int color = propertyPanelController.color;
        float size = propertyPanelController.sizePt;
        int opacity = propertyPanelController.opacityPct;
        Object target = propertyPanelController.target;
        // A one-element array lets the pending update and its guard share a mutable flag; once it
        // is set, the update no longer runs.
        boolean[] done = {false};
        // target must implement ToolPropertyListener or be null, or the cast throws. The runnable
        // carries the values read just above.
        propertyPanelController.pendingUpdate = new PropertyUpdateRunnable(propertyPanelController, done, kind, color, (ToolPropertyListener) target, size, opacity);
        propertyPanelController.guard = new MultiTaskRunnable(done, 23);
        ToolType toolType = propertyPanelController.toolType;
        // Underline and strike-out get the ratio presets; every other tool, including a null tool
        // type, gets the scale presets.
        float[] presets = toolType == ToolType.UNDERLINE || toolType == ToolType.STRIKE_OUT ? PropertyPanel.RATIO_PRESETS : PropertyPanel.SCALE_PRESETS;
        // The title and subtitle follow the kind: 1 uses the size strings, 2 the opacity strings
        // and anything else the color strings.
        PropertyPanel propertyPanel = new PropertyPanel(propertyPanelController.container.getContext(), kind, propertyPanelController.color, propertyPanelController.sizePt, propertyPanelController.opacityPct, new TaggedDispatcher(propertyPanelController, 16), kind == 1 ? propertyPanelController.container.getContext().getString(R.string.chrome_property_size_title) : kind == 2 ? propertyPanelController.container.getContext().getString(R.string.chrome_property_opacity_title) : propertyPanelController.container.getContext().getString(R.string.chrome_property_color_title), kind == 1 ? propertyPanelController.container.getContext().getString(R.string.chrome_property_size_subtitle) : kind == 2 ? propertyPanelController.container.getContext().getString(R.string.chrome_property_opacity_subtitle) : propertyPanelController.container.getContext().getString(R.string.chrome_property_color_subtitle), presets);
        propertyPanelController.popupView = propertyPanel;
        // The returned sheet is kept so hidePopup can cancel it later.
        SheetDialogLayout showPopup = propertyPanelController.dialogHost.showPopup(propertyPanel, new TaskDispatcher(16, propertyPanelController, propertyPanelController.pendingUpdate, propertyPanel));
        propertyPanelController.pendingCancel = showPopup;
        // The pill stays hidden while the popup shows; hidePopup(true) brings it back.
        ColorPropertyView colorPropertyView = propertyPanelController.panel;
        if (colorPropertyView != null) {
            colorPropertyView.setVisibility(View.GONE);
        }
    }

    /**
     * A live overlay shows its option pill (when a tool style built one); an inactive one closes
     * any open popup and hides the pill.
     */
    public final void setActive(boolean active) {
        if (!active) {
            hidePopup(false);
        }
        if (panel != null) {
            panel.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns whether a popup view was recorded. With restorePanel false, every popup reference is
     * cleared. With true, the references stay and the pill is shown again, and a later call finds
     * the pending update already marked done.
     */
    public final boolean hidePopup(boolean restorePanel) {
        boolean wasShowing = this.popupView != null;
        PropertyUpdateRunnable propertyUpdateRunnable = this.pendingUpdate;
        if (propertyUpdateRunnable != null) {
            // Runs the pending update, which writes back the value of its kind captured when the
            // popup opened, unless its done flag is already set.
            propertyUpdateRunnable.run();
        }
        SheetDialogLayout sheetDialogLayout = this.pendingCancel;
        if (sheetDialogLayout != null) {
            sheetDialogLayout.setOption(DismissReason.CANCEL);
        }
        if (!restorePanel) {
            this.popupView = null;
            this.pendingCancel = null;
            this.pendingUpdate = null;
            this.guard = null;
        }
        if (restorePanel) {
            ColorPropertyView colorPropertyView = this.panel;
            if (colorPropertyView != null) {
                colorPropertyView.setVisibility(View.VISIBLE);
            }
        }
        return wasShowing;
    }

    /**
     * Closes any open popup before checking the container, so a popup is closed even when there is
     * no container to hold a pill.
     */
    public final void updateToolStyle(ToolType toolType, int color, float size, int opacity) {
        boolean showOpacity;
        boolean showSize;
        this.toolType = toolType;
        this.color = color;
        this.sizePt = size;
        this.opacityPct = opacity;
        // Closes any open popup; its pending update is disarmed first, so the values captured when
        // it opened neither overwrite the new style nor reach the tool listener.
        if (this.guard != null) {
            this.guard.run();
        }
        hidePopup(false);
        if (this.container == null) {
            return;
        }
        boolean hasTool = false;
        // Size applies only to the ink, shape, underline and strike-out tools; a null tool shows
        // no size option.
        if (toolType != null) {
            switch (toolType) {
                case INK:
                case SHAPE_RECT:
                case SHAPE_OVAL:
                case SHAPE_LINE:
                case UNDERLINE:
                case STRIKE_OUT:
                    showSize = true;
                    break;
                default:
                    showSize = false;
                    break;
            }
        } else {
            showSize = false;
        }
        if (NativeLookup.supportsOpacity(toolType)) {
            showOpacity = true;
        } else {
            showOpacity = false;
        }
        // A non-null tool other than the eraser always gets at least the color option; the pill is
        // hidden only when no option applies.
        if (toolType != null && toolType != ToolType.ERASER) {
            hasTool = true;
        }
        if (hasTool || showSize || showOpacity) {
            // The pill is built and animated in only once, then reused; its fields are set
            // directly to the same defaults the controller starts with.
            if (this.panel == null) {
                ColorPropertyView colorPropertyView = new ColorPropertyView(this.container.getContext());
                colorPropertyView.color = -41682;
                colorPropertyView.sizePt = 4.0f;
                colorPropertyView.opacityPct = 72;
                colorPropertyView.setOrientation(LinearLayout.HORIZONTAL);
                colorPropertyView.setGravity(Gravity.CENTER_VERTICAL);
                colorPropertyView.setMinimumHeight(colorPropertyView.dp(52.0f));
                colorPropertyView.setPadding(colorPropertyView.dp(7.0f), colorPropertyView.dp(4.0f), colorPropertyView.dp(7.0f), colorPropertyView.dp(4.0f));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(ContextCompat.getColor(colorPropertyView.getContext(), R.color.chrome_surface_1));
                gradientDrawable.setCornerRadius(colorPropertyView.dp(26.0f));
                gradientDrawable.setStroke(colorPropertyView.dp(1.0f), ContextCompat.getColor(colorPropertyView.getContext(), R.color.chrome_hairline_strong));
                colorPropertyView.setBackground(gradientDrawable);
                colorPropertyView.setElevation(colorPropertyView.dp(10.0f));
                this.panel = colorPropertyView;
                colorPropertyView.setListener(new DelegateHandler(this));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                ViewGroup viewGroup = this.container;
                // Bottom margin of 10 dp, converted with the container's density.
                layoutParams.bottomMargin = viewGroup == null ? 0 : Math.round(viewGroup.getResources().getDisplayMetrics().density * 10.0f);
                this.container.addView(this.panel, layoutParams);
                MotionUtils.animateIn(this.panel);
            }
            ColorPropertyView colorPropertyView2 = this.panel;
            // Each style change rebuilds the pill's options, and the view fields are cleared first
            // so refresh never paints views that were removed.
            colorPropertyView2.removeAllViews();
            colorPropertyView2.colorSwatch = null;
            colorPropertyView2.sizeBar = null;
            colorPropertyView2.sizeLabel = null;
            colorPropertyView2.opacitySwatch = null;
            colorPropertyView2.opacityLabel = null;
            int swatchSize = colorPropertyView2.dp(23.0f);
            View view = new View(colorPropertyView2.getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(swatchSize, swatchSize));
            colorPropertyView2.colorSwatch = view;
            // The color pill is always first, so it is the one added without a divider; its
            // returned label is not kept because refresh never rewrites it.
            colorPropertyView2.addOption(true, view, "Color", new OptionClickListener(colorPropertyView2, 0));
            if (showSize) {
                colorPropertyView2.sizeBar = new View(colorPropertyView2.getContext());
                // The size bar starts at 30 by 4 dp, and refresh then sets its height from the
                // size.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(colorPropertyView2.dp(30.0f), colorPropertyView2.dp(4.0f));
                colorPropertyView2.sizeBar.setLayoutParams(layoutParams2);
                // The placeholder texts here and below are replaced by the setters that follow.
                colorPropertyView2.sizeLabel = colorPropertyView2.addOption(false, colorPropertyView2.sizeBar, "4 pt", new OptionClickListener(colorPropertyView2, 1));
            }
            if (showOpacity) {
                colorPropertyView2.opacitySwatch = new View(colorPropertyView2.getContext());
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(colorPropertyView2.dp(23.0f), colorPropertyView2.dp(23.0f));
                colorPropertyView2.opacitySwatch.setLayoutParams(layoutParams3);
                colorPropertyView2.opacityLabel = colorPropertyView2.addOption(false, colorPropertyView2.opacitySwatch, "72%", new OptionClickListener(colorPropertyView2, 2));
            }
            // Paints with the pill's previous values; the three setters then apply the new style,
            // each repainting once more.
            colorPropertyView2.refresh();
            this.panel.setColor(color);
            this.panel.setSizePt(size);
            this.panel.setOpacityPct(opacity);
            this.panel.setVisibility(View.VISIBLE);
            return;
        }
        ColorPropertyView colorPropertyView3 = this.panel;
        if (colorPropertyView3 != null) {
            colorPropertyView3.setVisibility(View.GONE);
        }
    }
}
