package app.pdf.editor;

import app.dispatch.DelegateHandler;
import app.forms.FormField;
import app.task.ResultListener;
import app.task.TaskKey;
import app.task.TaskResult;

/**
 * Settles a form edit of FormFieldEditor once its job has run: kind 0 a delete, whose value is
 * whether the widget went; kinds 1 (add), 2 (check box or radio fill) and 3 (new bounds), whose
 * value is the widget's field after the edit. A job that threw, or that answers no field, fails the
 * request, which shows the form error and restores the state from before it.
 */
public final class FormFailureHandler implements ResultListener {
    public final DelegateHandler host;
    public final int kind;

    public FormFailureHandler(DelegateHandler host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(TaskResult result) {
        PdfPageView view = (PdfPageView) host.target;
        TaskKey key = result.key;
        if (kind == 0) {
            boolean deleted = result.cached && Boolean.TRUE.equals(result.value);
            boolean changed = view.formController.completeRequest(key, deleted, deleted, null);
            // A delete on the page still shown reloads its forms; otherwise the overlay is redrawn
            // only when the controller reports a change.
            if (deleted && !view.pageCleared && key.pageNumber == view.page) {
                view.reloadForms();
                return;
            }
            if (changed) {
                view.refreshFormOverlay();
            }
            return;
        }
        PdfPageView.onFormActionResult(view, key, result.cached ? (FormField) result.value : null);
    }
}
