/*
 * Connects the rich-text dock to the editor. The presenter registers itself as the dock's
 * listener, changes the list type of the selected block, and in refresh mirrors the current style
 * into the dock's controls and positions the dock. refresh shows the dock only while the editor is
 * editing an editable, active selected block. Otherwise it resets the controls once (guarded by
 * dirty), hides the dock, and clears the editor's extent once (guarded by shown). The pinned and
 * offset fields decide how high the dock sits, and the space it takes is reported to the editor
 * through setMaxExtent.
 */
package app.callbacks;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.editor.EditController;
import app.sheet.ChromeStyles;
import blockmodel.TextBlock;
import blockmodel.TextStyle;
import app.undo.RestoreListAction;
import app.feature.AiFeatureHelper;

import com.briteto.pdfreader.pdfviewer.R;
import com.syromex.pdf.editor.ui.features.text.RteDock;

import database.RefreshRunnable;

import pdf.editor.ui.BlockOperation;
import pdf.editor.ui.EditState;
import pdf.editor.ui.PageEditController;
import pdf.editor.ui.SelectionActions;

public final class DockPresenter implements DockListener {
    /**
     * Pixel size from the chrome_dock_height dimension. It stands in for the dock's height
     * whenever the dock has not been laid out and still reports a height of 0.
     */
    public final int dockHeight;
    public final EditController editor;
    public final RteDock dock;
    public final ViewportInsetsListener overlay;
    /**
     * Set whenever the dock is shown for an editable block. It makes the control reset in refresh
     * run once after editing ends instead of on every call.
     */
    public boolean dirty;
    /**
     * When true, refresh lifts the dock by offset pixels, less any screen area below the parent.
     * When false, it lifts the dock by dockHeight.
     */
    public boolean pinned;
    /**
     * True while the dock is visible, so setMaxExtent(0) is sent only on the first hiding refresh.
     */
    public boolean shown;
    public int offset;

    public DockPresenter(EditController editor, RteDock dock, ViewGroup viewGroup) {
        this.editor = editor;
        this.dock = dock;
        this.overlay = new ViewportInsetsListener(viewGroup, this);
        this.dockHeight = dock.getResources().getDimensionPixelSize(R.dimen.chrome_dock_height);
        dock.setListener(this);
    }

    /**
     * Sets the list type of the selected editable block, using 0 for none, 1 for bullet and 2 for
     * numbered, as the buttons in refresh show. It queues a native setBlockList command that
     * carries a RestoreListAction holding the previous type. With no editable selection nothing
     * happens.
     */
    public final void setListType(int listType) {
        PageEditController pageEditController = editor.session;
        TextBlock selectedTextBlock = pageEditController.state.selectedBlock;
        // The current type is read from session.state, while the change below goes through
        // session.pointer.state. With no editable block the current type counts as 0, so a request
        // for 0 stays 0.
        int i = selectedTextBlock != null && selectedTextBlock.isEditable() ? selectedTextBlock.listType : 0;
        // Choosing the current list type again turns the list off
        if (i == listType) {
            listType = 0;
        }
        SelectionActions selectionActions = pageEditController.pointer;
        EditState editState = selectionActions.state;
        TextBlock textBlock = editState.selectedBlock;
        if (textBlock != null && textBlock.isEditable()) {
            // Saved before the field is overwritten so the restore action receives the old type.
            int previousListType = textBlock.listType;
            textBlock.listType = listType;
            int version = editState.revision;
            selectionActions.executor.queueNativeText("setBlockList", textBlock, new BlockOperation(textBlock, listType, 1), version, selectionActions.host, new RestoreListAction(selectionActions, textBlock, previousListType), true);
            selectionActions.view.invalidate();
            ((RefreshRunnable) selectionActions.historyRecorder).run();
        }
    }

