package navigation;

import blockmodel.TextBlock;
import com.briteto.pdf.edit.EzPdfEditorPage;
import pdf.editor.engine.EditAction;
import pdf.editor.engine.FontSource;

/**
 * Block-level editing of the pages of one PDF, as the editor's tasks call it; PdfEditorEngine
 * is the one that does it over the native ezpdf page API.
 */
public interface PageBlocks {
    boolean registerFont(FontSource source, int styleIndex);

    void loadFamilyFont(int styleIndex);

    EzPdfEditorPage getPage(int pageIndex);

    boolean savePageContent(int pageIndex);

    MoveResult moveBlockToIndex(TextBlock block, int targetIndex);

    boolean applyTextBlockEdit(TextBlock block, String operation, EditAction action);

    String getLastError();

    void updateError(EzPdfEditorPage page, boolean result);
}
