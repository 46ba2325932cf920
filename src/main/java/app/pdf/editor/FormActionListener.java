package app.pdf.editor;

import app.annotation.AnnotationSlot;
import app.annotation.FormWidgetManager;
import app.dispatch.DelegateHandler;
import app.dispatch.EzTaskHost;
import app.form.FormValues;
import app.revenue.NativeLookup;
import app.task.Job;
import app.task.TaskKey;

/**
 * A form edit that FormFieldEditor submits to the page's TaskRunner, on the widget named by the
 * request's page and generation: kind 0 deletes it and answers whether it went; kind 1 flips a
 * check box or radio button and answers its field as it now is (null when no such widget is left).
 */
public final class FormActionListener implements Job {
    public final DelegateHandler host;
    public final TaskKey request;
    public final int kind;

    public FormActionListener(DelegateHandler host, TaskKey request, int kind) {
        this.host = host;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public Object run() {
        PdfEditorSession session = (PdfEditorSession) ((PdfPageView) host.target).pdfEngine;
        EzTaskHost jobs = session.jobs;
        FormWidgetManager forms = (FormWidgetManager) jobs.primary;
        int page = request.pageNumber;
        int generation = request.generation;
        if (kind == 0) {
            return forms.clearValue(page, generation);
        }
        synchronized (jobs.tertiary) {
            AnnotationSlot widget = forms.findWidget(page, generation);
            if (widget == null) {
                return null;
            }
            // The sheet's values of the widget, with the state turned over: "Off" when it was
            // checked, its on-state ("Yes" when it has none) when it was not.
            FormValues values = FormWidgetManager.toProperties(widget.pageAnnotations);
            values.value = widget.pageAnnotations.checked ? "Off"
                    : widget.pageAnnotations.value.isEmpty() || "Off".equals(widget.pageAnnotations.value) ? "Yes"
                    : widget.pageAnnotations.value;
            if (!forms.updateProperties(page, generation, values)) {
                return null;
            }
        }
        return NativeLookup.toFormField(page, session.getWidget(page, generation));
    }
}
