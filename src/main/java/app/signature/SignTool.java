package app.signature;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.io.File;

import annotation.AnnotationCategory;

import app.hint.HintPanel;
import app.model.ModeHost;
import app.model.ToolMode;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.EditorTool;
import app.pdf.editor.SignatureStore;
import app.settings.SettingsCache;
import app.shapes.ShapeTool;
import app.sheet.DismissListener;
import app.sheet.DismissReason;
import app.sheet.SheetDialogLayout;
import result.CompletionCallback;
import ui.popup.PopupManager;

/**
 * Sign mode: a toolbar with the signature, initials and date tools. Each opens a sheet listing the
 * saved images of its folder, from which one is picked or a new one drawn.
 */
public final class SignTool implements ModeHost, ToolListener, DismissListener {
    /** The toolbar tool highlighted when the mode opens. */
    public int selectedIndex;
    /** 1 while initials are chosen, 0 for signatures. */
    public int activeTool;
    public DocumentCallbacks documentHost;
    public ViewGroup container;
    public SignatureToolbar toolbar;
    public SettingsCache fileStore;
    public PopupManager popupManager;
    /** The open picker sheet, whose frame the drawing and date views replace. */
    public SheetDialogLayout activeOverlay;
    public HintPanel hintBar;

    @Override
    public ToolMode mode() {
        return ToolMode.SIGN;
    }

    @Override
    public void attach(DocumentCallbacks host, ViewGroup overlay, ViewGroup sheetContainer, PopupManager popupManager) {
        documentHost = host;
        container = overlay;
        this.popupManager = popupManager;
        if (fileStore == null) {
            fileStore = new SettingsCache(overlay.getContext());
        }
        overlay.removeAllViews();
        sheetContainer.removeAllViews();
        if (host != null) {
            host.activity.setAnnotateMode(true);
        }
        hintBar = new HintPanel(overlay);
        toolbar = new SignatureToolbar(sheetContainer.getContext());
        toolbar.setListener(this);
        toolbar.setActiveTool(selectedIndex);
        sheetContainer.addView(toolbar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void detach(ViewGroup overlay, ViewGroup sheetContainer) {
        removeHintView();
        if (activeOverlay != null) {
            activeOverlay.dismiss(DismissReason.CANCEL);
        }
        overlay.removeAllViews();
        sheetContainer.removeAllViews();
        hintBar = null;
        documentHost = null;
        container = null;
        toolbar = null;
        popupManager = null;
    }

    @Override
    public boolean handleBack() {
        if (activeOverlay == null) {
            return false;
        }
        activeOverlay.dismiss(DismissReason.CANCEL);
        return true;
    }

    public void removeHintView() {
        if (hintBar != null) {
            hintBar.dismiss();
        }
    }

    /** Opens the picker of folderName's saved images; a picked one is placed at width x height with placeHint shown. */
    public void showPicker(String title, String folderName, float width, float height, int placeHint) {
        File dir = fileStore.getSubdirectory(folderName, true);
        SignPickerRequest request = new SignPickerRequest(this, container.getContext(), folderName, title, width,
                height, placeHint);
        activeOverlay = popupManager.showPopup(new SignaturePickerDialog(container.getContext(), title,
                dir == null ? null : dir.listFiles(), "initials".equals(folderName), request), this);
    }

    /**
     * Closes the open sheet and stages image for the virtual signature tool at width x height
     * (0 for the default size), with placeHint shown.
     */
    public void placeImage(Bitmap image, float width, float height, int placeHint) {
        if (activeOverlay != null) {
            activeOverlay.dismiss(DismissReason.COMMIT);
        }
        if (documentHost == null) {
            return;
        }
        SignatureStore.reset();
        SignatureStore.active = true;
        SignatureStore.bitmap = image;
        SignatureStore.offsetX = width;
        SignatureStore.offsetY = height;
        SignatureStore.mode = AnnotationCategory.SIGN;
        documentHost.activity.setToolMode(EditorTool.VirtualSignature);
        if (hintBar != null) {
            hintBar.showHint(placeHint);
        }
    }

    @Override
    public void onDismissed(DismissReason reason) {
        // The sheet that OK closed goes after the list re-shown in its place, which stays the open one.
        if (popupManager == null || popupManager.activePopup != activeOverlay && popupManager.pendingPopup != activeOverlay) {
            activeOverlay = null;
        }
    }

    @Override
    public void requestExit(CompletionCallback done) {
        ShapeTool.askToSave(documentHost, done);
    }
}
