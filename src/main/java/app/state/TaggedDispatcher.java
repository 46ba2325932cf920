package app.state;

import android.graphics.RectF;
import android.view.View;

import annotation.Quad;
import app.forms.FormField;
import app.panel.ColorPropertyView;
import app.panel.PropertyListener;
import app.panel.ToolPropertyListener;
import app.panel.PropertyPanelController;
import app.sheet.DismissReason;
import app.pdf.editor.PdfPageView;
import app.pdf.editor.ReadingLayoutHost;
import app.model.DelegateHolder;
import app.task.TaskKey;
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;

/**
 * One class for several small roles, told apart by kind: a holder of text quads (kind -1, target
 * is the Quad array) and callbacks bound to a target.
 */
public final class TaggedDispatcher implements PropertyListener, app.ads.AdLoadCallback, app.promo.PromoView {

    public final Object target;
    public final int kind;

    public TaggedDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public TaggedDispatcher(Quad[] quads) {
        this(quads, -1);
    }

    /**
     * Kind -2: the text layout of an HWPX paragraph (app.table.layout.TextBlock); target is the
     * measuring context, whose key is the document.
     */
    public TaggedDispatcher(app.bitmap.TextMeasureCache context, paragraph.ParagraphNode node, int width) {
        this(context, -2);
    }

    /** Kind -2: the document the paragraph belongs to. */
    public app.model.document.DocumentState getSource() {
        return (app.model.document.DocumentState) ((app.bitmap.TextMeasureCache) target).key;
    }

    /**
     * The height of one line of the paragraph: the scaled size of the character shape of its first
     * run, or 0 when that run has no character shape in the document.
     */
    public static float computeOffset(app.bitmap.TextMeasureCache context, paragraph.ParagraphNode node) {
        if (node.runs.isEmpty() || node.runs.get(0).fontRef == null) {
            return 0.0f;
        }
        String fontRef = node.runs.get(0).fontRef;
        app.model.document.DocumentState state = (app.model.document.DocumentState) context.key;
        for (Object item : state.fieldState.sheet.fonts.items) {
            stylesheet.FontEntry font = (stylesheet.FontEntry) item;
            if (fontRef.equals(font.id)) {
                return font.size * context.getLayout().scale;
            }
        }
        return 0.0f;
    }

    public static TaggedDispatcher createEmpty() {
        return new TaggedDispatcher(Quad.EMPTY);
    }

    public static Quad[] copyArray(Quad[] quads) {
        return quads == null ? Quad.EMPTY : quads.clone();
    }

    /** Code points of the text, so that a surrogate pair stays one unit. */
    public static int[] toCodePointArray(String text) {
        return text.codePoints().toArray();
    }

