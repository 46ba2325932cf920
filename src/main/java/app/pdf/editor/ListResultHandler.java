/*
 * Receives a loaded list of form fields for a page view. When the request it answers is still
 * current, it publishes an unmodifiable copy of the list and brings the form field editor's
 * selected field up to date. The selected field is looked up again by index. If it is gone, the
 * editor drops to an idle, unsupported state; otherwise the editor gets a new state built around
 * the refreshed field and its bounds. The page view's form overlay is redrawn after any accepted
 * result.
 */
package app.pdf.editor;

import app.forms.FormFieldEditor;
import app.forms.DragState;
import app.forms.FieldType;
import app.forms.FormField;
import app.forms.FormFieldBounds;
import app.forms.ViewAnimationGroup;
import app.task.ResultListener;
import app.task.TaskResult;
import forms.PageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ListResultHandler implements ResultListener {
    public final PdfPageView owner;
    public final int generation;
    public final long token;

    public ListResultHandler(PdfPageView owner, int generation, long token) {
        this.owner = owner;
        this.generation = generation;
        this.token = token;
    }

    @Override
    public final void onResult(TaskResult result) {
        if (result.cached) {
            PdfPageView pdfPageView = this.owner;
            PageRequest loadTask = pdfPageView.formState;
            List list = (List) result.value;
            // The view's current request must match both values captured at construction, so an
            // older request that finishes late is dropped.
            if (loadTask.page == generation && loadTask.generation == token) {
                loadTask.payload = Collections.unmodifiableList(new ArrayList(list));
                FormFieldEditor formFieldEditor = pdfPageView.formController;
                FormField formField = (FormField) formFieldEditor.state.updateListener;
                if (formField != null) {
                    PageRequest loadTask2 = formFieldEditor.snapshots;
                    FormField fieldByIndex = null;
                    // The lookup runs only when the editor's snapshots belong to the page it is
                    // editing; otherwise the field counts as missing.
                    if (loadTask2.page == formFieldEditor.pageIndex) {
                        int i = formField.index;
                        Iterator it = ((List) loadTask2.payload).iterator();
                        while (it.hasNext()) {
                            FormField formField2 = (FormField) it.next();
                            if (formField2.index == i) {
                                fieldByIndex = formField2;
                                break;
                            }
                        }
                    }
                    if (fieldByIndex == null) {
                        formFieldEditor.clearPending();
                        formFieldEditor.setState(DragState.FILL_IDLE, FieldType.UNSUPPORTED, null, null, false, true);
                    } else {
                        // A change is either different snapshot contents or bounds that no longer
                        // equal the editor's recorded bounds.
                        boolean z = !FormFieldEditor.isSameSnapshot(formField, fieldByIndex) || !Objects.equals((FormFieldBounds) formFieldEditor.state.listener, fieldByIndex.bounds);
                        // Only a change during TRANSIENT_ACTION forces FILL_SELECTED with an
                        // UNSUPPORTED type and marks the state started. Other changes keep the
                        // current drag state and type.
                        boolean z2 = z && formFieldEditor.state.animators == DragState.TRANSIENT_ACTION;
                        DragState dragState = z2 ? DragState.FILL_SELECTED : (DragState) formFieldEditor.state.animators;
                        FieldType fieldType = z2 ? FieldType.UNSUPPORTED : (FieldType) formFieldEditor.state.interpolator;
                        FormFieldBounds formFieldBounds = fieldByIndex.bounds;
                        boolean started = z2 || formFieldEditor.state.started;
                        long sequence = formFieldEditor.sequence;
                        // The sequence advances once per detected change, for example from 7 to 8,
                        // and stays as it is when nothing changed.
                        if (z) {
                            sequence++;
                            formFieldEditor.sequence = sequence;
                        }
                        ViewAnimationGroup newState = new ViewAnimationGroup(dragState, fieldType, fieldByIndex, formFieldBounds, started, sequence);
                        formFieldEditor.state = newState;
                        if (z) {
                            formFieldEditor.clearPending();
                            ((PdfPageView) formFieldEditor.host.target).refreshFormOverlay();
                        }
                    }
                }
                pdfPageView.refreshFormOverlay();
            }
        }
    }
}
