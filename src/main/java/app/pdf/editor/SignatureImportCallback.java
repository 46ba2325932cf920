/*
 * Pairs a background job with its result handler for one page of a PdfPageView. run gets the
 * page's form widgets from the session's FormWidgetManager and converts each to a FormField,
 * dropping those that convert to null. onResult reports a TaskResult. On failure it shows a toast
 * with the error message. On success it marks the activity and shows a toast, selects the returned
 * annotation if the page is still shown, and reloads the forms.
 */
package app.pdf.editor;

import android.content.Context;
import android.widget.Toast;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;

import app.annotation.FormWidgetManager;
import app.forms.FormField;
import app.revenue.NativeLookup;
import app.task.Job;
import pdf.editor.ui.ResultCallback;
import pdf.editor.ui.TaskResult;

import java.util.ArrayList;
import java.util.Collections;

public final class SignatureImportCallback implements Job, ResultCallback {
    public final PdfPageView adapter;
    public final int pageIdx;

    public SignatureImportCallback(PdfPageView adapter, int pageIdx) {
        this.adapter = adapter;
        this.pageIdx = pageIdx;
    }

    @Override
    public Object run() {
        PdfEditorSession session = (PdfEditorSession) adapter.pdfEngine;
        ArrayList<SheetOpener> widgetsList = ((FormWidgetManager) session.services.second).listWidgets(pageIdx);
        if (widgetsList.isEmpty()) {
            // With no widgets, the shared empty list is returned without allocating.
            return Collections.EMPTY_LIST;
        }
        ArrayList<FormField> formFields = new ArrayList<>(widgetsList.size());
        for (SheetOpener sheetOpener : widgetsList) {
            FormField formField = NativeLookup.toFormField(pageIdx, sheetOpener);
            if (formField != null) {
                formFields.add(formField);
            }
        }
        // The list is returned read-only and can be shorter than the widget list when conversions
        // return null.
        return Collections.unmodifiableList(formFields);
    }

    @Override
    public void onResult(Object result) {
        TaskResult taskResult = (TaskResult) result;
        Context context = adapter.context;
        // A null result counts as failure, and without an error the message detail reads rejected.
        if (taskResult == null || !taskResult.isSuccess()) {
            Throwable error = taskResult != null ? taskResult.error : null;
            Toast.makeText(context,
                    context.getString(R.string.chrome_virtual_signature_import_failed_detail, error != null ? error.getMessage() : "rejected"),
                    Toast.LENGTH_LONG).show();
            return;
        }
        Context context2 = adapter.context;
        // The signed flag is set only when the context is a DocumentActivity.
        if (context2 instanceof DocumentActivity) {
            ((DocumentActivity) context2).signatureAdded = true;
        }
        Toast.makeText(context, R.string.chrome_virtual_signature_image_added, Toast.LENGTH_SHORT).show();
        // The added annotation is selected only while the view still shows this page. The forms
        // reload either way.
        if (adapter.page == pageIdx) {
            adapter.selectAfterEdit((AnnotationHit) taskResult.value);
        }
        adapter.reloadForms();
    }
}
