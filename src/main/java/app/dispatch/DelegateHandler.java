package app.dispatch;

import android.view.View;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;

import app.ads.AdLoadCallback;
import app.databinding.AdsBottomSheetBinding;
import app.files.ItemListener;
import app.forms.EditAction;
import app.forms.LoadTask;
import forms.PageRequest;
import inkdata.InkSource;
import inkload.InkLoadCallback;
import inkload.InkLoader;
import app.panel.ActivityRef;
import app.pdf.editor.PdfPageView;
import app.pdf.model.DocumentRecord;
import app.promo.PromoDialog;
import app.promo.PromoView;
import app.search.XlsSearchFragment;
import pdf.editor.ui.EditState;
import pdf.editor.ui.TaskSubmitter;

/**
 * Holder of one target for the callbacks of several screens. Each method casts target to the one
 * type it needs, so a handler only works for the callbacks that match what it was built with.
 */
public final class DelegateHandler implements ActivityRef, ItemListener, AdLoadCallback, PromoView, InkSource {
    public Object target;

    public DelegateHandler() {
    }

    public DelegateHandler(Object target) {
        this.target = target;
    }

    /** Moves the selected block of the EditState target to index of its layer stack; false when nothing moved. */
    public boolean moveItem(int index) {
        EditState state = (EditState) target;
        ArrayList layers = state.dataList;
        int from = layers.indexOf(state.selectedBlock);
        if (from < 0 || index < 0 || index >= layers.size() || from == index) {
            return false;
        }
        layers.add(index, layers.remove(from));
        return true;
    }

    /** The editor's ink source (TaskSubmitter target): loads the ink of the page on the editor's task queue. */
    @Override
    public boolean load(PageRequest request, InkLoadCallback callback) {
        LoadTask task = new LoadTask();
        task.pageIndex = request.page;
        task.resolver = ((InkLoader) request.payload).sink;
        task.cancelToken = request.generation;
        return ((TaskSubmitter) target).executor.enqueueTask(task, callback);
    }

    /** Tells the user that a form action on the PdfPageView target failed. */
    public void showFormError(EditAction action) {
        Toast.makeText(((PdfPageView) target).getContext(), R.string.chrome_form_action_failed, Toast.LENGTH_SHORT).show();
    }

    /** Favourite toggle of an XlsSearchFragment row; a missing file is dropped from the list. */
    @Override
    public void onItemSelected(DocumentRecord record) {
        XlsSearchFragment fragment = (XlsSearchFragment) target;
        if (!new File(record.path).exists()) {
            Toast.makeText(fragment.getContext(), R.string.notification_file_not_found, Toast.LENGTH_SHORT).show();
            fragment.adapter.items.remove(record);
            fragment.adapter.notifyDataSetChanged();
            return;
        }
        record.starred = !record.starred;
        fragment.adapter.notifyItemChanged(fragment.adapter.items.indexOf(record));
        Snackbar.make(fragment.binding.getRoot(), record.starred ? R.string.notification_add_favorite : R.string.notification_remove_favorite, Snackbar.LENGTH_SHORT).show();
    }

    /** ImageToPDFActivity's native ad: the banner slot is hidden when no ad shows. */
    @Override
    public void onLoadFailed() {
        ((ImageToPDFActivity) target).bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdSkipped() {
        ((ImageToPDFActivity) target).loadingView.setVisibility(View.GONE);
    }

    /** PromoDialog: the buy button is usable only while a product is offered. */
    @Override
    public void onDisconnected() {
        setBuyEnabled(false);
    }

    @Override
    public void onLoaded() {
        setBuyEnabled(true);
    }

    @Override
    public void onProductSelected(String price) {
        PromoDialog dialog = (PromoDialog) target;
        if (dialog.binding != null) {
            ((AdsBottomSheetBinding) dialog.binding).tvDesc2.setText(price);
        }
        setBuyEnabled(true);
    }

    @Override
    public void onDismissed() {
        PromoDialog dialog = (PromoDialog) target;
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
        ((PromoDialog) target).billing.connect();
    }

    @Override
    public void onShown() {
        setBuyEnabled(false);
    }

    private void setBuyEnabled(boolean enabled) {
        PromoDialog dialog = (PromoDialog) target;
        if (dialog.binding != null) {
            ((AdsBottomSheetBinding) dialog.binding).btnGetAdFree.setEnabled(enabled);
        }
    }
}
