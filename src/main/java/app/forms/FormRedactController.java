package app.forms;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.hint.HintPanel;
import app.model.FormHost;
import app.model.ModeHost;
import app.model.ToolMode;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.EditorTool;
import app.sheet.MotionUtils;

import com.briteto.pdfreader.pdfviewer.R;

import form.FieldType;

import tools.RedactListener;
import tools.Tool;
import tools.ToolBar;

import ui.popup.PopupManager;

/**
 * Kind 0 is the forms mode (fill, or add a field of a type picked on a ToolPalette); kind 1 the
 * redact mode (text, area or eraser picked on a ToolBar). For kind 0 toolState is the FieldType and
 * activeTool the palette; for kind 1 activeTool is the Tool and toolState the bar.
 */
public final class FormRedactController implements ModeHost, RedactListener {
    public final int kind;
    public Object toolState;
    public Object activeTool;
    public FormHost host;
    public HintPanel hintView;

    public FormRedactController(int kind) {
        this.kind = kind;
    }

    @Override
    public ToolMode mode() {
        return kind == 0 ? ToolMode.FORMS : ToolMode.REDACT;
    }

    @Override
    public void attach(DocumentCallbacks host, ViewGroup overlayContainer, ViewGroup toolbarContainer,
            PopupManager popupManager) {
        this.host = host;
        overlayContainer.removeAllViews();
        toolbarContainer.removeAllViews();
        hintView = new HintPanel(overlayContainer);
        LinearLayout bar;
        if (kind == 0) {
            FieldType field = toolState != null ? (FieldType) toolState : FieldType.FILL;
            toolState = field;
            ToolPalette palette = new ToolPalette(toolbarContainer.getContext(), null);
            palette.addTool(FieldType.FILL, R.drawable.chrome_ic_form_fill, R.string.chrome_forms_tool_fill);
            palette.addTool(FieldType.TEXT, R.drawable.chrome_ic_text, R.string.chrome_forms_tool_text);
            palette.addTool(FieldType.CHECKBOX, R.drawable.chrome_ic_forms, R.string.chrome_forms_tool_checkbox);
            palette.addTool(FieldType.RADIO, R.drawable.chrome_ic_forms, R.string.chrome_forms_tool_radio);
            palette.addTool(FieldType.CHOICE, R.drawable.chrome_ic_forms, R.string.chrome_forms_tool_choice);
            palette.addTool(FieldType.SIGNATURE, R.drawable.chrome_ic_sign, R.string.chrome_forms_tool_signature);
            palette.setListener(this);
            activeTool = palette;
            bar = palette;
            host.activity.enterFormMode(field);
            syncActiveTool();
            hintView.showHint(hintResourceFor(field));
        } else {
            Tool tool = activeTool != null ? (Tool) activeTool : Tool.TEXT;
            activeTool = tool;
            ToolBar toolBar = new ToolBar(toolbarContainer.getContext(), null);
            toolBar.addTool(Tool.TEXT, R.drawable.chrome_ic_text, R.string.chrome_hint_redact_text);
            toolBar.addTool(Tool.AREA, R.drawable.chrome_ic_forms, R.string.chrome_hint_redact_area);
            toolBar.addTool(Tool.ERASER, R.drawable.chrome_ic_eraser, R.string.chrome_annot_eraser);
            toolBar.setListener(this);
            toolBar.setActiveTool(tool);
            toolState = toolBar;
            bar = toolBar;
            host.activity.setAnnotateMode(true);
            applyRedactMode();
            hintView.showHint(tool == Tool.AREA ? R.string.chrome_hint_redact_area
                    : tool == Tool.ERASER ? R.string.chrome_hint_redact_erase : R.string.chrome_hint_redact_text);
        }
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        toolbarContainer.addView(bar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MotionUtils.animateIn(bar);
    }

    @Override
    public void detach(ViewGroup overlayContainer, ViewGroup toolbarContainer) {
        if (hintView != null) {
            hintView.dismiss();
        }
        hintView = null;
        if (kind == 0 && host != null) {
            DocumentCallbacks callbacks = (DocumentCallbacks) host;
            callbacks.activity.setFillFormMode(false);
            callbacks.activity.setPrepareFormMode(false);
            activeTool = null;
        } else if (kind == 1) {
            toolState = null;
        }
        overlayContainer.removeAllViews();
        toolbarContainer.removeAllViews();
        host = null;
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    /** Puts the document into the redact tool that activeTool names. */
    public void applyRedactMode() {
        if (host == null) {
            return;
        }
        Tool tool = (Tool) activeTool;
        EditorTool editorTool = tool == Tool.AREA ? EditorTool.RedactArea
                : tool == Tool.ERASER ? EditorTool.RedactEraser : EditorTool.RedactText;
        ((DocumentCallbacks) host).activity.setToolMode(editorTool);
    }

    /** Shows the current field type as picked on the forms palette. */
    public void syncActiveTool() {
        if (kind == 0 && activeTool instanceof ToolPalette) {
            ((ToolPalette) activeTool).setActiveTool((FieldType) toolState);
        }
    }

    /** After a form undo or redo: the palette and the hint follow the current field type again. */
    public void refresh() {
        syncActiveTool();
        if (kind == 0 && hintView != null && toolState != null) {
            hintView.showHint(hintResourceFor((FieldType) toolState));
        }
    }

    public static int hintResourceFor(FieldType type) {
        switch (type) {
            case TEXT:
                return R.string.chrome_forms_add_text_status;
            case CHECKBOX:
                return R.string.chrome_forms_add_checkbox_status;
            case RADIO:
                return R.string.chrome_forms_add_radio_status;
            case CHOICE:
                return R.string.chrome_forms_add_choice_status;
            case SIGNATURE:
                return R.string.chrome_forms_add_signature_status;
            default:
                return R.string.chrome_forms_fill_status;
        }
    }
}
