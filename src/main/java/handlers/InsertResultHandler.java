package handlers;

import blockmodel.TextBlock;
import pdf.editor.ui.BlockListener;
import pdf.editor.ui.EditorController;
import pdf.editor.ui.TextChangeListener;

/**
 * Result of an "inputUcs" command: the block's new text is taken over as TextChangeListener takes it,
 * once the fields are set.
 */
public final class InsertResultHandler implements BlockListener {
    public EditorController editor;
    public String[] result;
    public String text;
    public TextBlock block;

    @Override
    public void onBlockUpdated(TextBlock editedBlock, String newText, boolean ok) {
        new TextChangeListener(editor, result, text, block).onBlockUpdated(editedBlock, newText, ok);
    }
}
