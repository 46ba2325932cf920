package tasks;

import pdf.editor.engine.PdfEditorEngine;

/** Text work run against the PDF editing engine; true when the engine accepted it (TaskHolder kind of deleteChar). */
public interface EngineAction {
    boolean perform(PdfEditorEngine engine);
}
