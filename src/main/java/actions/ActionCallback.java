package actions;

import com.briteto.pdf.edit.EzPdfEditorPage;

import pdf.editor.engine.EditAction;

/**
 * A native text edit at the caret of a page's block under edit, handed to
 * PdfEditorEngine.applyTextBlockEdit (TaskHolder.perform, kind 10): deletes the character there.
 */
public final class ActionCallback implements EditAction {
    public final int kind;

    public ActionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean applyToPage(EzPdfEditorPage page) {
        return page.deleteChar();
    }
}