    /**
     * Kind 27: a cloud file finished downloading for CloudManagerActivity (results.AdResult). A copy
     * in the cache was asked for to be opened, so it opens in the viewer of its type; an export
     * shows where the file was saved.
     */
    public void onFileDownloaded(java.io.File file) {
        android.app.Activity activity = (android.app.Activity) target;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity.getCacheDir().equals(file.getParentFile())) {
            documents.DocumentUtils.openDocument(activity, file.getAbsolutePath());
        } else {
            android.widget.Toast.makeText(activity, file.getAbsolutePath(), android.widget.Toast.LENGTH_LONG).show();
        }
    }

    public void onPageSelected(int position) {
        switch (kind) {
            case 11: {
                // A click toggles the item while the selection mode is on.
                ImageToPDFActivity activity = (ImageToPDFActivity) target;
                if (activity.actionMode != null) {
                    ImageToPDFActivity.toggleItemSelection(activity, position);
                }
                break;
            }
            default:
                break;
        }
    }

    /** Kind 9: completes a form request of the page view with the field the task produced. */
    public void dispatch(TaskKey request, boolean changed, FormField field) {
        switch (kind) {
            case 9:
                // A changed field is drawn again with the page's forms, as the other form results are.
                if (changed) {
                    PdfPageView.onFormActionResult((PdfPageView) target, request, field);
                } else {
                    ((PdfPageView) target).formController.completeRequest(request, true, false, field);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Kind 16: the property popup of a PropertyPanelController (target) reports each live value;
     * the controller, its pill and the tool listener take it at once. A cancel restores the values
     * captured when the popup opened (its pending update); a commit disarms that and closes it.
     */
    @Override
    public void onColorChanged(int color) {
        if (kind == 16) {
            PropertyPanelController controller = (PropertyPanelController) target;
            controller.color = color;
            ColorPropertyView panel = controller.panel;
            if (panel != null) {
                panel.setColor(color);
            }
            if (controller.target != null) {
                ((ToolPropertyListener) controller.target).onColorChanged(color);
            }
        }
    }

    @Override
    public void onScaleChanged(float pt) {
        if (kind == 16) {
            PropertyPanelController controller = (PropertyPanelController) target;
            controller.sizePt = pt;
            ColorPropertyView panel = controller.panel;
            if (panel != null) {
                panel.setSizePt(pt);
            }
            if (controller.target != null) {
                ((ToolPropertyListener) controller.target).onSizeChanged(pt);
            }
        }
    }

    @Override
    public void onOpacityChanged(int alpha) {
        if (kind == 16) {
            PropertyPanelController controller = (PropertyPanelController) target;
            controller.opacityPct = alpha;
            ColorPropertyView panel = controller.panel;
            if (panel != null) {
                panel.setOpacityPct(alpha);
            }
            if (controller.target != null) {
                ((ToolPropertyListener) controller.target).onOpacityChanged(alpha);
            }
        }
    }

    @Override
    public void onCommit() {
        if (kind == 16) {
            PropertyPanelController controller = (PropertyPanelController) target;
            if (controller.guard != null) {
                controller.guard.run();
            }
            if (controller.pendingCancel != null) {
                controller.pendingCancel.setOption(DismissReason.COMMIT);
            }
        }
    }

    /** Kind 28 (target the editor's DelegateHolder): the page view its reading host shows, or null. */
    private PdfPageView displayedPage() {
        View view = ((ReadingLayoutHost) ((DelegateHolder) target).target).getDisplayedView();
        return view instanceof PdfPageView ? (PdfPageView) view : null;
    }

    /**
     * Kind 28: re-renders the union of the given page regions (in page points; nulls are skipped)
     * and runs done once that render is in. Without a shown page done runs at once.
     */
    public void invalidateRegions(Runnable done, RectF... regions) {
        RectF union = new RectF();
        for (RectF region : regions) {
            if (region != null) {
                union.union(region);
            }
        }
        PdfPageView page = displayedPage();
        if (page == null) {
            if (done != null) {
                done.run();
            }
            return;
        }
        page.reloadRegion(union, done);
    }

    /** Kind 28: re-renders one page region. */
    public void invalidateArea(RectF area) {
        invalidateRegions(null, area);
    }

    /** Kind 28: re-renders the whole shown page. */
    public void reloadAll() {
        PdfPageView page = displayedPage();
        if (page != null) {
            page.reload(null);
        }
    }

    /** Kind 28: the page's text changed (a block was added or removed), so the whole page renders again. */
    public void resetTextState() {
        reloadAll();
    }

    /** Kind 15 (target the V4LanguageActivity): the native ad is placed, so its loading shimmer goes. */
    @Override
    public void onAdSkipped() {
        if (kind == 15) {
            ((databinding.ActivityV4LanguageBinding) ((com.briteto.pdfreader.pdfviewer.v4.activities.V4LanguageActivity) target).getBinding()).loadingViewBanner.setVisibility(View.GONE);
        }
    }

    /** Kind 15: no native ad came, so the whole banner area is hidden. */
    @Override
    public void onLoadFailed() {
        if (kind == 15) {
            ((databinding.ActivityV4LanguageBinding) ((com.briteto.pdfreader.pdfviewer.v4.activities.V4LanguageActivity) target).getBinding()).bannerRoot.setVisibility(View.GONE);
        }
    }

    /** Kind 22, LimitTimeDialog: the buy button is usable only while a product is offered. */
    @Override
    public void onDisconnected() {
        setBuyEnabled(false);
    }

    @Override
    public void onLoaded() {
        setBuyEnabled(true);
    }

    /** Kind 22: the offered price goes into the dialog's price line, as bindViews shows it. */
    @Override
    public void onProductSelected(String price) {
        app.promo.LimitTimeDialog dialog = (app.promo.LimitTimeDialog) target;
        dialog.message = price;
        if (dialog.binding != null) {
            app.databinding.LimitedPromoDialogBinding binding = (app.databinding.LimitedPromoDialogBinding) dialog.binding;
            binding.tvPrice.post(new app.dispatch2.DispatchRunnable(6, dialog, binding, price));
        }
        setBuyEnabled(true);
    }

    @Override
    public void onDismissed() {
        app.promo.LimitTimeDialog dialog = (app.promo.LimitTimeDialog) target;
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
    }

    @Override
    public void onReady() {
        onDismissed();
    }

    @Override
    public void onRefresh() {
        ((app.promo.LimitTimeDialog) target).billing.connect();
    }

    @Override
    public void onShown() {
        setBuyEnabled(false);
    }

    private void setBuyEnabled(boolean enabled) {
        app.promo.LimitTimeDialog dialog = (app.promo.LimitTimeDialog) target;
        if (dialog.binding != null) {
            ((app.databinding.LimitedPromoDialogBinding) dialog.binding).btnGetAdFree.setEnabled(enabled);
        }
    }
}
