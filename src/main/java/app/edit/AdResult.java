package app.edit;

import app.annotation.FormWidgetManager;

/**
 * The form-editing helper of a PdfEditorSession's widget host: the widget manager it edits and the
 * core it locks on.
 */
public final class AdResult {
    public final FormWidgetManager forms;
    public final Object core;

    public AdResult(FormWidgetManager forms, Object core) {
        this.forms = forms;
        this.core = core;
    }
}