    /**
     * Rebuilds the dock's whole display from the editor on each call, rather than applying single
     * changes.
     */
    public final void refresh() {
        EditController editController = editor;
        PageEditController pageEditController = editController.session;
        boolean editing = editController.isEditing();
        int[] palette = ChromeStyles.palette;
        RteDock rteDock = dock;
        if (editing) {
            TextBlock selectedBlock = pageEditController.state.selectedBlock;
            // All three checks must pass for the dock to be shown. If any fails, control falls
            // through to the reset-and-hide path below.
            if (selectedBlock != null && selectedBlock.isEditable() && pageEditController.state.active) {
                this.dirty = true;
                TextStyle currentStyle = editController.getCurrentStyle();
                // With no current style the controls keep their previous state, but the dock is
                // still made visible and positioned.
                if (currentStyle != null) {
                    TextBlock selectedTextBlock = pageEditController.state.selectedBlock;
                    int i = 0;
                    int listType = selectedTextBlock != null && selectedTextBlock.isEditable() ? selectedTextBlock.listType : 0;
                    int alignment = currentStyle.alignment;
                    int color = currentStyle.color;
                    float textSize = currentStyle.size;
                    rteDock.updateButtonTextState(rteDock.boldButton, currentStyle.bold);
                    rteDock.updateButtonTextState(rteDock.italicButton, currentStyle.italic);
                    rteDock.updateButtonTextState(rteDock.underlineButton, currentStyle.underline);
                    rteDock.updateButtonTextState(rteDock.strikeButton, currentStyle.strikethrough);
                    ((GradientDrawable) rteDock.colorDot.getBackground()).setColor(color);
                    // Alignment 1 shows the center icon, 2 the right icon and 3 the justify icon;
                    // 0 and any other value show the left icon.
                    rteDock.alignButton.setImageResource(alignment != 1
                            ? alignment != 2
                            ? alignment != 3
                            ? R.drawable.chrome_ic_align_left
                            : R.drawable.chrome_ic_align_justify
                            : R.drawable.chrome_ic_align_right
                            : R.drawable.chrome_ic_align_center);
                    // OR with -16777216 (0xFF000000) forces full alpha on both sides, so a swatch
                    // matches the text color whatever either alpha is. The loop reads the first 12
                    // palette entries. When none matches, selectedSwatch stays -1 and no swatch is
                    // marked.
                    int opaqueColor = color | -16777216;
                    int selectedSwatch = -1;
                    for (int i7 = 0; i7 < 12; i7++) {
                        if ((palette[i7] | -16777216) == opaqueColor) {
                            selectedSwatch = i7;
                            break;
                        }
                    }
                    int i8 = 0;
                    while (true) {
                        View[] viewArr = rteDock.colorSwatches;
                        if (i8 >= viewArr.length) {
                            break;
                        }
                        viewArr[i8].setBackground(rteDock.createSwatchBackground(palette[i8], i8 == selectedSwatch));
                        i8++;
                    }
                    // Align views are matched by position to alignment codes 0 to 3, so the view
                    // at index k is highlighted when alignment equals k. The counter i declared
                    // earlier is reused here.
                    int[] iArr = {0, 1, 2, 3};
                    while (true) {
                        ImageView[] imageViewArr = rteDock.alignViews;
                        if (i >= imageViewArr.length) {
                            break;
                        }
                        ImageView imageView = imageViewArr[i];
                        imageView.setBackground(rteDock.createRoundedBackground(alignment == iArr[i]));
                        imageView.setColorFilter(ContextCompat.getColor(rteDock.getContext(), alignment == iArr[i] ? R.color.chrome_accent : R.color.chrome_text_2));
                        i++;
                    }
                    rteDock.updateTextState(rteDock.noneListButton, listType == 0);
                    rteDock.updateTextState(rteDock.bulletListButton, listType == 1);
                    rteDock.updateTextState(rteDock.numberListButton, listType == 2);
                    // The font list can be null, in which case its highlight step is skipped.
                    // Otherwise each view is highlighted when fontIds at the same index equals the
                    // style's fontIndex.
                    if (rteDock.fontViews != null) {
                        int i9 = 0;
                        while (true) {
                            TextView[] textViewArr = rteDock.fontViews;
                            if (i9 >= textViewArr.length) {
                                break;
                            }
                            rteDock.updateTextState(textViewArr[i9], currentStyle.fontIndex == rteDock.fontIds[i9]);
                            i9++;
                        }
                    }
                    rteDock.sizeValueLabel.setText(AiFeatureHelper.formatNumber(textSize));
                    rteDock.updatingState = true;
                    // The size bar covers sizes 6 to 96
                    float clampedSize = textSize < 6.0f ? 6.0f : (textSize > 96.0f ? 96.0f : textSize);
                    // Progress is the clamped size minus 6: 12 gives 6, 3 gives 0 and 100 gives
                    // 90. updatingState is true only around this call.
                    rteDock.sizeSeekBar.setProgress(Math.round(clampedSize) - 6);
                    rteDock.updatingState = false;
                    // The multiplier is lineHeight divided by size; for example, 14.4 / 12 gives
                    // 1.2. A size of zero or below falls back to 1.2, which avoids dividing by
                    // zero.
                    float lineSpacingMultiplier = textSize > 0.0f ? currentStyle.lineHeight / textSize : 1.2f;
                    rteDock.lineButton.setText(AiFeatureHelper.formatNumber(lineSpacingMultiplier) + "x");
                    for (int i10 = 0; i10 < rteDock.lineSpacingViews.length; i10++) {
                        // An option is highlighted when it lies within 0.05 of the multiplier, so
                        // 1.23 matches 1.2 but 1.26 does not. lineSpacingViews must not be longer
                        // than LINE_SPACINGS.
                        rteDock.updateTextState(rteDock.lineSpacingViews[i10], Math.abs(lineSpacingMultiplier - RteDock.LINE_SPACINGS[i10]) < 0.05f);
                    }
                }
                rteDock.setVisibility(View.VISIBLE);
                int translation;
                if (pinned) {
                    // Space between the bottom of the parent and the bottom of the root view
                    int overlapBelow;
                    ViewParent parent = rteDock.getParent();
                    if (!(parent instanceof View)) {
                        overlapBelow = 0;
                    } else {
                        View parentView = (View) parent;
                        View rootView = parentView.getRootView();
                        if (rootView != null && rootView != parentView) {
                            int[] parentLocation = new int[2];
                            int[] rootLocation = new int[2];
                            parentView.getLocationOnScreen(parentLocation);
                            rootView.getLocationOnScreen(rootLocation);
                            int parentBottom = parentView.getHeight() + parentLocation[1];
                            overlapBelow = Math.max(0, rootView.getHeight() + rootLocation[1] - parentBottom);
                        } else {
                            overlapBelow = 0;
                        }
                    }
                    // Lifts the dock by offset less the space below the parent, never by less than
                    // zero. Offset 300 with 120 below gives a translation of -180, while offset
                    // 100 with 120 below gives 0.
                    translation = -Math.max(0, offset - overlapBelow);
                } else {
                    // When not pinned, the dock is moved up by its own nominal height.
                    translation = -dockHeight;
                }
                rteDock.setTranslationY(translation);
                // The reported extent is the measured dock height, or dockHeight while that is
                // still 0, plus offset when pinned. For example, pinned with offset 300 and an
                // unmeasured dock reports 300 + dockHeight.
                editController.setMaxExtent(pinned ? offset + (rteDock.getHeight() > 0 ? rteDock.getHeight() : dockHeight) : rteDock.getHeight() > 0 ? rteDock.getHeight() : dockHeight);
                this.shown = true;
                return;
            }
        }
        // The reset path returns the controls to defaults (black color, left alignment, size 12,
        // spacing 1.2x) and hides the dock.
        if (dirty) {
            rteDock.updateButtonTextState(rteDock.boldButton, false);
            rteDock.updateButtonTextState(rteDock.italicButton, false);
            rteDock.updateButtonTextState(rteDock.underlineButton, false);
            rteDock.updateButtonTextState(rteDock.strikeButton, false);
            ((GradientDrawable) rteDock.colorDot.getBackground()).setColor(Color.BLACK);
            int i = 0;
            while (true) {
                View[] viewArr = rteDock.colorSwatches;
                if (i >= viewArr.length) {
                    break;
                }
                viewArr[i].setBackground(rteDock.createSwatchBackground(palette[i], false));
                i++;
            }
            rteDock.alignButton.setImageResource(R.drawable.chrome_ic_align_left);
            int i1 = 0;
            while (true) {
                ImageView[] imageViewArr = rteDock.alignViews;
                if (i1 >= imageViewArr.length) {
                    break;
                }
                ImageView imageView = imageViewArr[i1];
                imageView.setBackground(rteDock.createRoundedBackground(false));
                imageView.setColorFilter(ContextCompat.getColor(rteDock.getContext(), R.color.chrome_text_2));
                i1++;
            }
            rteDock.updateTextState(rteDock.noneListButton, false);
            rteDock.updateTextState(rteDock.bulletListButton, false);
            rteDock.updateTextState(rteDock.numberListButton, false);
            if (rteDock.fontViews != null) {
                int i2 = 0;
                while (true) {
                    TextView[] textViewArr = rteDock.fontViews;
                    if (i2 >= textViewArr.length) {
                        break;
                    }
                    rteDock.updateTextState(textViewArr[i2], false);
                    i2++;
                }
            }
            rteDock.sizeValueLabel.setText(AiFeatureHelper.formatNumber(12.0f));
            rteDock.updatingState = true;
            // Progress 6 corresponds to size 12 under the size bar's minus-6 rule.
            rteDock.sizeSeekBar.setProgress(Math.round(12.0f) - 6);
            rteDock.updatingState = false;
            rteDock.lineButton.setText(AiFeatureHelper.formatNumber(1.2f) + "x");
            int i3 = 0;
            while (true) {
                TextView[] textViewArr = rteDock.lineSpacingViews;
                if (i3 >= textViewArr.length) {
                    break;
                }
                rteDock.updateTextState(textViewArr[i3], false);
                i3++;
            }
            rteDock.hide();
            dirty = false;
        }
        // The editor extent is cleared only when the dock had been shown, so repeated
        // calls skip it.
        rteDock.setVisibility(View.GONE);
        if (!shown) {
            return;
        }
        shown = false;
        editController.setMaxExtent(0);
    }
}
